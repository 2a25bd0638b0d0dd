/*
 * Base class for a launch screen. It gates startup on privacy consent, fetches a start
 * configuration, stores it in the application singleton, initializes SDKs and may show a
 * cold-start splash ad. Every exit route funnels into leave, which the isLeave flag limits to one
 * run. leave picks the guide or main screen from the stored pay settings and finishes this
 * activity. Subclasses may set handler and runnable, and that runnable is cancelled both on
 * leaving and on destroy.
 */
package com.calbevik.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.model.newdata.NewAdData;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.channelPayType.PayTypeData;
import com.calbevik.common.model.lowincome.LowIncomeData;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.model.website.WebSiteData;
import com.calbevik.common.myinterface.AliyunDeviceListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.net.ResultBase;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 启动页基类。子类在 setData() 里调用 initData()，流程：
 * 隐私政策同意 → initView()（子类的进度条）→ 数据库 → 拉取启动配置 → 初始化 SDK → 冷启动开屏 → toMain()/toGuide() 并关闭本页。
 */
public abstract class LaunchActivity extends BaseActivity {

    //启动配置
    private static final String START_CONFIG_URL = "https://api.example/yg-api/common/adShow/getStartConfig";
    //是否已同意隐私政策
    private static final String AGREE_PRIVACY = "isAgreePrivacy";
    //冷启动开屏广告位
    private static final String COLD_SPLASH = "冷启动开屏1";

    /**
     * Optional pair set by subclasses. If both are set, the runnable is removed from the handler
     * once leave runs or the activity is destroyed.
     */
    protected Handler handler;
    protected Runnable runnable;
    /**
     * Set by the first leave call. It blocks a second navigation when several callbacks (request
     * error, no fill, timeout, load) race. It also tells onAdLoaded whether it is too late to show
     * the ad.
     */
    private boolean isLeave = false;

    /**
     * Called right after consent and before the config request, so the subclass's progress UI is
     * visible while waiting.
     */
    protected abstract void initView();

    /**
     * Called at most once, through leave, when the guide conditions are not met.
     */
    protected abstract void toMain();

    /**
     * Called at most once, through leave, when ad data is present and the pay switch is non-zero.
     */
    protected abstract void toGuide();

