/*
 * Interstitial callbacks for load success, close, and load failure with the SDK error.
 */
package com.calbevik.common.ad.myinterface;

import com.anythink.core.api.AdError;

/**
 * 插屏广告回调，由 InterstitialAdUtil 转发
 */
public interface IntersititialAdListener {

    void adLoaded();

    void adClose();

    void adLoadFail(AdError adError);

}
