// Stand-in for the Pangle novel SDK (nov, not served): result of a custom reward ad.
package com.bytedance.sdk.nov.api;

import java.util.Map;

public class NovRewardAdResult {

    private final boolean verify;
    private final Map<String, Object> extra;

    public NovRewardAdResult(boolean verify, Map<String, Object> extra) {
        this.verify = verify;
        this.extra = extra;
    }

    public boolean isVerify() {
        return verify;
    }
}
