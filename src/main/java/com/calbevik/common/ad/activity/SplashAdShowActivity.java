/*
 * Shows a splash ad for the placement and scenario passed in the launching Intent, then opens the
 * activity named by the "path" extra unless "isBack" is set. setData creates the ad, showing it at
 * once if one is cached or starting a load if not. onAdLoaded shows the loaded ad, or hands the
 * show to onResume through needShowSplashAd when the activity is not in front. On the first
 * dismissal a second splash ad is loaded when times is 1 or 2 and that ad is enabled; the next
 * dismissal, or any no-fill, ends in jumpToMainActivity. onPause and onResume toggle needJump so
 * that the jump runs only while the activity is resumed.
 */
package com.calbevik.common.ad.activity;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.NativeAdCustomRender;
import com.calbevik.common.ad.util.PlacementIdUtil;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.ad.zoomout.SplashEyeAdHolder;
import com.calbevik.common.ad.zoomout.SplashZoomOutManager;
import com.calbevik.common.base.BaseActivity;

public class SplashAdShowActivity extends BaseActivity implements ATSplashExListener {

    private static final String TAG = "SplashAdShowActivity";
    /**
     * Starts as the "placementId" extra and is replaced by the second ad's placement in
     * onAdDismiss.
     */
    private String          placementId;
    private String          scenarioId;
    FrameLayout container;
    ATSplashAd  splashAd;

    /**
     * Gate for jumpToMainActivity: cleared in onPause and set after each onResume; a call made
     * while it is false only arms it, so the jump waits for the next resume.
     */
    boolean needJump = false;

    /**
     * True between onResume and onPause; onAdLoaded shows the ad immediately only when this is
     * true.
     */
    boolean inForeBackground;
    /**
     * Set when an ad finishes loading while the activity is not resumed, so that onResume shows it
     * once.
     */
    boolean needShowSplashAd = false;

