/*
 * Wraps a reward video ad in a shared instance and relays its SDK events to the caller's
 * RewardVideoExListener. loadAd resolves the placement and scene ids for a placement name, builds
 * a new ATRewardVideoAd, attaches an adapter listener and starts loading. The adapter maps load
 * failure to onRewardFailed(null), reward failure, load success and close to their counterparts,
 * and on reward also computes level from the eCPM and uploads the price. showAd must follow loadAd
 * because it uses the ad and ids that loadAd stores.
 */
package com.calbevik.common.ad.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;

/**
 * 激励视频广告
 */
public class RewardVideoAdUtil {

    private static RewardVideoAdUtil instance;

    private ATRewardVideoAd mRewardVideoAd;

    private String placementId;
    private String scenarioId;
    private int level;


    public static RewardVideoAdUtil getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdUtil();
        }
        return instance;
    }


    /**
     * 加载视频广告
     * @param placementName
     */
    public void loadAd(final String placementName, final Context context, final RewardVideoExListener atRewardVideoExListener) {

        scenarioId = CApplication.getInstance().getSceneId(placementName);
        placementId = CApplication.getInstance().getPlacementId(placementName);
        Log.e("ecpm",placementId);

        // There is no in-progress guard: every call replaces the stored ad, while the previous ad
        // keeps its own listener until destroyed.
        mRewardVideoAd = new ATRewardVideoAd(context, placementId);
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Load failures carry no ad info, so the listener gets null; if it does not
                // override the one-argument form, the interface default routes this to
                // onRewardFailed().
                atRewardVideoExListener.onRewardFailed(null);
            }

            @Override
            public void onRewardFailed(ATAdInfo atAdInfo) {
                atRewardVideoExListener.onRewardFailed(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdLoaded() {

                atRewardVideoExListener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
               // Detaching first means that if the caller starts a new loadAd from onClose,
               // destroyAd cannot strip the listeners of that new ad.
               destroyAd();
                atRewardVideoExListener.onClose(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {

                String[] levels = PlacementIdUtil.getLevels(placementName);
                // Unlike the interstitial path, a single-entry array is also bucketed: levels
                // {"20"} with eCPM 35 gives level 1; each entry must parse as an int.
                if (levels != null) {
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

                // Uses the context passed to loadAd, captured by this anonymous listener.
                UploadAdPriceUtil.uploadPrice(context,atAdInfo);

                atRewardVideoExListener.onReward(atAdInfo);
            }

            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAgainRewardFailed(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isDeeplinkSuccess) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }


        });
        mRewardVideoAd.load();
    }

    /**
     * 展示广告
     */
    public void showAd(Activity activity) {
        // Needs a prior loadAd; when the ad is not ready, nothing is shown and no callback fires.
        ATRewardVideoAd.entryAdScenario(placementId, scenarioId);
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity,scenarioId);
        }
    }

    /**
     * 释放广告的资源
     */
    public void destroyAd(){
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdSourceStatusListener(null);
            mRewardVideoAd.setAdDownloadListener(null);
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd.setAdMultipleLoadedListener(null);
        }
    }
}
