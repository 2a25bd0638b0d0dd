/*
 * Callbacks that RewardVideoAdUtil forwards to its caller; by default the ad-info failure overload
 * falls back to the no-argument one.
 */
package com.calbevik.common.ad.myinterface;

import com.anythink.core.api.ATAdInfo;

public interface RewardVideoExListener {

    void onClose(ATAdInfo atAdInfo);

    void onReward(ATAdInfo atAdInfo);

    default void onRewardFailed() {
    }

    default void onRewardFailed(ATAdInfo atAdInfo) {
        onRewardFailed();
    }

    void onRewardedVideoAdLoaded();

}
