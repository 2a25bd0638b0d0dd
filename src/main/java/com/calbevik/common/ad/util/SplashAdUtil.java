/*
 * Prepares, loads and launches a splash ad held by a shared instance. initSplashAd resolves ids,
 * sizes the ad from the screen and creates an ATSplashAd with the caller's listener and status,
 * multiple-load and revenue listeners. loadAd then attaches a custom native renderer and loads,
 * and showAd hands the ids and caller parameters to SplashAdShowActivity instead of showing the ad
 * here. loadAd and showAd do nothing until initSplashAd has created the ad, and both use the
 * context stored by it.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.ATAdSourceStatusListenerImpl;
import com.calbevik.common.ad.AdMultipleLoadedListener;
import com.calbevik.common.ad.AdRevenueListenerImpl;
import com.calbevik.common.ad.NativeAdCustomRender;
import com.calbevik.common.ad.activity.SplashAdShowActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashAdUtil {
    public static SplashAdUtil instance;
    /**
     * default placementID
     */
    private String placementId = "YOUR_PLACEMENT_ID";
    private String scenarioId;

    private ATSplashAd mSplashAd;
    private Context context;
    public int level;


    public static SplashAdUtil getInstance() {
        if (instance == null) {
            instance = new SplashAdUtil();
        }
        return instance;
    }


    public void initSplashAd(final Context context, final String placementName, final ATSplashExListener listener){


        scenarioId = CApplication.getInstance().getSceneId(placementName);

        this.context = context;
        placementId = CApplication.getInstance().getPlacementId(placementName);

        //  step1:init ATSplashAd ,and fill the local extra

        /**
         * provide the width and height of the splash ad.
         *
         */
        Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widht = dm.widthPixels;
        int height = dm.heightPixels;
        int adWidth = widht;
        int adHeight = height;
        // The long axis is cut to 85% and truncated: portrait 1080x2340 gives 1080x1989, landscape
        // 2340x1080 gives 1989x1080.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            adWidth = (int)(widht * 0.850);
            adHeight = height;
        } else { // 竖屏
            adWidth = widht;
            adHeight = (int)(height * 0.850);
        }

        /**
         * timeout in milliseconds
         */
        mSplashAd = new ATSplashAd(context, placementId, listener, 15000);


        // step2:provide local parameters
        Map<String, Object> localMap = new HashMap<String, Object>();
        // The computed size reaches the SDK through the local extras under these keys.
        localMap.put("key_width", adWidth);
        localMap.put("key_height", adHeight);

        mSplashAd.setLocalExtra(localMap);

        /**
         * step 4:
         * set listener for status of AD source , you can get the loading status of every AD source.
         */
        mSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());

        /**
         * step 5:
         * set listener to ensure the advanced ad source (RTA) within mixed loading.
         */
        mSplashAd.setAdMultipleLoadedListener(new AdMultipleLoadedListener());

        mSplashAd.setAdRevenueListener(new AdRevenueListenerImpl());
    }

    /**
     *  开始加载
     */
    public void loadAd(){
        if (mSplashAd != null) {

            /**
             * If you use Self-Rendering, please set it. If not, please ignore it.
             */
            mSplashAd.setNativeAdCustomRender(new NativeAdCustomRender(context));

            //step 7:Load AD
            mSplashAd.loadAd();
        }

    }




    /**
     * 展示广告，跳转到SplashAdShowActivity
     */
    public void showAd(String path,boolean isBack,int times){

        if (mSplashAd == null) {
            return;
        }
        // The scenario is entered even if the ad is not ready; in that case no activity is
        // started.
        ATSplashAd.entryAdScenario(placementId, scenarioId);
        if (mSplashAd.isAdReady()) {
            // Launched from the context stored in initSplashAd, carrying the ids and the caller's
            // path, times and isBack as extras.
            Intent intent = new Intent(context, SplashAdShowActivity.class);
            intent.putExtra("placementId",placementId);
            intent.putExtra("scenarioId",scenarioId);
            intent.putExtra("path",path);
            intent.putExtra("times",times);
            intent.putExtra("isBack",isBack);
            this.context.startActivity(intent);
        }
    }


    /**
     * 同 showAd
     */
    public void showAdWhere(String path,boolean isBack,int times){
        // Delegates unchanged, with the same readiness rule.
        showAd(path, isBack, times);
    }

    /**
     * 释放资源
     */
    public void  destroyAd(){
        // Only listeners are cleared; mSplashAd stays set, so showAd's null check still passes
        // afterwards.
        if (mSplashAd != null) {
            mSplashAd.setAdListener(null);
            mSplashAd.setAdDownloadListener(null);
            mSplashAd.setAdSourceStatusListener(null);
            mSplashAd.setAdMultipleLoadedListener(null);
        }

    }
}
