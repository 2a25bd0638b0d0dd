// Stand-in for the Pangle novel SDK (nov, not served): chapter unlock flow.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

public interface INovUnlockListener {

    void onUnlockStart(NovStory story, NovPage page);

    void onUnlockEnd(boolean isPlay, UnlockErrorStatus errorStatus, NovStory story, NovPage page);

    void onShowCustomAd(CustomAdCallback callback);

    interface CustomAdCallback {
        void onShow(String ecpm);

        void onRewardVerify(NovRewardAdResult result);
    }

    enum UnlockErrorStatus {
        END_OF_UNLOCK, NETWORK_ERROR
    }
}
