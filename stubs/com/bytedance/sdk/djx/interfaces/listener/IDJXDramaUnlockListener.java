// Stand-in for the Pangle short-drama SDK (djx, not served): episode unlock flow.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {

    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, ?> params);

    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errorStatus, Map<String, ?> params);

    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo unlockInfo);
    }

    interface CustomAdCallback {
        void onShow(String ecpm);

        void onRewardVerify(DJXRewardAdResult result);
    }

    enum UnlockErrorStatus {
        END_OF_UNLOCK, NETWORK_ERROR
    }
}
