/*
 * Static slot for one splash eye ad, shared process-wide and null until set.
 */
package com.calbevik.common.ad.zoomout;

import com.anythink.splashad.api.IATSplashEyeAd;

/**
 * 开屏点睛广告，开屏关闭时保存，跳转时读取
 */
public class SplashEyeAdHolder {

    public static IATSplashEyeAd splashEyeAd;

}
