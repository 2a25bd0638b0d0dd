// Stand-in for TopOn (AnyThink) SDK (not served): a splash ad loads, shows and is dismissed; callbacks run in order on the main thread; an empty placement id fails to load.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdMultipleLoadedListener;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATEventInterface;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATSplashAd {

    /** Loaded ads are cached per placement, as in the SDK, so a new instance can show them. */
    private static final Set<String> READY = new HashSet<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String placementId;
    private ATSplashExListener listener;
    private ATAdSourceStatusListener sourceStatusListener;
    private ATAdRevenueListener revenueListener;

    /**
     * This stub ignores fetchAdTimeout. It never calls onAdLoadTimeout and always reports
     * onAdLoaded(false), whereas the SDK stops waiting once that time runs out.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATEventInterface listener) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    public void setAdMultipleLoadedListener(ATAdMultipleLoadedListener listener) {
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * This stub ignores the render, so getMediationViewFromNativeAd is never called. The SDK calls
     * it when a native ad fills the splash placement.
     */
    public void setNativeAdCustomRender(ATNativeAdCustomRender render) {
    }

    public boolean isAdReady() {
        return READY.contains(placementId);
    }

    public void loadAd() {
        HANDLER.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onNoAdError(AdError.NO_PLACEMENT);
                }
                return;
            }
            ATAdInfo info = adInfo();
            if (sourceStatusListener != null) {
                sourceStatusListener.onAdSourceAttempt(info);
                sourceStatusListener.onAdSourceLoadFilled(info);
            }
            READY.add(placementId);
            if (listener != null) {
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, "");
    }

    public void show(Activity activity, ViewGroup container, String scenarioId) {
        if (!READY.remove(placementId)) {
            return;
        }
        TextView adView = new TextView(activity);
        adView.setText("AD");
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setTextColor(Color.WHITE);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ATAdInfo info = adInfo();
        HANDLER.post(() -> {
            if (listener != null) {
                listener.onAdShow(info);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(info);
            }
            if (listener != null) {
                listener.onAdDismiss(info, new ATSplashAdExtraInfo(1));
            }
        });
    }

    private ATAdInfo adInfo() {
        return new ATAdInfo(placementId, "Splash", 30.0);
    }
}
