/*
 * Loads and shows one native ad per instance in two calls. loadNativeAd stores the context and
 * target container, resolves the placement, and starts a request whose result goes to the caller's
 * listener. showNativeAd, called after that, takes a cached ad for a scenario and draws it into
 * the stored container. Self-rendered ads are built through NativeAdCustomRender, while express
 * ads render themselves. Impressions are reported via UploadAdPriceUtil, and a close tap empties
 * the container, releases the ad and forwards to NativeListener.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.NativeAdCustomRender;
import com.calbevik.common.ad.NativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生(信息流)广告，每个页面 new 一个：loadNativeAd 加载，加载成功后 showNativeAd 渲染到 ATNativeAdView
 */
public class NativeAdUtil {

    /**
     * Created by loadNativeAd; until then it is null and showNativeAd returns at once.
     */
    private ATNative atNative;
    /**
     * The ad currently shown. It is released and replaced on each successful showNativeAd and
     * cleared by destroyAd.
     */
    private NativeAd mNativeAd;
    /**
     * Container stored by loadNativeAd; showNativeAd always draws into this one.
     */
    private ATNativeAdView atNativeAdView;
    private Context context;
    /**
     * Id resolved from the name passed to loadNativeAd. showNativeAd reuses it for the scenario
     * entry, whatever name it is given.
     */
    private String placementId;

    /**
     * width/height 可能在布局前读取为 0，这时宽度取屏幕宽度，高度交给广告自适应
     */
    public void loadNativeAd(Context context, String placementName, int width, int height, ATNativeAdView atNativeAdView, ATNativeNetworkListener listener) {
        this.context = context;
        this.atNativeAdView = atNativeAdView;
        placementId = CApplication.getInstance().getPlacementId(placementName);
        // The caller's network listener receives load success or failure; nothing is shown here on
        // load.
        atNative = new ATNative(context, placementId, listener);
        Map<String, Object> localMap = new HashMap<>();
        // A non-positive width falls back to the screen width. For example, width 0 on a
        // 1080-pixel screen requests 1080.
        localMap.put("key_width", width > 0 ? width : context.getResources().getDisplayMetrics().widthPixels);
        // Height is only sent when positive, so the key is absent rather than 0.
        if (height > 0) {
            localMap.put("key_height", height);
        }
        atNative.setLocalExtra(localMap);
        atNative.makeAdRequest();
    }

    /**
     * 取出已加载的广告渲染到 loadNativeAd 传入的 ATNativeAdView，点关闭时移除广告并回调 listener
     */
    public void showNativeAd(String placementName, final NativeListener listener) {
        if (atNative == null) {
            return;
        }
        // The scenario id is looked up by name and used both to record entry into the scenario and
        // to fetch the ad.
        String scenarioId = CApplication.getInstance().getSceneId(placementName);
        ATNative.entryAdScenario(placementId, scenarioId);
        NativeAd nativeAd = atNative.getNativeAd(scenarioId);
        // With no cached ad, the currently shown ad and the container are left untouched.
        if (nativeAd == null) {
            Log.e("native", "no cache");
            return;
        }
        // The previous ad is released only once a new one is available, and is then replaced.
        destroyAd();
        mNativeAd = nativeAd;
        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                // Reports the price on impression, using the context stored at load time.
                UploadAdPriceUtil.uploadPrice(context, atAdInfo);
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
            }
        });
        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                // The container is emptied and the ad released before the listener runs, so the
                // listener sees an empty view and a null mNativeAd.
                view.removeAllViews();
                destroyAd();
                listener.onCloseAd(view, atAdInfo);
            }
        });

        // Cleared before rendering so views of an earlier ad do not remain.
        atNativeAdView.removeAllViews();
        View selfRenderView = null;
        ATNativePrepareInfo prepareInfo = null;
        // For express ads, selfRenderView and prepareInfo stay null, leaving layout and click
        // handling to the ad itself.
        if (!mNativeAd.isNativeExpress()) {
            // 自渲染：用素材填充 layout_native_self_mix
            ATNativeMaterial material = mNativeAd.getAdMaterial();
            List<View> clickViews = new ArrayList<>();
            selfRenderView = NativeAdCustomRender.createSelfRenderView(context, material.getTitle(), material.getDescriptionText(),
                    material.getCallToActionText(), material.getMainImageUrl(), clickViews);
            prepareInfo = new ATNativePrepareInfo();
            prepareInfo.setClickViewList(clickViews);
            // The layout's close view becomes the SDK close view; a tap on it arrives at
            // onAdCloseButtonClick above.
            prepareInfo.setCloseView(selfRenderView.findViewById(R.id.native_ad_close));
        }
        // renderAdContainer runs before prepare, so the click and close views are already in the
        // container when they are registered.
        mNativeAd.renderAdContainer(atNativeAdView, selfRenderView);
        mNativeAd.prepare(atNativeAdView, prepareInfo);
        // Made visible last, so a container hidden earlier appears only once the ad is drawn.
        atNativeAdView.setVisibility(View.VISIBLE);
    }

    /**
     * 释放广告的资源
     */
    public void destroyAd() {
        // Leaves atNative in place, so showNativeAd can still fetch another cached ad without a
        // new load.
        if (mNativeAd != null) {
            mNativeAd.destory();
            mNativeAd = null;
        }
    }
}
