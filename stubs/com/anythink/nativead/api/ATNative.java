// Stand-in for TopOn (AnyThink) SDK (not served): a native ad loads on the main thread and is handed out once; an empty placement id fails to load.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATNative {

    /** Loaded ads are cached per placement, as in the SDK. */
    private static final Set<String> READY = new HashSet<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        HANDLER.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(AdError.NO_PLACEMENT);
                }
                return;
            }
            READY.add(placementId);
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd(String scenarioId) {
        return READY.remove(placementId) ? new NativeAd(context, placementId) : null;
    }
}
