// Stand-in for TopOn (AnyThink) SDK (not served): a banner view that loads and shows on the main thread; an empty placement id fails to load.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        HANDLER.post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                listener.onBannerFailed(AdError.NO_PLACEMENT);
                return;
            }
            // Unlike the TopOn SDK, which requests an ad over the network, this loads nothing: it
            // adds a local text view and reports a fixed ad info.
            removeAllViews();
            TextView adView = new TextView(getContext());
            adView.setText("AD");
            adView.setGravity(Gravity.CENTER);
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ATAdInfo info = new ATAdInfo(placementId, "Banner", 5.0);
            listener.onBannerLoaded();
            if (listener != null) {
                listener.onBannerShow(info);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
