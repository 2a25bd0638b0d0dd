/*
 * Process-wide Android Application that holds shared runtime state and configuration for the app.
 * onCreate only records the singleton, registers a foreground/background listener and reads the
 * channel. Other code then fills the public fields and setters, such as newAdData, payTypeData,
 * the low-income list and the promote lists. The lookup methods read that state to answer which ad
 * placement or scene id to use, whether an ad may show, and the per-type eCPM and request counts.
 * Third-party SDKs are started through separate init methods called from elsewhere; initUmeng and
 * initAdSDK dereference newAdData, so it must be assigned before either runs.
 */
package com.calbevik.common;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.model.newdata.NewAdData;
import com.calbevik.common.model.channelPayType.PayTypeData;
import com.calbevik.common.model.lowincome.LowIncomeData;
import com.calbevik.common.model.promote.PromoteActionList;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.model.website.WebSiteData;
import com.calbevik.common.myinterface.AliyunDeviceListener;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.util.AppFrontBackHelper;
import com.calbevik.common.util.ArithmeticUtils;
import com.calbevik.common.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;

import org.litepal.LitePal;

public class CApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null if it is called before the Application
     * is created.
     */
    private static CApplication instance = null;
    private PromoteWebData promoteWebData;


    public boolean isFirst;
    public String showType;
    public String channel;     //渠道
    public String oaid;
    public int payType; //已选择的支付宝、微信支付方式
    private boolean isForeground = false;

    public List<WebSiteData> webSiteDataList;
    public NewAdData newAdData;

    /**
     * Per-type revenue settings, read by getEcpm, getRewardSize and getRequestTimes; null until
     * the setter is called, and each reader then falls back to its default.
     */
    private List<LowIncomeData> lowIncomeDataList;
    private List<PromoteActionList> promoteActionLists;

    public int versionCode;

    public String browserSearchUrl;
    public String coverUrl;

    public  String packageName = "com.belsaro.dinyan";

    public int mobileNetworkSignal; //移动网络信号强度
    public PayTypeData payTypeData;

    public boolean isRiskDevice = false;//是否是风险设备

    public boolean isRewardPage = false;//是否显示激励视频入口

    public static CApplication getInstance() {
        return instance;
    }

    public boolean isWXPaySuccess;//微信支付结果监听

    public boolean isNature;//自然量用户
    public boolean isScanLocal;//本地扫描安装
    public double vipMoney;//当前会员订单金额
    public boolean isOne;//已在会员页看完激励视频
    public boolean isLogin;
    public boolean isAliyunDeviceOpen = false;//是否开启阿里云设备风控
    private LoginListener loginListener;

    //非会员定时弹出会员页
    private static final long VIP_SHOW_TIME = 60 * 1000;
    private Handler handler;
    /**
     * Fires once per restartHandler call and does not reschedule itself. It checks VIP status and
     * isOne again when it runs, so a user who became VIP or finished the reward video during the
     * delay sees nothing.
     */
    private final Runnable vipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!getIsVip() && !isOne) {
                Intent intent = new Intent(CApplication.this, VipActivity.class);
                intent.putExtra("isShow", true);
                // Needed because the activity is started from the Application context rather than
                // from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from the rest of onCreate can already use
        // getInstance.
        instance = this;
        isFirst = true;
        AppFrontBackHelper helper = new AppFrontBackHelper();
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                Log.e("qianhoutai", "应用切到前台处理");
            }

            @Override
            public void onBack() {
                Log.e("qianhoutai", "应用切到后台处理");
                isForeground = true;
            }
        });
        // Read from the manifest meta-data; initUmeng later passes this value to UMConfigure as
        // the channel.
        channel = getApplicationMetaValue("UMENG_CHANNEL");
    }

    /**
     * TTAdSdk is initialised and started first. DJXSdk is set up only inside its success callback,
     * so the drama SDK never starts if the ad SDK fails. For example, appid "123" loads the config
     * file "SDK_Setting_123.json".
     */
    public void initCSJSDK(String appid, String appName) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appid)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .supportMultiProcess(true)
                .debug(true)
                .build();

        TTAdSdk.init(getInstance(), config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                DJXSdkConfig djxSdkConfig = new DJXSdkConfig.Builder()
                        .build();
                djxSdkConfig.setDebug(true);
                DJXSdk.init(CApplication.getInstance(), "SDK_Setting_" + appid + ".json", djxSdkConfig);
                DJXSdk.start(new DJXSdk.StartListener() {
                    @Override
                    public void onStartComplete(boolean isSuccess, String errorMsg, DJXError djxError) {
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    /**
     * The init result code is passed straight to the caller's listener once the security SDK
     * finishes, so the listener must be non-null.
     */
    public void initAliyunDeivice(AliyunDeviceListener aliyunDeviceListener) {
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("DataType", String.valueOf(SecurityDevice.NO_IDENTIFY_DEVICE_DATA));
        SecurityDevice.getInstance().initWithOptions(this, getString(R.string.aliyun_device_key), extraInfo, new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                Log.d("AliyunDevice", "onInitFinish: " + code);
                aliyunDeviceListener.initDevice(code);
            }
        });
    }

    public void setLowIncomeDataList(List<LowIncomeData> lowIncomeDataList) {
        this.lowIncomeDataList = lowIncomeDataList;
    }

    /**
     * Returns the first entry whose type matches, with its ecpm passed to ArithmeticUtils.div
     * together with 1000.0. It returns 0 when the list is unset or no entry has that type.
     */
    public double getEcpm(int type) {
        double ecpm = 0;
        if (lowIncomeDataList == null) {
            return ecpm;
        }
        for (LowIncomeData data : lowIncomeDataList) {
            if (data.getType() == type) {
                ecpm = ArithmeticUtils.div(data.getEcpm(), 1000.0);
                break;
            }
        }
        return ecpm;
    }

    /**
     * Picks a random count from the "min,max" showTimes of the type-3 entry. The loop has no
     * break, so the last type-3 entry wins. The count falls in min+1..max: for "2,5", nextInt(3)
     * yields 0..2, and adding 2 and 1 gives 3..5.
     */
    public int getRewardSize() {
        int size = 3;
        if (lowIncomeDataList == null) {
            return size;
        }
        String showTimes = "";
        for (LowIncomeData data : lowIncomeDataList) {
            if (data.getType() == 3) {//激励视频设置
                showTimes = data.getShowTimes();
            }
        }
        // With no type-3 entry showTimes stays empty, and the split yields one element, so the
        // default of 3 is returned.
        String[] string = showTimes.split(",");
        if (string.length != 2) {
            return size;
        }
        Random random = new Random();
        // nextInt needs a positive bound, so the second number must be greater than the first.
        return random.nextInt(Integer.parseInt(string[1]) - Integer.parseInt(string[0])) + Integer.parseInt(string[0]) + 1;
    }

    /**
     * Returns the request count of the first entry with a matching type, or 0 when the list is
     * unset or nothing matches.
     */
    public int getRequestTimes(int type) {
        int requestTimes = 0;
        if (lowIncomeDataList == null) {
            return requestTimes;
        }
        for (LowIncomeData data : lowIncomeDataList) {
            if (data.getType() == type) {
                requestTimes = data.getRequestTimes();
                break;
            }
        }
        return requestTimes;
    }

    /**
     * Returns "" when the package lookup fails. Bundle.getString returns null when the key is
     * absent, so callers can also receive null.
     */
    private String getApplicationMetaValue(String key) {
        String channel = "";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public void initLitePal() {
        LitePal.initialize(this);
    }

    public void initUmeng() {
        UMConfigure.init(this, newAdData.getYmkey(), CApplication.getInstance().channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public void initAdSDK() {
        ATSDK.init(getApplicationContext(), newAdData.getTkAppId(), getResources().getString(R.string.taku_app_key));
        ATSDK.setNetworkLogDebug(true);
        ATSDK.start();
    }

    /**
     * From API 28 (P), WebView needs a distinct data directory in each process. Processes other
     * than the main one get their process name as a suffix, and this must run before any WebView
     * is created in that process.
     */
    public void initWebViewSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packname = this.getPackageName();
            if (!packname.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    /**
     * The type argument is ignored. The result is "1" whenever ad data exists and its cjId is
     * non-null, and "" otherwise.
     */
    public String getAdReamark(String type){
        if(newAdData==null){
            return "";
        }

        if(newAdData.getCjId()==null){
            return "";
        }

        return "1";
    }

    /**
     * Maps a fixed set of type labels to fields of newAdData. It returns "" when the data is
     * unset, its status is 0, the label is unknown, or the mapped field is null, so callers never
     * receive null.
     */
    public String getPlacementId(String type) {
        if(newAdData==null){
            return "";
        }

        if(newAdData.getStatus()==0){
            return "";
        }

        String id = "";
        switch (type) {
            case "激励视频":
                id = newAdData.getJlsp();
                break;
            case "激励视频2":
                id = newAdData.getJlsp2();
                break;
            case "Banner":
                id = newAdData.getBanner();
                break;
            case "原生":
                id = newAdData.getYs();
                break;
            case "冷启动开屏1":
                id = newAdData.getLqdkp1();
                break;
            case "冷启动开屏2":
                id = newAdData.getLqdkp2();
                break;
            case "热启动开屏1":
                id = newAdData.getRqdkp1();
                break;
            case "热启动开屏2":
                id = newAdData.getRqdkp2();
                break;
            case "插屏":
                // The interstitial label reads the cp2 field.
                id = newAdData.getCp2();
                break;
            case "内容解锁激励视频":
                id = newAdData.getShortDrama();
                break;
        }

        if (id == null) {
            id = "";
        }
        return id;
    }

    /**
     * Ignores type and returns the same cjId for every label, or "" when data or the id is
     * missing.
     */
    public String getSceneId(String type) {
        if(newAdData==null){
            return "";
        }

        String id = newAdData.getCjId();

        if (id == null) {
            id = "";
        }
        return id;
    }

    /**
     * Returns false when ad data is unset, the type is null or empty, or the stored isVip flag is
     * true. Listed types also need a non-empty placement id. Labels not listed, such as "Banner",
     * fall to the default branch.
     */
    public boolean isShowAd(String type) {
        if(newAdData ==  null){
            return false;
        }
        boolean res = false;
        if (type == null || type.isEmpty()) {
            res = false;
        } else {
            boolean isVip = (boolean) SPUtils.getParam("isVip", false);
            if (isVip) {
                return false;
            }
            switch (type) {
                case "激励视频":
                    if (newAdData.getJlsp() == null || newAdData.getJlsp().isEmpty() || newAdData.getJlsp().equals("")) {
                        res = false;
                    } else {
                        res = true;
                    }
                    break;
                case "激励视频2":
                    if (newAdData.getJlsp2() == null || newAdData.getJlsp2().isEmpty() || newAdData.getJlsp2().equals("")) {
                        res = false;
                    } else {
                        res = true;
                    }
                    break;
                case "冷启动开屏1":
                    if (newAdData.getLqdkp1() == null || newAdData.getLqdkp1().isEmpty() || newAdData.getLqdkp1().equals("")) {
                        res = false;
                    } else {
                        res = true;
                    }
                    break;
                case "冷启动开屏2":
                    if (newAdData.getLqdkp2() == null || newAdData.getLqdkp2().isEmpty() || newAdData.getLqdkp2().equals("")) {
                        res = false;
                    } else {
                        res = true;
                    }
                    break;
                case "热启动开屏1":
                    if (newAdData.getRqdkp1() == null || newAdData.getRqdkp1().isEmpty() || newAdData.getRqdkp1().equals("")) {
                        res = false;
                    } else {
                        res = true;
                    }
                    break;
                case "热启动开屏2":
                    if (newAdData.getRqdkp2() == null || newAdData.getRqdkp2().isEmpty() || newAdData.getRqdkp2().equals("")) {
                        res = false;
                    } else {
                        res = true;
                    }
                    break;
                case "插屏":
                    if (newAdData.getCp2() == null || newAdData.getCp2().isEmpty() || newAdData.getCp2().equals("")) {
                        res = false;
                    } else {
                        res = true;
                    }
                    break;
                default:
                    // Other ad types are shown without a placement check
                    res = true;
                    break;
            }
        }
        return res;
    }

    /**
     * Reads the same SharedPreferences-backed "isVip" flag that isShowAd reads, defaulting to
     * false.
     */
    public boolean getIsVip() {
        return (boolean) SPUtils.getParam("isVip", false);
    }

    public boolean isSDKOpen() {
        return newAdData != null && newAdData.isOpen();
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 重新开始计时：渠道开启了支付弹窗（paySwitch == 1）时，非会员一段时间后弹出会员页
     */
    public void restartHandler() {
        stopHander();
        // Cancelling first keeps at most one pending popup. Nothing is rescheduled when pay data
        // is unset, paySwitch is not 1, or the user is already VIP.
        if (payTypeData == null || payTypeData.getPaySwitch() != 1 || getIsVip()) {
            return;
        }
        if (handler == null) {
            // Created lazily on the main looper, so the runnable always runs on the UI thread
            // whichever thread called this method.
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(vipRunnable, VIP_SHOW_TIME);
    }

    /**
     * 停止计时（会员页打开期间）
     */
    public void stopHander() {
        if (handler != null) {
            handler.removeCallbacks(vipRunnable);
        }
    }

    public PromoteWebData getPromoteWebData() {
        return promoteWebData;
    }

    public void setPromoteWebData(PromoteWebData promoteWebData) {
        this.promoteWebData = promoteWebData;
    }

    public void setPromoteActionLists(List<PromoteActionList> promoteActionLists) {
        this.promoteActionLists = promoteActionLists;
    }

    /**
     * True only if some entry has this promoteNo and status 1. It returns false when the list is
     * unset or no entry matches.
     */
    public boolean isOpenPromoteAction(String groupNo) {
        if (promoteActionLists == null) {
            return false;
        }
        for (PromoteActionList promoteActionList : promoteActionLists) {
            if (promoteActionList.getPromoteNo().equals(groupNo) && promoteActionList.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

}
