// Stand-in for TopOn (AnyThink) SDK (not served): a rewarded video loads, plays, rewards and closes; callbacks run in order on the main thread; an empty placement id fails to load.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMultipleLoadedListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATEventInterface;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Set;

public class ATRewardVideoAd {

    /** Loaded ads are cached per placement, as in the SDK. */
    private static final Set<String> READY = new HashSet<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String placementId;
    private ATRewardVideoExListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATEventInterface listener) {
    }

    /**
     * This stub drops the listener, so none of its bidding, attempt, fill or fail callbacks ever
     * fire; the SDK reports each ad source's progress to it.
     */
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setAdMultipleLoadedListener(ATAdMultipleLoadedListener listener) {
    }

    public boolean isAdReady() {
        return READY.contains(placementId);
    }

    public void load() {
        HANDLER.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(AdError.NO_PLACEMENT);
                }
                return;
            }
            READY.add(placementId);
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void show(Activity activity, String scenarioId) {
        if (!READY.remove(placementId)) {
            return;
        }
        final ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo", 40.0);
        HANDLER.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(info);
            }
            if (listener != null) {
                listener.onRewardedVideoAdPlayEnd(info);
            }
            if (listener != null) {
                listener.onReward(info);
            }
            if (listener != null) {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
