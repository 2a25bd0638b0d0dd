/*
 * Hosts the five-tab home screen and layers update, promotion and rewarded-video prompts over it.
 * setData fixes the reward interval, shows the update and promotion dialogs, clears a cached photo
 * folder, then builds the navigation bar from index-aligned title, icon and fragment lists. Each
 * tab click goes through the showTimes2 counter, which picks between the promotion dialog, a
 * rewarded-video request or just counting; closing the promotion dialog also requests a rewarded
 * video. A web ad is set up through WebAdUtil in onResume and torn down in onPause, so it is
 * rebuilt every time the screen comes back.
 */
package com.talrator.channel.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATAdInfo;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.ad.util.WebAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.function.FunctionData;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.talrator.channel.R;
import com.talrator.channel.dialog.InsterAd2Dialog;
import com.talrator.channel.dialog.UpdateDialog;
import com.talrator.channel.fragment.DrawDramaFragment;
import com.talrator.channel.fragment.MainFragment1;
import com.talrator.channel.fragment.MainFragment3;
import com.talrator.channel.fragment.MainFragment5;
import com.talrator.channel.fragment.StoryHomeFragment;
import com.talrator.channel.myinterface.AppInsterAdListener;
import com.talrator.channel.util.FileUtil;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * 导航栏
     */
    public EasyNavigationBar navigationBar;
    /**
     * Target view for the web ad that onResume initialises through WebAdUtil when promote data
     * exists.
     */
    private WebView webView;
    /**
     * tab名 数组
     */
    private final String[] tabText = {"短剧", "短视频", "工具", "短故事", "我的"};
    /**
     * 未选中 数组
     */
    private final int[] normalIcon = {R.mipmap.icon_main_1_normal_bg, R.mipmap.icon_main_2_normal_bg, R.mipmap.icon_main_3_normal_bg, R.mipmap.icon_main_4_normal_bg, R.mipmap.icon_main_5_normal_bg};
    /**
     * 已选中 数组
     */
    private final int[] selectIcon = {R.mipmap.icon_main_1_bg, R.mipmap.icon_main_2_bg, R.mipmap.icon_main_3_bg, R.mipmap.icon_main_4_bg, R.mipmap.icon_main_5_bg};
    //fragment列表
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Counts tab clicks and earned rewards; the first two clicks each show the promotion dialog,
     * and after that its value against times decides when a rewarded video is requested.
     */
    private int showTimes2 = 0;
    /**
     * Reward interval used as the divisor in the tab listener; setData replaces a configured 0
     * with 5, so the modulo there never divides by zero.
     */
    private int times;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setView() {
        navigationBar = fvbi(R.id.navigationBar);
        webView = fvbi(R.id.webview);
    }

    @Override
    protected void setData() {
        // A configured 0 falls back to 5; any other value is used as it is.
        int jlspTimes = CApplication.getInstance().newAdData.getJlspTimes();
        if (jlspTimes == 0) {
            times = 5;
        } else {
            times = jlspTimes;
        }
        updateDialog();
        // This first promotion dialog at start does not advance showTimes2, so the two counted
        // dialogs still follow on the first two tab clicks.
        showInsterAd2();
        //删除相册缓存
        FileUtil.deleteDirOrFile(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/photo");

        // The order of these adds must match tabText, normalIcon and selectIcon, since index i of
        // each describes tab i; toOtherPage also relies on it when it selects tabs 1, 2 and 3.
        fragments.add(new MainFragment1());
        fragments.add(new DrawDramaFragment());
        fragments.add(new MainFragment3());
        fragments.add(new StoryHomeFragment());
        fragments.add(new MainFragment5());
        // Selected and normal text colours are the same, so only the icon swap marks the selected
        // tab.
        navigationBar.titleItems(tabText)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .selectIconItems(selectIcon)//选中
                .normalIconItems(normalIcon)//正常
                .canScroll(false)
                .msgPointLeft(-10)//消息红点
                .msgPointTop(-10)//消息红点
                .msgPointTextSize(9)//消息红点
                .msgPointSize(18)
                .navigationHeight(60)
                .selectTextColor(Color.parseColor("#0A0A0A"))
                .normalTextColor(Color.parseColor("#0A0A0A"))
                .setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabSelectEvent(View view, int position) {
                        // With times = 5: clicks 1 and 2 move the counter 0→1→2 and show the
                        // dialog; clicks 3 to 5 only count up to 5; click 6 finds 5 % 5 == 0 and
                        // requests a rewarded video.
                        if (showTimes2 < 2) {
                            showTimes2++;
                            showInsterAd2();
                        } else {
                            // A multiple of times requests a video without advancing the counter;
                            // only onReward in showReward moves it on, so until a reward is earned
                            // every further tab click requests another video.
                            if ((showTimes2 % times) == 0) {
                                showReward();
                            } else {
                                showTimes2++;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onTabReSelectEvent(View view, int position) {

                        return false;
                    }
                })
                .setOnTabLoadListener(new EasyNavigationBar.OnTabLoadListener() {
                    @Override
                    public void onTabLoadCompleteEvent() {

                        // Runs after the tabs load, so selectTab calls made by toOtherPage have
                        // tabs to act on; a configured entry sends the user straight to that
                        // function.
                        FunctionData tabFunctionDatabase = CApplication.getInstance().newAdData.getTabFunctionDatabase();
                        if (tabFunctionDatabase != null) {
                            toOtherPage(tabFunctionDatabase);
                        }

                    }
                })
                .build();
    }

    private void updateDialog() {
        // The update dialog is shown only when newAdData's version number is greater than 1000.
        if (1000 < CApplication.getInstance().newAdData.getNowVersion()) {
            UpdateDialog updateDialog = new UpdateDialog(mContext, new AppInsterAdListener() {
                @Override
                public void download(String link) {
                    // The link is stored before the permission check; downloading starts only when
                    // WRITE_EXTERNAL_STORAGE is already granted, otherwise the permission is
                    // requested with request code 1 and nothing is downloaded here.
                    downloadUrl = link;
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        showDownlaod();
                    }
                }

                @Override
                public void close() {

                }
            });
            updateDialog.show();
        }
    }

    @Override
    protected void setClick() {
    }

    /**
     * Type 1 opens the source URL in WebActivity with the function name as title; any other type
     * is matched by exact function name, either launching an activity or selecting the tab at the
     * index given, and a name that matches none of them does nothing.
     */
    private void toOtherPage(FunctionData data) {
        if (data.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("title", data.getFunctionName());
            bundle.putString("url", data.getSourceUrl());
            toClass(WebActivity.class, bundle);
        } else {
            if (data.getFunctionName().equals("外卖")) {
                toClass(WaimaiActivity.class);
            } else if (data.getFunctionName().equals("SeekAI")) {
                toClass(AIHomeActivity.class);
            } else if (data.getFunctionName().equals("短视频")) {
                navigationBar.selectTab(1,false);
            } else if (data.getFunctionName().equals("短故事")) {
                navigationBar.selectTab(3,false);
            } else if (data.getFunctionName().equals("韩漫")) {
                toClass(ContentListActivity.class);
            } else if (data.getFunctionName().equals("写真壁纸")) {
                toClass(ImageSActivity.class);
            } else if (data.getFunctionName().equals("工具")) {
                navigationBar.selectTab(2,false);
            } else if (data.getFunctionName().equals("漫画")) {
                toClass(ComicActivity.class);
            }
        }
    }

    private void showInsterAd2() {
        // The dialog is skipped for VIP users and whenever payTypeData, its material or its
        // material URL is null or empty; all four checks must pass before it is built.
        if ((Boolean) SPUtils.getParam("isVip", false)) {
            return;
        }
        if (CApplication.getInstance().payTypeData == null) {
            return;
        }
        if (CApplication.getInstance().payTypeData.getSelfMaterial() == null
                || CApplication.getInstance().payTypeData.getSelfMaterial().isEmpty()) {
            return;
        } else {
            if (CApplication.getInstance().payTypeData.getSelfMaterialUrl() == null
                    || CApplication.getInstance().payTypeData.getSelfMaterialUrl().isEmpty()) {
                return;
            }
        }
        InsterAd2Dialog mInsterAdDlgFu = new InsterAd2Dialog(mContext, CApplication.getInstance().payTypeData.getSelfMaterialUrl(), CApplication.getInstance().payTypeData.getSelfMaterial(), new AppInsterAdListener() {
            @Override
            public void close() {
                // Closing the promotion dialog leads straight into a rewarded-video request, which
                // still depends on the placement being enabled.
                showReward();
            }

            @Override
            public void download(String link) {
                downloadUrl = link;
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    showDownlaod();
                }
            }


        });
        mInsterAdDlgFu.show();
    }

    private void showReward() {
        // Nothing happens unless the placement is enabled; the loading dialog stays up until the
        // ad either loads or fails.
        if (CApplication.getInstance().isShowAd("激励视频2")) {
            showDialog("", "资源获取中");
            RewardVideoAdUtil.getInstance().loadAd("激励视频2", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardFailed() {
                    dissmiss();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // The ad is shown as soon as it finishes loading, without further user action.
                    RewardVideoAdUtil.getInstance().showAd(MainActivity.this);
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // Only an earned reward advances the counter, moving it off the multiple of
                    // times so the next tab clicks count up again.
                    showTimes2++;
                }

                @Override
                public void onClose(ATAdInfo atAdInfo) {

                }
            });
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which initialises the web ad again each time the activity returns.
        WebAdUtil.getInstance().destroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, including returns from other screens, so showApp can run
        // repeatedly.
        if (CApplication.getInstance().payTypeData != null && CApplication.getInstance().payTypeData.getLastSwitch() == 1) {
            showApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CApplication.getInstance().getPromoteWebData() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The web ad receives the promote link, the app id string, the install channel and the
            // app name.
            WebAdUtil.getInstance().initWebView(webView, mContext, metrics, CApplication.getInstance().getPromoteWebData().getPutLink(), getString(com.calbevik.common.R.string.app_id), CApplication.getInstance().channel, PackageUtils.getAppname(mContext));
        }
    }
}
