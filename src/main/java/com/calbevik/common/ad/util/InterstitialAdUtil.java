/*
 * Keeps one shared interstitial ad and moves it through load, show and close. loadAd checks the
 * app's per-placement switch and resolves placement and scene ids. It then drops the call while a
 * load is running, shows a loaded ad that has not yet been shown, or creates and loads a fresh
 * ATInterstitial. The flags isLoading, isShow and isUse are shared with the SDK callbacks, so a
 * successful load only notifies the listener and a later loadAd call shows the ad. On close the
 * eCPM is bucketed into level and the ad's listeners are detached.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;

/**
 * 插屏广告
 */
public class InterstitialAdUtil {

    private static InterstitialAdUtil instance;

    private ATInterstitial mInterstitialAd;

    /**
     * isLoading is set when a load starts and cleared on load success, load failure or close.
     */
    private boolean isLoading = false;
    /**
     * Set on close, so the closed ad, though still referenced, is never shown again and the next
     * loadAd reloads.
     */
    private boolean isShow = false;
    /**
     * Set when loadAd triggers showAd and cleared on load or close, so repeated loadAd calls
     * before close do not show the same ad twice.
     */
    private boolean isUse = false;
    private String placementId;
    private String scenarioId;
    private int level;
    private Activity context;


    /**
     * Count at which adShowTimes wraps to zero in onInterstitialAdShow; at 1 every show resets it
     * straight back to zero.
     */
    private int showTimes=1;
    private int adShowTimes=0;

    public static InterstitialAdUtil getInstance() {
        if (instance == null) {
            instance = new InterstitialAdUtil();
        }
        return instance;
    }

    private IntersititialAdListener intersititialAdListener;



    /**
     * 判断是不是数字
     */
    public boolean isNumeric(String str){
        // Accepts an optional minus sign, digits and an optional decimal part: "-12.5" passes,
        // "3." and "" do not.
        if(str == null){

            return false;
        }


        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 加载广告，已有可用广告时直接展示
     */
    public void loadAd(final Activity context, final String placementName, final IntersititialAdListener intersititialAdListener){

        // Stored before any check, so even a rejected or dropped call replaces the listener that a
        // pending load notifies, because the callbacks read this field rather than the parameter.
        this.intersititialAdListener = intersititialAdListener;

        if (!CApplication.getInstance().isShowAd(placementName)) {
            return;
        }





        scenarioId = CApplication.getInstance().getSceneId(placementName);

        this.context = context;
        placementId = CApplication.getInstance().getPlacementId(placementName);


        // A call made during a load is dropped without any callback.
        if (isLoading) {
            Log.e("interstitial", "正在加载，返回");
            return;
        } else
        if (!isShow && mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            if (!isUse) {
                isUse = true;
                Log.e("interstitial", "调用展示");
                showAd();
            }
            return;
        }


        Log.e("interstitial", "开始加载");
        isShow = false;
        isLoading = true;
        // Each load builds a new ATInterstitial that replaces the previous one in the field.
        mInterstitialAd = new ATInterstitial(context, placementId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {

                isLoading = false;
                isShow = false;
                isUse = false;
                InterstitialAdUtil.this.intersititialAdListener.adLoaded();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                isLoading = false;
                isShow = false;
                InterstitialAdUtil.this.intersititialAdListener.adLoadFail(adError);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {

                UploadAdPriceUtil.uploadPrice(context,atAdInfo);

                adShowTimes++;

                if (adShowTimes == showTimes) {
                    adShowTimes = 0;
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {

                isUse = false;
                isShow = true;
                isLoading = false;

                // level counts thresholds strictly below the eCPM: levels {"10","50","100"} with
                // eCPM 60 gives 2. A null or single-entry array leaves level unchanged, and a
                // non-integer entry throws NumberFormatException.
                String[] levels = PlacementIdUtil.getLevels(placementName);
                if (levels != null && levels.length != 1) {
                    double ecpm = atAdInfo.getEcpm();
                    Log.e("ecpm", "" + ecpm);
                    int t = 0;
                    for (int i = 0; i < levels.length; i++) {
                        if (ecpm > Integer.parseInt(levels[i]))
                            t++;
                    }

                    level = t;

                    Log.e("ecpm", "level" + level);
                }
                InterstitialAdUtil.this.intersititialAdListener.adClose();
                // Runs after the caller's adClose and only detaches listeners; the field still
                // holds this ad.
                destroyAd();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });

        mInterstitialAd.load();
    }

    /**
     * 展示广告
     */
    public void showAd() {
        // Needs loadAd to have created mInterstitialAd first; the scenario is entered even when no
        // ad is ready, and then nothing is shown and no callback fires.
        ATInterstitial.entryAdScenario(placementId, scenarioId);
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(context,scenarioId);
        }
        Log.e("interstitial", "show");
    }

    /**
     * 释放广告的资源
     */
    public void destroyAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdSourceStatusListener(null);
            mInterstitialAd.setAdDownloadListener(null);
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.setAdMultipleLoadedListener(null);
        }
    }




}
