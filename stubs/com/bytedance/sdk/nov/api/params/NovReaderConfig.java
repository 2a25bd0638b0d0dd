// Stand-in for the Pangle novel SDK (nov, not served): reader options.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

public class NovReaderConfig {

    public enum NovRewardAdMode {
        MODE_CUSTOM
    }

    private NovRewardAdMode rewardAdMode;
    private INovUnlockListener unlockListener;

    public void setRewardAdMode(NovRewardAdMode rewardAdMode) {
        this.rewardAdMode = rewardAdMode;
    }

    public void setUnlockListener(INovUnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public INovUnlockListener getUnlockListener() {
        return unlockListener;
    }
}
