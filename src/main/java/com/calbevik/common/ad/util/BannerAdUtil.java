/*
 * Loads a banner ad into a caller's FrameLayout, gated by the app-wide ad switch. Each instance
 * owns at most one ATBannerView. showAd releases the old view, creates and attaches a new one
 * sized to the screen width, installs a listener and starts loading. Impressions are reported
 * through UploadAdPriceUtil, and closing the banner clears the container and releases the view, so
 * the next banner needs another showAd call.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.calbevik.common.CApplication;

/**
 * 横幅广告，每个页面可 new 一个，也可用共享的 getInstance()
 */
public class BannerAdUtil {

    /**
     * Lazily created on the first getInstance call and kept for the life of the process.
     */
    private static BannerAdUtil instance;

    /**
     * The banner currently owned by this instance. It is null before the first showAd that gets
     * past the checks, and after destroyAd.
     */
    private ATBannerView mBannerView;

    public static BannerAdUtil getInstance() {
        if (instance == null) {
            instance = new BannerAdUtil();
        }
        return instance;
    }

    /**
     * 加载并展示横幅到 frameLayout。
     * Java 调用传广告位 id(getPlacementId("Banner"))，Kotlin 调用传广告位名称 "Banner"。
     */
    public void showAd(final Context context, String placement, final FrameLayout frameLayout) {
        // Returns before touching the container when ads are switched off for "Banner", so any
        // banner already shown stays in place.
        if (!CApplication.getInstance().isShowAd("Banner")) {
            return;
        }
        // Only the exact name "Banner" is looked up; any other string is used unchanged as the
        // placement id.
        String placementId = "Banner".equals(placement) ? CApplication.getInstance().getPlacementId(placement) : placement;
        if (placementId == null || placementId.isEmpty()) {
            return;
        }
        // Releases the previous banner first, so repeated showAd calls never keep two banner views
        // loading.
        destroyAd();
        mBannerView = new ATBannerView(context);
        mBannerView.setPlacementId(placementId);
        // 横幅按 320x50 的比例铺满宽度
        int width = context.getResources().getDisplayMetrics().widthPixels;
        frameLayout.removeAllViews();
        // Height is the width divided by 6.4, truncated. For example, a 1080-pixel-wide screen
        // gives a 168-pixel banner (1080 / 6.4 = 168.75).
        frameLayout.addView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (width / 6.4)));
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.e("banner", "onBannerLoaded");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e("banner", "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                // Each shown banner reports its eCPM-derived price, using the context captured at
                // showAd.
                UploadAdPriceUtil.uploadPrice(context, atAdInfo);
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // Clears the container and then releases the view. mBannerView is null afterwards,
                // so the banner stays gone until showAd runs again.
                frameLayout.removeAllViews();
                destroyAd();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
            }
        });
        mBannerView.loadAd();
    }

    /**
     * 释放广告的资源
     */
    public void destroyAd() {
        // Does nothing when no banner is held, so calls after the first have no effect.
        if (mBannerView != null) {
            mBannerView.destroy();
            // After destroy the view is also detached from its parent, so the container no longer
            // holds a destroyed banner.
            if (mBannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            }
            mBannerView = null;
        }
    }
}