    protected void initData() {
        // The preference is read with a false default, so a first run or cleared data shows the
        // dialog. The cast needs getParam to return a Boolean for a Boolean default.
        if ((boolean) SPUtils.getParam(AGREE_PRIVACY, false)) {
            startLaunch();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 隐私政策弹窗：同意后继续启动，不同意退出
     */
    private void showPrivacyDialog() {
        // The dialog cannot be cancelled by back or an outside touch, so the user must choose
        // agree or disagree.
        Dialog dialog = new Dialog(this, R.style.mydialog);
        dialog.setContentView(R.layout.dialog_privacy_policy_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        initPrivacyTv(dialog.findViewById(R.id.tv_message));
        dialog.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before startup continues, so later launches skip the dialog and
                // go straight to startLaunch.
                SPUtils.setParam(AGREE_PRIVACY, true);
                dialog.dismiss();
                startLaunch();
            }
        });
        dialog.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Disagree only finishes this activity and saves nothing, so the dialog appears
                // again on the next launch.
                finish();
            }
        });
        dialog.show();
    }

    private void initPrivacyTv(TextView privacyTv) {
        // LinkMovementMethod is required for the ClickableSpan links to respond to taps.
        privacyTv.setLineSpacing(8, 1.0f);
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText("欢迎使用" + PackageUtils.getAppname(mContext) + "！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读");
        // Each link opens WebActivity with its own address and uses the bracketed name as the page
        // title.
        privacyTv.append(generateSpan("《用户协议》", "http://docs-b.example/prod-api/privacy/index/0456"));
        privacyTv.append("与");
        privacyTv.append(generateSpan("《隐私政策》", "http://docs-a.example/prod-api/privacy/index/0455"));
        privacyTv.append("，点击“同意”即表示您已阅读并同意全部条款。");
    }

    /**
     * The span covers the whole name. updateDrawState sets the link colour and removes the default
     * underline.
     */
    private SpannableString generateSpan(String name, String url) {
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", name);
                toClass(WebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFFDB5675);
                ds.setUnderlineText(false);
            }
        }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void startLaunch() {
        // The order matters: the subclass UI comes first, then initLitePal, then the network
        // request whose callback drives the rest of startup.
        initView();
        CApplication.getInstance().initLitePal();
        getStartConfig();
    }

    /**
     * 拉取启动配置（广告位、渠道支付配置、网址列表等）
     */
    private void getStartConfig() {
        Map<String, Object> map = new HashMap<>();
        map.put("packageName", PackageUtils.getPackageName(mContext));
        map.put("channel", CApplication.getInstance().channel);
        map.put("versionCode", CApplication.getInstance().versionCode);
        // The body is a JSON object holding packageName, channel and versionCode. Both callbacks
        // end in leave, directly or through the splash ad, so startup always moves on.
        HttpBuiler.postStringBuilder(START_CONFIG_URL)
                .content(new Gson().toJson(map))
                .build()
                .execute(new GenericsCallback<StartConfigModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 配置拉取失败仍进入首页
                        leave();
                    }

                    @Override
                    public void onResponse(StartConfigModel response, int id) {
                        // ConvertUtil unwraps the response into its StartConfig. A null result or
                        // missing ad data skips config storage, SDK setup and the splash ad.
                        StartConfig config = new ConvertUtil<StartConfig>(mContext).convert(response);
                        if (config == null || config.newAdData == null) {
                            leave();
                            return;
                        }
                        // initSDK reads newAdData back from the application object, so setConfig
                        // must run first.
                        setConfig(config);
                        initSDK();
                        // When the cold-start placement is not enabled, the screen leaves straight
                        // after SDK setup.
                        if (CApplication.getInstance().isShowAd(COLD_SPLASH)) {
                            showSplashAd();
                        } else {
                            leave();
                        }
                    }
                });
    }

    /**
     * Copies every config field into the application singleton, overwriting earlier values.
     * Promote actions are set only when promoteWebData is present.
     */
    private void setConfig(StartConfig config) {
        CApplication app = CApplication.getInstance();
        app.newAdData = config.newAdData;
        app.payTypeData = config.payTypeData;
        app.webSiteDataList = config.webSiteList;
        app.setLowIncomeDataList(config.lowIncomeList);
        app.setPromoteWebData(config.promoteWebData);
        if (config.promoteWebData != null) {
            app.setPromoteActionLists(config.promoteWebData.getPromoteActionList());
        }
        app.browserSearchUrl = config.browserSearchUrl;
        app.showType = config.showType;
        app.coverUrl = config.coverUrl;
        app.isNature = config.nature;
        app.isScanLocal = config.scanLocal;
    }

    /**
     * 同意隐私政策且拿到配置后初始化统计、广告、内容 SDK 和设备风控
     */
    private void initSDK() {
        CApplication app = CApplication.getInstance();
        app.initUmeng();
        app.initAdSDK();
        // This SDK is initialized only when getCsjAppId is non-empty.
        if (!TextUtils.isEmpty(app.newAdData.getCsjAppId())) {
            app.initCSJSDK(app.newAdData.getCsjAppId(), PackageUtils.getAppname(mContext));
        }
        //风控开关
        if (app.newAdData.getRiskSwitch() == 1) {
            app.isAliyunDeviceOpen = true;
            app.initAliyunDeivice(new AliyunDeviceListener() {
                @Override
                public void initDevice(int code) {
                    // The init result code is only logged, and startup does not wait for it.
                    Log.d("LaunchActivity", "aliyun device init: " + code);
                }
            });
        }
    }

    /**
     * 冷启动开屏：先进入下一页，广告页盖在上面，关闭后回到下一页
     */
    private void showSplashAd() {
        // initSplashAd registers the placement and listener. The request itself starts with loadAd
        // at the end of this method.
        SplashAdUtil.getInstance().initSplashAd(mContext, COLD_SPLASH, new ATSplashExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }

            @Override
            public void onAdLoaded(boolean isTimeout) {
                // 超时后才加载完成的广告不再展示
                boolean isShow = !isTimeout && !isLeave;
                // isShow must be computed before leave, because leave sets isLeave to true and
                // would otherwise always suppress the ad.
                leave();
                if (isShow) {
                    // The target name is the package name with ".activity.MainActivity" appended,
                    // so package a.b gives a.b.activity.MainActivity.
                    SplashAdUtil.getInstance().showAd(PackageUtils.getPackageName(mContext) + ".activity.MainActivity", true, 1);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                // No fill and load timeout both just move on. The guard in leave makes a late
                // onAdLoaded navigate nothing and show no ad.
                leave();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

            }

            @Override
            public void onAdLoadTimeout() {
                leave();
            }
        });
        SplashAdUtil.getInstance().loadAd();
    }

    /**
     * 进入首页或引导页（只执行一次），引导页需要配置且渠道开启了支付弹窗
     */
    private void leave() {
        if (isLeave) {
            return;
        }
        isLeave = true;
        CApplication app = CApplication.getInstance();
        PayTypeData payTypeData = app.payTypeData;
        // The guide needs both ad data and pay data, plus a non-zero pay switch. If the config
        // request failed, these fields keep whatever the application object held before.
        if (app.newAdData != null && payTypeData != null && payTypeData.getPaySwitch() != 0) {
            toGuide();
        } else {
            toMain();
        }
        // The pending runnable is removed before finish so it cannot fire after the next screen
        // has started.
        removeCallbacks();
        finish();
    }

    private void removeCallbacks() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        // Also cancelled here for the case where leave never ran, for example when the user
        // disagreed.
        removeCallbacks();
        super.onDestroy();
    }

    /**
     * 启动配置返回体
     */
    public static class StartConfigModel extends ResultBase<StartConfig> {
    }

    /**
     * Payload of the start config response. Its fields are package-private and read directly by
     * setConfig. newAdData must be non-null for config storage, SDK setup and the splash ad to
     * happen.
     */
    public static class StartConfig {
        NewAdData newAdData;
        PayTypeData payTypeData;
        List<WebSiteData> webSiteList;
        List<LowIncomeData> lowIncomeList;
        PromoteWebData promoteWebData;
        String browserSearchUrl;
        String showType;
        String coverUrl;
        //自然量
        boolean nature;
        //本地扫描安装
        boolean scanLocal;
    }
}
