/*
 * Declares the close callback. It receives the ad container and ad info after the native ad has
 * been removed and destroyed.
 */
package com.calbevik.common.ad;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;

/**
 * 原生广告关闭回调，由 NativeAdUtil.showNativeAd 转发
 */
public interface NativeListener {

    void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo);

}
