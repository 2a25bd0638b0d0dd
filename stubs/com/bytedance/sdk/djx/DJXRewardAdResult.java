// Stand-in for the Pangle short-drama SDK (djx, not served): result of a custom reward ad.
package com.bytedance.sdk.djx;

import java.util.Map;

public class DJXRewardAdResult {

    private final boolean verify;
    private final Map<String, Object> extra;

    public DJXRewardAdResult(boolean verify, Map<String, Object> extra) {
        this.verify = verify;
        this.extra = extra;
    }

    public boolean isVerify() {
        return verify;
    }
}
