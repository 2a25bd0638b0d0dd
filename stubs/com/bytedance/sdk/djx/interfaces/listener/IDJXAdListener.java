// Stand-in for the Pangle short-drama SDK (djx, not served): ad events of the drama player (no-op defaults).
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public class IDJXAdListener {

    public void onDJXAdRequest(Map<String, Object> adParams) {
    }

    public void onDJXAdRequestSuccess(Map<String, Object> adParams) {
    }

    public void onDJXAdRequestFail(int code, String msg, Map<String, Object> adParams) {
    }

    public void onDJXAdFillFail(Map<String, Object> adParams) {
    }

    public void onDJXAdShow(Map<String, Object> adParams) {
    }

    public void onDJXAdPlayStart(Map<String, Object> adParams) {
    }

    public void onDJXAdPlayPause(Map<String, Object> adParams) {
    }

    public void onDJXAdPlayContinue(Map<String, Object> adParams) {
    }

    public void onDJXAdPlayComplete(Map<String, Object> adParams) {
    }

    public void onDJXAdClicked(Map<String, Object> adParams) {
    }

    public void onRewardVerify(Map<String, Object> extraInfo) {
    }

    public void onSkippedVideo(Map<String, Object> extraInfo) {
    }
}