    /**
     * Makes the navigation and finish() happen at most once, even if several callbacks request the
     * jump.
     */
    boolean hasHandleJump      = false;
    /**
     * The "times" extra, default 1; it picks the scene key used for the second ad's placement and
     * scene id.
     */
    private int     times;
    /**
     * False until the first onAdDismiss; the first dismissal starts the second ad, and later ones
     * jump.
     */
    private boolean isSecond;
    private String  activityPath;
    /**
     * When true the activity only finishes, without opening activityPath.
     */
    private boolean isBack;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash_ad_show;
    }

    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected void setView() {

    }

    @Override
    protected void setData() {
        placementId = getIntent().getStringExtra("placementId");
        scenarioId = getIntent().getStringExtra("scenarioId");
        times = getIntent().getIntExtra("times",1);
        activityPath = getIntent().getStringExtra("path");
        isBack = getIntent().getBooleanExtra("isBack",false);
        container = findViewById(R.id.splash_ad_container);
        // 5000 is the fetch timeout passed to the SDK; this activity is both the context and the
        // listener, so load, show and dismiss callbacks all arrive in the methods below.
        splashAd = new ATSplashAd(this, placementId, this, 5000);
        ATSplashAd.entryAdScenario(placementId,scenarioId);
        splashAd.setAdRevenueListener(new ATAdRevenueListener() {

            @Override
            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdRevenuePaid() >>> " + atAdInfo.toString());
            }
        });
        splashAd.setNativeAdCustomRender(new NativeAdCustomRender(SplashAdShowActivity.this));
        splashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceBiddingFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
                Log.i(TAG, "onAdSourceBiddingFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceAttempt(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceAttempt: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                Log.i(TAG, "onAdSourceLoadFilled: " + atAdInfo.toString());
            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                Log.i(TAG, "onAdSourceLoadFail Info: " + atAdInfo.toString());
                Log.i(TAG, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());
            }
        });

        // A cached ad is shown in the container right away; otherwise loadAd runs and the flow
        // continues in onAdLoaded or onNoAdError.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            splashAd.show(this, container, scenarioId);
        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }

    }

    @Override
    protected void setClick() {

    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
        Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onAdLoaded(boolean b) {

        Log.i(TAG, "onAdLoaded---------isTimeout:" + b);
        //开屏广告加载后，逻辑放到onResume方法中做，如果Activity不在前台时，则设置标志位


        if (!inForeBackground) {
            needShowSplashAd = true;
        } else {
            // The load reported success but nothing is cached, so the screen leaves instead of
            // showing an empty container.
            if (!splashAd.isAdReady()) {
                Log.e(TAG, "onAdLoaded: no cache");
                jumpToMainActivity();
                return;
            }
            // The scene key depends on times: 1 uses one key, and any other value uses the other.
            if (times == 1) {
                splashAd.show(this, container, CApplication.getInstance().getSceneId("\u51b7\u542f\u52a8\u5f00\u5c4f2"));
            } else {
                splashAd.show(this, container, CApplication.getInstance().getSceneId("\u70ed\u542f\u52a8\u5f00\u5c4f2"));
            }
        }
    }

    @Override
    public void onAdLoadTimeout() {
        Log.i(TAG, "onAdLoadTimeout---------");
        // Only logs and shows a toast; this callback itself does not leave the screen.
        Toast.makeText(getApplicationContext(), "onAdLoadTimeout", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
        // No fill for either the first or the second ad ends the screen; if the activity is
        // resumed it navigates at once.
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdShow:\n" + atAdInfo.toString());
        // Threshold list for the first splash slot; when that key has none, the second key is
        // used.
        String[] levels = PlacementIdUtil.getLevels("\u51b7\u542f\u52a8\u5f00\u5c4f1");
        if (levels == null) {
            levels = PlacementIdUtil.getLevels("\u70ed\u542f\u52a8\u5f00\u5c4f1");
        }
        // A single threshold yields no level. For levels {"10","30","60"} and eCPM 45, the loop
        // counts 10 and 30, so level is 2; eCPM 30 counts only 10 because the comparison is
        // strict, giving level 1. Each entry must parse as an integer, or parseInt throws.
        if (levels != null && levels.length != 1) {
            double ecpm = atAdInfo.getEcpm();
            Log.e("ecpm", ecpm + "");
            int level = 0;
            for (int i = 0; i < levels.length; i++) {
                int im = Integer.parseInt(levels[i]);
                if (ecpm > im) {
                    level = level + 1;
                }
            }
            SplashAdUtil.getInstance().level = level;
            Log.e("ecpm", "level" + SplashAdUtil.getInstance().level);
        }
        // The price is reported for every shown ad, whether or not a level was computed.
        UploadAdPriceUtil.uploadPrice(mContext, atAdInfo);
    }


    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdClick:\n" + atAdInfo.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
        Log.i(TAG, "onAdDismiss type:" + splashAdExtraInfo.getDismissType() + "\n" + entity.toString());
        // Stored in a static holder so that jumpToMainActivity can decide whether to hand off to
        // the zoom-out view.
        SplashEyeAdHolder.splashEyeAd = splashAdExtraInfo.getAtSplashEyeAd();
        if (!isSecond) {
            isSecond = true;
            // The second ad reuses this activity as its listener, so its dismissal comes back here
            // with isSecond already true and jumps.
            if (times == 1) {
                if (CApplication.getInstance().isShowAd("\u51b7\u542f\u52a8\u5f00\u5c4f2")) {
                    placementId = CApplication.getInstance().getPlacementId("\u51b7\u542f\u52a8\u5f00\u5c4f2");
                    splashAd = new ATSplashAd(this, placementId, this, 5000);
                    ATSplashAd.entryAdScenario(placementId,  CApplication.getInstance().getSceneId("\u51b7\u542f\u52a8\u5f00\u5c4f2"));
                    splashAd.setNativeAdCustomRender(new NativeAdCustomRender(mContext));
                    splashAd.loadAd();
                } else {
                    jumpToMainActivity();
                }
            }
            if (times == 2) {
                if (CApplication.getInstance().isShowAd("\u70ed\u542f\u52a8\u5f00\u5c4f2")) {
                    placementId = CApplication.getInstance().getPlacementId("\u70ed\u542f\u52a8\u5f00\u5c4f2");
                    splashAd = new ATSplashAd(this, placementId, this, 5000);
                    ATSplashAd.entryAdScenario(placementId,  CApplication.getInstance().getSceneId("\u70ed\u542f\u52a8\u5f00\u5c4f2"));
                    splashAd.setNativeAdCustomRender(new NativeAdCustomRender(mContext));
                    splashAd.loadAd();
                } else {
                    jumpToMainActivity();
                }
            }
        } else {
            jumpToMainActivity();
        }

    }

    /**
     * Opens activityPath (unless isBack) and finishes, but only when needJump is already set;
     * otherwise it only sets needJump and returns. Because onResume sets needJump, a call while
     * resumed goes straight through, and a call made after onPause is replayed by the next
     * onResume.
     */
    public void jumpToMainActivity() {
        if (!needJump) {
            needJump = true;
            return;
        }
        if (!hasHandleJump) {
            hasHandleJump = true;
            //开屏点睛，使用splash_container对象传入展示
            if (SplashEyeAdHolder.splashEyeAd != null) {//Splash eye ad is ready.
                try {
                    // The container's first child is the rendered ad view, passed with the decor
                    // view to the zoom-out manager; any failure is logged and navigation still
                    // happens.
                    SplashZoomOutManager.getInstance(getApplicationContext()).setSplashInfo(container.getChildAt(0), getWindow().getDecorView());
                } catch (Throwable e) {//catch exception if an error occurs
                    Log.e(TAG, "jumpToMainActivity: " + "------------------------------------------ error");
                    e.printStackTrace();
                }
                // Zero enter and exit animations keep the window transition from playing over the
                // zoom-out handoff.
                overridePendingTransition(0, 0);
                if (!isBack) {
                        toCalss(activityPath);
                }
            } else {
                //没有开屏点睛广告，直接主页面
                if (!isBack) {
                        toCalss(activityPath);
                }
            }
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        inForeBackground = true;
        // Replays a jump that was requested while paused; needJump is set to true afterwards so
        // that later calls go straight through.
        if (needJump) {
            jumpToMainActivity();
        }
        needJump = true;

        if (needShowSplashAd) {
            needShowSplashAd = false;
            // Shown here without a scenario id, unlike the show in onAdLoaded.
            if (splashAd.isAdReady()) {
                splashAd.show(this, container);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeBackground = false;
        // Clearing needJump makes any jump requested during the pause wait for onResume.
        needJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //释放开屏内存，避免内存泄露
        if (null != container) {
            // Removes the ad view and detaches the listeners so the SDK stops calling back into a
            // destroyed activity.
            container.removeAllViews();
        }
        if (null != splashAd) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    /**
     * Empty and without a super call, so the back key cannot skip the ad.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Builds a show config that carries only the current scenarioId.
     */
    private ATShowConfig getATShowConfig() {
        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        builder.scenarioId(scenarioId);
        return builder.build();

    }
}
