/*
 * Loads an interstitial ad for the given placement and shows it as soon as the shared
 * InterstitialAdUtil reports it loaded.
 */
package com.belsaro.dinyan.jy

import android.app.Activity
import com.anythink.core.api.AdError
import com.calbevik.common.ad.myinterface.IntersititialAdListener
import com.calbevik.common.ad.util.InterstitialAdUtil

object AdJyUtils {

    //加载并展示插屏广告
    fun showInsert(activity: Activity, placementName: String) {
        InterstitialAdUtil.getInstance().loadAd(activity, placementName, object : IntersititialAdListener {
            override fun adLoaded() {
                InterstitialAdUtil.getInstance().showAd()
            }

            override fun adClose() {
            }

            // A failed load shows nothing and reports nothing further to the caller.
            override fun adLoadFail(adError: AdError?) {
            }
        })
    }
}
