/*
 * Base activity that sets up the window, status bar, progress dialog, title bar, navigation
 * helpers, floating buttons, VIP status refresh and splash ads for its subclasses. onCreate
 * applies immersive flags and the status bar, inflates the subclass layout, registers with
 * AppManager, then calls the subclass hooks setView, setData and setClick in that order. onStart
 * attaches a draggable floating button unless the class's simple name is on an exclusion list, and
 * onStop removes it along with any app-recommendation float. On each onResume it refreshes VIP
 * flags in SPUtils when a token is stored, starts analytics for the page and may show a welcome
 * cover while a splash ad loads for getPlacementName().
 */
package com.calbevik.common.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.dialog.APPDialog;
import com.calbevik.common.dialog.DownloadDialog;
import com.calbevik.common.dialog.PublicProgressDialog;
import com.calbevik.common.model.appData.AppData;
import com.calbevik.common.model.appData.AppModel;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.AppDownlaodListener;
import com.calbevik.common.myinterface.BackListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.AppManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.StatusBarUtil;
import com.calbevik.common.util.SystemUtil;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.FloatingWindow.CFloatingManager;
import com.calbevik.common.view.FloatingWindow.CFloatingView;
import com.calbevik.common.view.WelcomeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Subclasses supply the layout, the three setup hooks and an ad placement name. The title helpers
 * expect the layout to contain img_back, tv_title and ll_title_bg.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so both fields are null until then and let anonymous callbacks
     * reach the activity without qualifying this.
     */
    protected Activity activity;
    protected Context mContext;
    /**
     * Holds at most one progress dialog; showDialog replaces it and dissmiss hides it.
     */
    private PublicProgressDialog dialog;
    /**
     * Assigned from outside this class; showDownlaod returns without doing anything while it is
     * null.
     */
    public String downloadUrl;
    /**
     * Rebuilt by showFloat on every onStart and removed in onStop.
     */
    private CFloatingManager.FloatingImp floatingImp;
    /**
     * Created only by showApp for three specific class names, and also removed in detachFloat.
     */
    private CFloatingManager.FloatingImp appFloating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky immersive mode hides the navigation bar; a swipe from the edge shows it only for
        // a moment.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        activity = this;
        mContext = this;
        // The status bar is styled before the content view is inflated.
        setStatusBar();
        setContentView(setLayout());
        // Pairs with finishActivity in onDestroy, which takes this activity out of AppManager
        // again.
        AppManager.getInstance().addActivity(this);
        // setView runs only after setContentView, so subclass findViewById calls can find their
        // views; setData and setClick follow in that order.
        setView();
        setData();
        setClick();

    }

    /**
     * In full-screen mode the bar is made transparent, otherwise it takes getStatusBarColor();
     * dark icons are applied on top when isUseBlackFontWithStatusBar() is true, with the
     * full-screen flag passed along.
     */
    private void setStatusBar() {
        if (isUseFullScreenMode()) {
            StatusBarUtil.transparencyBar(this);
        } else {
            StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        }
        if (isUseBlackFontWithStatusBar()) {
            StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
        }
    }

    /**
     * Dismisses a dialog that is already showing before it creates a new one, so the field always
     * refers to the latest dialog. Only mes is passed to the dialog.
     */
    public void showDialog(String title, String mes) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new PublicProgressDialog(mContext, mes);
        dialog.show();
    }

    /**
     * Does nothing when no dialog has been created or the current one is already hidden. Both
     * getVipInfo callbacks call it.
     */
    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Needs img_back in the layout; if it is missing, fvbi returns null and setVisibility throws a
     * NullPointerException.
     */
    protected void setBack() {
        ImageView imageView = fvbi(R.id.img_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Same as setBack(), but first replaces the icon with the given drawable resource.
     */
    protected void setBack(int resourceId) {
        ImageView imageView = fvbi(R.id.img_back);
        imageView.setImageResource(resourceId);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The click goes to the listener instead of finish(), so the listener decides whether the page
     * closes. It must be non-null by the time the button is tapped.
     */
    protected void setBack(final BackListener backListener) {
        ImageView imageView = fvbi(R.id.img_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backListener.backListener();
            }
        });
    }

    /**
     * color is a packed ARGB color int, not a color resource id.
     */
    protected void setTitle(String title, int color) {
        TextView textView = fvbi(R.id.tv_title);
        textView.setTextColor(color);
        textView.setText(title);
    }

    protected void setTitle(String title) {
        TextView textView = fvbi(R.id.tv_title);
        textView.setText(title);
    }

    /**
     * bg is a color int applied as the background of ll_title_bg.
     */
    protected void setTitleBg(int bg) {
        LinearLayout linearLayout = fvbi(R.id.ll_title_bg);
        linearLayout.setBackgroundColor(bg);
    }

    /**
     * The return type is inferred from the assignment target, so a mismatched view type fails with
     * a ClassCastException at the caller.
     */
    protected <T extends View> T fvbi(int id) {
        return findViewById(id);
    }

    /**
     * Delegates with a null bundle, so the intent carries no extras.
     */
    public void toClass(Class<? extends BaseActivity> aClass) {
        toClass(aClass, null);
    }

    /**
     * The class name is resolved inside this app's package through setClassName(Context, String).
     */
    public void toClass(String classPath) {
        Intent intent = new Intent();
        intent.setClassName(this, classPath);
        startActivity(intent);
    }

    /**
     * Same as toClass(String), but copies the bundle's extras into the intent.
     */
    public void toClass(String classPath, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClassName(this, classPath);
        startActivity(intent);
    }

    /**
     * The bundle is optional; extras are added only when it is non-null.
     */
    public void toClass(Class<? extends BaseActivity> aClass, Bundle bundle) {
        Intent intent = new Intent(this, aClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The result comes back through onActivityResult with the same requestCode.
     */
    public void toClass(Class<? extends BaseActivity> aClass, Bundle bundle,int requestCode) {
        Intent intent = new Intent(this, aClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Behaves the same as toClass(String).
     */
    public void toCalss(String classPath) {
        Intent intent = new Intent();
        intent.setClassName(this, classPath);
        startActivity(intent);
    }

    /**
     * Starts the named activity for a result tagged with requestCode.
     */
    public void toCalss(String classPath, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(this, classPath);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Behaves the same as toClass(String, Bundle).
     */
    public void toCalss(String classPath, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(this, classPath);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts the activity for a result without any extras.
     */
    public void toClass(Class<? extends BaseActivity> aClass, int requestCode) {
        Intent intent = new Intent(this, aClass);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Reached from onRequestPermissionsResult when request code 1 is granted.
     */
    public void showDownlaod() {
        if (downloadUrl == null)
            return;
        DownloadDialog downloadDialog = new DownloadDialog(this, downloadUrl);
        downloadDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 (the update download) is handled here: a grant opens the download
        // dialog, a refusal shows the toast. Other request codes belong to the subclasses.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDownlaod();
        } else if (requestCode == 1) {
            ToastUtil.showShortToast("权限未获取");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPageStart runs on every onResume, but this matching end call runs only once, when the
        // activity is destroyed.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        AppManager.getInstance().finishActivity(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with detachFloat in onStop, so a new float is built each time the activity becomes
        // visible.
        showFloat();
    }

    @Override
    protected void onStop() {
        super.onStop();
        detachFloat();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The returned layout resource id goes straight to setContentView in onCreate.
     */
    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    /**
     * Passed both to CApplication.isShowAd and to SplashAdUtil.initSplashAd in onResume.
     */
    protected abstract String getPlacementName();

    /**
     * Default true: transparent status bar; override to use getStatusBarColor() instead.
     */
    protected boolean isUseFullScreenMode() {
        return true;
    }

    /**
     * Used only when isUseFullScreenMode() returns false.
     */
    protected int getStatusBarColor() {
        return 0xFFFFFF;
    }

    /**
     * Default true, which asks StatusBarUtil for dark status bar icons.
     */
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    /**
     * Runs on every onResume. It makes no request while the stored token is empty and otherwise
     * posts an empty body, then writes the VIP flags to SPUtils.
     */
    protected void getVipInfo() {

        if (SPUtils.getParam("token", "").toString().isEmpty()) {
            return;
        }
        String userVipStatus =
                "https://api.example/yg-api/pay/getUserVipStatus";
        HttpBuiler.postStringBuilder(userVipStatus)
                .content("")
                .build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                dissmiss();
                // A null result from the conversion is treated as not VIP.
                UserVipData data = new ConvertUtil<UserVipData>(mContext).convert(response);
                // 设置VIP参数
                if (data != null) {
                    long status = data.getStatus();
                    // Example: status 1 stores isVip true and copies unLock; any other status,
                    // such as 0, stores isVip false and leaves the earlier unLock value in place.
                    if (status == 1) {
                        SPUtils.setParam("isVip", true);
                        SPUtils.setParam("unLock", data.getUnLock());
                    } else {
                        SPUtils.setParam("isVip", false);
                    }
                } else {
                    SPUtils.setParam("isVip", false);
                }
            }
        });

    }

    /**
     * Matches on getSimpleName(), so a subclass with any other name gets no app float.
     */
    protected void showApp() {
        if (getClass().getSimpleName().equals("GuideActivity5")
                || getClass().getSimpleName().equals("MainActivity")
                || getClass().getSimpleName().equals("MainActivity2")) {


            // Tapping this float loads the recommended-app list; leftParams places it at the start
            // edge.
            appFloating = CFloatingManager.build()
                    .setLayout(R.layout.app_floating_view)
                    .setListener(new CFloatingView.MagnetViewListener() {
                        @Override
                        public void onRemove(CFloatingView floatingView) {

                        }

                        @Override
                        public void onClick(CFloatingView floatingView) {
                            showAppDialog();
                        }

                        @Override
                        public void onEndAppear(CFloatingView floatingView) {

                        }

                        @Override
                        public void onEndHide(CFloatingView floatingView) {

                        }
                    })
                    .setIsMovable(true)
                    .setIsHideEdge(true)
                    .setLayoutParams(leftParams())
                    .create();
            // showFloat does not rebuild this float, so after detachFloat removes it in onStop it
            // stays gone until showApp is called again.
            appFloating.attach(this);
        }
    }

    /**
     * Sends the device brand as the channel in a JSON body. Failures are ignored, and no dialog
     * appears when the converted list is null.
     */
    private void showAppDialog() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", SystemUtil.getDeviceBrand());
        String json = new Gson().toJson(params);
        String urlString = "https://api.example/yg-api/app/appAdvert/getAppRecommend";
        HttpBuiler.postStringBuilder(urlString)
                .content(json)
                .build().execute(new GenericsCallback<AppModel>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(AppModel response, int id) {
                List<AppData> list = new ConvertUtil<List<AppData>>(mContext).convert(response);
                if (list != null) {
                    APPDialog appDialog = new APPDialog(mContext, list, new AppDownlaodListener() {
                        @Override
                        public void download(String path, String packageName) {
                            // On one specific brand, matched case-insensitively, the given path is
                            // opened as a VIEW URI; on every other brand, goMarket opens the store
                            // page for the package name.
                            if (SystemUtil.getDeviceBrand().equalsIgnoreCase("xiaomi")) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(path);
                                intent.setData(content_url);
                                startActivity(intent);
                            } else {
                                goMarket(mContext, packageName);
                            }
                        }
                    });
                    appDialog.show();
                }

            }
        });
    }

    // 打开应用市场去下载应用
    public static void goMarket(Context context, String packageName) {
        // Builds a market: details URI; if no installed app handles it, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast("尚未安装应用市场");
        }


    }

    /**
     * The float wraps its content at the start edge, centred vertically, with 13 px left and 56 px
     * bottom margins; top and right keep their default of 0.
     */
    public FrameLayout.LayoutParams leftParams() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        params.setMargins(13, params.topMargin, params.rightMargin, 56);
        return params;
    }


    /**
     * 显示悬浮窗
     */
    public void showFloat() {
        // 这些页面不显示悬浮窗
        if (getClass().getSimpleName().equals("AIActivity")
                || getClass().getSimpleName().equals("GuideActivity")
                || getClass().getSimpleName().equals("GuideActivity5")
                || getClass().getSimpleName().equals("WelcomeActivity")
                || getClass().getSimpleName().equals("AIHomeActivity")
                || getClass().getSimpleName().equals("ChatRoomActivity")
                || getClass().getSimpleName().equals("PrivateZoneTipsActivity")
                || getClass().getSimpleName().equals("LoginActivity")

        ) {
            // These screens get no float, and floatingImp keeps its previous value.
            return;
        }
        // Tapping the float opens a fixed activity class name through toClass(String).
        floatingImp = CFloatingManager.build()
                .setLayout(R.layout.en_floating_view)
                .setListener(new CFloatingView.MagnetViewListener() {
                    @Override
                    public void onRemove(CFloatingView floatingView) {

                    }

                    @Override
                    public void onClick(CFloatingView floatingView) {
                        toClass("com.talrator.channel.activity.AIHomeActivity");
                    }

                    @Override
                    public void onEndAppear(CFloatingView floatingView) {

                    }

                    @Override
                    public void onEndHide(CFloatingView floatingView) {

                    }
                })
                .setIsMovable(true)
                .setIsHideEdge(true)
                .create();
        // Attached to this activity only; onStop removes it, and the next onStart builds a new
        // one.
        floatingImp.attach(this);
    }

    /**
     * 隐藏悬浮窗
     */
    public void detachFloat() {
        // Both checks are needed because showFloat may have returned early and appFloating exists
        // only after showApp.
        if (floatingImp != null)
            floatingImp.remove();
        if (appFloating != null)
            appFloating.remove();

    }

    @Override
    public void onResume() {
        super.onResume();
        getVipInfo();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Both conditions must hold. The foreground flag is cleared right away, so later resumes
        // do not repeat the ad until CApplication sets the flag again.
        if (CApplication.getInstance().isShowAd(getPlacementName()) && CApplication.getInstance().isForeground()) {
            // The welcome dialog covers the screen while the splash ad loads; every load outcome
            // handled below dismisses it.
            WelcomeDialog welcomeDialog = new WelcomeDialog(this);
            welcomeDialog.show();
            CApplication.getInstance().setForeground(false);
            SplashAdUtil.getInstance().initSplashAd(mContext, getPlacementName(), new ATSplashExListener() {
                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                }

                @Override
                public void onAdLoaded(boolean b) {
                    // In both branches the cover is closed. When the flag is false, showAd is also
                    // called with a fixed activity class name, true and 2.
                    if (b) {
                        if (welcomeDialog.isShowing())
                            welcomeDialog.dismiss();
                    } else {
                        if (welcomeDialog.isShowing())
                            welcomeDialog.dismiss();
                        SplashAdUtil.getInstance().showAd("com.talrator.maoyu.activity.MainActivity", true, 2);
                    }
                }

                @Override
                public void onNoAdError(AdError adError) {
                    // When no ad is available, the cover is closed and the page stays as it is.
                    if (welcomeDialog.isShowing())
                        welcomeDialog.dismiss();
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

                }
            });
            // Loading starts only after initSplashAd has registered the listener, so the load
            // callbacks reach it.
            SplashAdUtil.getInstance().loadAd();
        }
    }

}
