/*
 * Shows a gate screen before the main screen: a looping background video or image, tilt-driven
 * ball images and VIP and free-use entry points. Every free entry point calls showReward, which
 * may first show PrivateZoneTipsDialog and otherwise loads a rewarded ad. Each rewarded type-0 ad
 * lowers the shared counter times, and at zero the lockDate flag is saved and the main screen
 * opens. A VIP status request runs at startup and again after the VIP dialog closes, and skips the
 * gate when the server reports status 1. The fields times, typeGuide and isReward carry state
 * between showReward, its ad callbacks and onResume, which applies rewards earned on a separate
 * page.
 */
package com.talrator.channel.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.ad.util.WebAdUtil;
import com.belsaro.dinyan.activity.MainActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.function.ResourceData;
import com.calbevik.common.model.function.ResourceInfoData;
import com.calbevik.common.model.function.ResourceListData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.AppApplication;
import com.talrator.channel.R;
import com.talrator.channel.dialog.PrivateZoneTipsDialog;
import com.talrator.channel.dialog.VipDialog;
import com.talrator.channel.myinterface.PriavteZoneTipsListener;
import com.talrator.channel.myinterface.VipDismissListener;
import com.talrator.channel.util.AnimationUtil;
import com.talrator.channel.view.PoolBallView;

import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class GuideActivity extends BaseActivity {
    private ExoPlayer mPlayer;

    private LinearLayout llNoVip;
    private RelativeLayout llHaveVip;

    private TextView tvRewardSize;
    private StyledPlayerView mVideoView;
    private ImageView imgHand;
    private ImageView imgBg;
    private ImageView imgBig;
    private WebView webView;
    private TextView tvUse1, tvUse2, tvUse3;
    private LinearLayout llUse1, llUse2, llUse3;
    private TextView tvFree, tvLingqu;
    /**
     * Starts true and is cleared only when an ad load begins; onReward sets it back. So onClose
     * counts an ad only if the reward callback fired after that load started.
     */
    private boolean isReward = true;
    /**
     * Type passed to the latest showReward call. onResume reads it to apply a reward finished on
     * another page: 0 counts down times, 1 saves tipsDialog, any other value opens
     * PrivateZoneTipsActivity.
     */
    private int typeGuide;

    /**
     * Number of ads still needed before the main screen opens. Defaults to 3, can be replaced from
     * config in setData, and is mirrored in tvRewardSize after each change.
     */
    private int times = 3;

    private PoolBallView poolBall;
    private SensorManager mSensorManager;
    private Sensor mDefaultSensor;

    /**
     * Last accelerometer readings after truncation, with y already doubled. They let
     * onSensorChanged skip impulses while the reading stays the same.
     */
    private int lastX;
    private int lastY;

    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void setView() {
        tvRewardSize = fvbi(R.id.tv_reward_size);

        llNoVip = fvbi(R.id.ll_no_vip);
        llHaveVip = fvbi(R.id.ll_have_vip);

        webView = fvbi(R.id.webview);
        imgHand = fvbi(R.id.img_hand);
        mVideoView = fvbi(R.id.video_view);
        poolBall = fvbi(R.id.pool_ball);

        imgBg = fvbi(R.id.img_bg);
        imgBig = fvbi(R.id.img_big_bg);

        tvUse1 = fvbi(R.id.tv_use_1);
        tvUse2 = fvbi(R.id.tv_use_2);
        tvUse3 = fvbi(R.id.tv_use_3);
        llUse1 = fvbi(R.id.ll_use_1);
        llUse2 = fvbi(R.id.ll_use_2);
        llUse3 = fvbi(R.id.ll_use_3);

        tvFree = fvbi(R.id.tv_free);
        tvLingqu = fvbi(R.id.tv_lingqu);
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void setData() {
        // Pay switch 2 shows the VIP layout and hides the hand. Any other value shows the free-use
        // layout with the animated hand and the generated user counts.
        if (AppApplication.getInstance().payTypeData.getPaySwitch() == 2) {
            //VIP显示
            llHaveVip.setVisibility(View.VISIBLE);
            llNoVip.setVisibility(View.GONE);
            imgHand.setVisibility(View.GONE);
        } else {
            llHaveVip.setVisibility(View.GONE);
            llNoVip.setVisibility(View.VISIBLE);
            AnimationUtil.startScaleAnimation(imgHand);

            initUse();
            imgHand.setVisibility(View.VISIBLE);
        }

        // The incentives string must have exactly two comma-separated parts, and only the first is
        // used. For example, "5,10" gives times 5, while "5" or "5,10,2" leaves times at 3. A
        // non-numeric first part makes parseInt throw NumberFormatException.
        String size = CApplication.getInstance().newAdData.getIncentivesTimes();
        if (size == null || size.isEmpty()) {
            times = 3;
        } else {
            String sizes[] = size.split(",");
            if (sizes.length == 2) {
                times = Integer.parseInt(sizes[0]);
            }
        }
        tvRewardSize.setText(times + "");

        // Built on the application context and set to repeat its one item, with controls hidden
        // and the picture stretched to fill. stopVideo releases it in onDestroy.
        mPlayer = new ExoPlayer.Builder(getApplication()).build();
        mVideoView.setPlayer(mPlayer);
        mVideoView.setControllerAutoShow(false);
        mVideoView.setUseController(false);
        mVideoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        mPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);

        // The listener only logs playback state and play/pause changes; nothing else depends on
        // it.
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case ExoPlayer.STATE_IDLE:

                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        Log.e("video", "STATE_BUFFERING");
                        break;
                    case ExoPlayer.STATE_READY:
                        Log.e("video", "STATE_READY");
                        break;
                    case ExoPlayer.STATE_ENDED:
                        Log.e("video", "STATE_ENDED");
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    Log.e("video", "play");
                } else {
                    Log.e("video", "pause");
                }
            }
        });

        // These run before the unlock check, so background, video and balls are set up even when
        // the activity finishes right away.
        initBg();
        playVideo();
        initBall();

        // An unlocked app skips the gate at once. Otherwise the server VIP status decides whether
        // the gate stays.
        if (AppApplication.getInstance().isUnLock()) {
            if (CApplication.getInstance().isRiskDevice) {
                toClass(MainActivity2.class);
            } else {
                toClass(MainActivity.class);
            }
            finish();
        } else {
            getVipInfo2();
        }
    }

    protected void getVipInfo2() {
        // No request is sent without a saved token under the key "token".
        if (SPUtils.getParam("token", "").toString().isEmpty()) {
            dissmiss();
            return;
        }
        // Posts an empty body. Both callbacks close the progress dialog. The response is converted
        // with ConvertUtil: status 1 saves isVip true and leaves for the main screen. Any other
        // status, or a null conversion result, saves isVip false and keeps the gate open.
        HttpBuiler.postStringBuilder("https://vip-service.example/yg-api/pay/getUserVipStatus")
                .content("").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                    }

                    @Override
                    public void onResponse(UserVipModel response, int id) {
                        dissmiss();
                        UserVipData userVipData = (UserVipData) new ConvertUtil<>(mContext).convert(response);

                        if (userVipData != null) {
                            if (userVipData.getStatus() == 1) {
                                SPUtils.setParam("isVip", true);
                                if (CApplication.getInstance().isRiskDevice) {
                                    toClass(MainActivity2.class);
                                } else {
                                    toClass(MainActivity.class);
                                }
                                finish();
                            } else {
                                SPUtils.setParam("isVip", false);
                            }
                        } else {
                            SPUtils.setParam("isVip", false);
                        }
                    }
                });
    }

    private void initUse() {
        // nextInt(90000000) gives 0 to 89999999, so after adding 10000000 the value falls between
        // 10000000 and 99999999. The same number is shown on all three rows.
        Random random = new Random();
        int i = random.nextInt(90000000) + 10000000;
        tvUse1.setText(i + "人正在使用中");
        tvUse2.setText(i + "人正在使用中");
        tvUse3.setText(i + "人正在使用中");
    }

    private void initBg() {
        //获取背景图
        ResourceData resourceData = CApplication.getInstance().newAdData.getTabResourceInfo();
        List<ResourceListData> bgs = null;
        if (resourceData != null) {
            List<ResourceInfoData> list = resourceData.getChildren();
            for (ResourceInfoData info : list) {
                if ("主屏幕封面".equals(info.getName())) {
                    bgs = info.getChildren();
                    break;
                }
            }
        }

        if (bgs != null && bgs.size() != 0) {
            Random random = new Random();
            // Picks an index from 0 to size-1. The local String imgBg shadows the field, which is
            // why the target view is written as this.imgBg. The image is loaded with corner radius
            // 120.
            int randomNumber = random.nextInt(bgs.size());
            String imgBg = bgs.get(randomNumber).getUrl();
            ImageLoaderManager.loadRoundImage(mContext, imgBg, this.imgBg, 120);
        }
    }

    private SensorEventListener listerner = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // x is truncated and y is doubled before truncation. For example, readings 2.7 and 4.6
            // give x=2 and y=9. The impulse (-x, y) is sent only when either value differs from
            // the last reading, so a steady tilt does not keep pushing the balls.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                int x = (int) event.values[0];
                int y = (int) (event.values[1] * 2);
                if (lastX != x || lastY != y) {
                    poolBall.getBallView().rockBallByImpulse(-x, y);
                }
                lastX = x;//modify the x and y
                lastY = y;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private void initBall() {
        ResourceData resourceData = CApplication.getInstance().newAdData.getTabResourceInfo();
        List<ResourceListData> bgs = null;
        if (resourceData != null) {
            List<ResourceInfoData> list = resourceData.getChildren();
            for (ResourceInfoData info : list) {
                if ("小插件封面".equals(info.getName())) {
                    bgs = info.getChildren();
                    break;
                }
            }
        }
        // With no widget-cover images, no balls are added and mSensorManager stays null. onResume
        // and onPause then skip the sensor because of their null checks.
        if (bgs == null || bgs.size() == 0) {
            return;
        }
        Random random = new Random();
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mDefaultSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (ResourceListData resourceListData : bgs) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            ImageView img = new ImageView(this);
            ImageLoaderManager.loadImage(mContext, resourceListData.getUrl(), img);
            img.setTag(R.id.circle_tag, true);

            // nextInt(3) yields 0, 1 or 2, giving each ball a square of 400, 300 or 200 pixels.
            switch (random.nextInt(3)) {
                case 0:
                    params.width = 400;
                    params.height = 400;
                    break;
                case 1:
                    params.width = 300;
                    params.height = 300;
                    break;
                default:
                    params.width = 200;
                    params.height = 200;
                    break;
            }
            poolBall.addView(img, params);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same rule as the buttons: while ads remain, a tap starts
                    // showReward(0); at zero it opens the main screen for the device type and
                    // finishes.
                    if (times > 0){
                        showReward(0);
                    }else {
                        if (CApplication.getInstance().isRiskDevice) {
                            toClass(MainActivity2.class);
                        } else {
                            toClass(MainActivity.class);
                        }
                        finish();
                    }
                }
            });
        }
        // Registered once here after the balls are added. onPause unregisters the listener and
        // onResume registers it again.
        mSensorManager.registerListener(listerner, mDefaultSensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void playVideo() {
        if (mPlayer.isLoading()) {
            return;
        }
        //获取动态视屏
        ResourceData resourceData = CApplication.getInstance().newAdData.getTabResourceInfo();
        String video = "";
        if (resourceData != null) {
            List<ResourceInfoData> list = resourceData.getChildren();
            for (ResourceInfoData info : list) {
                if ("动态视屏背景".equals(info.getName())) {
                    List<ResourceListData> videos = info.getChildren();
                    if (videos != null && videos.size() != 0) {
                        Random random = new Random();
                        int randomNumber = random.nextInt(videos.size());
                        video = videos.get(randomNumber).getUrl();
                    }
                    break;
                }
            }
        }
        if (video.isEmpty()) {
            return;
        }
        // The suffix check is case-sensitive. Only a URL ending in "mp4" goes to the looping
        // player. Anything else, such as ".MP4" or a picture URL, is loaded as an image into
        // imgBig and the video view is hidden.
        if (video.endsWith("mp4")) {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(video));
            mPlayer.setMediaItem(mediaItem);
            mPlayer.prepare();
            mPlayer.play();
            mVideoView.setVisibility(View.VISIBLE);
            imgBig.setVisibility(View.GONE);
        } else {
            imgBig.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);
            ImageLoaderManager.loadImage(mContext, video, imgBig);

        }

    }

    @Override
    protected void setClick() {
        // Opens VipDialog. Closing it triggers a fresh VIP status check through getVipInfo2.
        fvbi(R.id.v_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new VipDialog(mContext, GuideActivity.this, new VipDismissListener() {
                    @Override
                    public void vipdialogDismiss() {
                        // The request waits 3000 ms after the dialog closes. getVipInfo2 dismisses
                        // this progress dialog without a token and in both of its callbacks.
                        showDialog("提示", "获取VIP信息中");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getVipInfo2();
                            }
                        }, 3000);
                    }
                }).show();
            }
        });

        // The free button and the three usage rows follow the same rule as the ball taps.
        fvbi(R.id.v_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (times > 0){
                    showReward(0);
                }else {
                    if (CApplication.getInstance().isRiskDevice) {
                        toClass(MainActivity2.class);
                    } else {
                        toClass(MainActivity.class);
                    }
                    finish();
                }
            }
        });

        llUse1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (times > 0){
                    showReward(0);
                }else {
                    if (CApplication.getInstance().isRiskDevice) {
                        toClass(MainActivity2.class);
                    } else {
                        toClass(MainActivity.class);
                    }
                    finish();
                }
            }
        });

        llUse2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (times > 0){
                    showReward(0);
                }else {
                    if (CApplication.getInstance().isRiskDevice) {
                        toClass(MainActivity2.class);
                    } else {
                        toClass(MainActivity.class);
                    }
                    finish();
                }
            }
        });

        llUse3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (times > 0){
                    showReward(0);
                }else {
                    if (CApplication.getInstance().isRiskDevice) {
                        toClass(MainActivity2.class);
                    } else {
                        toClass(MainActivity.class);
                    }
                    finish();
                }
            }
        });
    }

    private void showReward(int type) {
        // Stored first, so onResume can apply the right branch if the reward finishes on another
        // page.
        typeGuide = type;
        if (type == 0) {
            // For type 0, when the app switch is 1 and tipsDialog is not yet true, the tips dialog
            // is shown instead of an ad. Its listener calls showReward again with the type it
            // reports, and the return stops this call. Once a type-1 reward saves tipsDialog as
            // true, type 0 goes straight to the ad. Non-zero types never show the dialog, so the
            // re-entry cannot loop.
            boolean isOpen = (boolean) SPUtils.getParam("tipsDialog", false);
            if (CApplication.getInstance().newAdData.getAppSwitch() == 1 && !isOpen) {
                //弹出视频和VIP界面
                PrivateZoneTipsDialog dialog = new PrivateZoneTipsDialog(mContext, new PriavteZoneTipsListener() {
                    @Override
                    public void setListener(int type) {
                        showReward(type);
                    }
                });
                dialog.show();
                return;
            }
        }

        // With rewarded ads turned off, the main screen opens in place of this activity.
        if (!CApplication.getInstance().isShowAd("激励视频")) {
            if (CApplication.getInstance().isRiskDevice) {
                toClass(MainActivity2.class);
            } else {
                toClass(MainActivity.class);
            }
            finish();
            return;
        }

        // Risk devices open RewardSearchActivity without finishing. If CApplication.isRewardPage
        // is true when this activity resumes, onResume applies the reward using typeGuide.
        if (CApplication.getInstance().isRiskDevice) {
            toClass(RewardSearchActivity.class);
            return;
        }

        // Cleared before loading so that only an onReward for this ad lets onClose count it.
        isReward = false;

        showDialog("提示", "福利获取中...");
        String PlacementName = "激励视频";

        RewardVideoAdUtil.getInstance().loadAd(PlacementName, mContext, new RewardVideoExListener() {

            // On a failed load the progress dialog closes and the toast repeats the remaining
            // count; times does not change.
            @Override
            public void onRewardFailed() {
                dissmiss();
                ToastUtil.showShortToast("再看" + times + "次视频永久解锁");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                dissmiss();
                RewardVideoAdUtil.getInstance().showAd(GuideActivity.this);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                isReward = true;
            }

            @Override
            public void onClose(ATAdInfo atAdInfo) {

                // A close without an earned reward skips all of this and only refreshes the
                // counter text below.
                if (isReward) {

                    // Type 0 lowers the count, for example 3 to 2, with a toast. Type 1 saves
                    // tipsDialog and leaves times as it is. Any other type opens
                    // PrivateZoneTipsActivity and finishes, yet still falls through to the zero
                    // check below.
                    if (type ==0){
                        times--;
                        ToastUtil.showShortToast("再看" + times + "次视频永久解锁");
                    }else if (type ==1){
                        SPUtils.setParam("tipsDialog", true);
                        ToastUtil.showLongToast("已切换至纯净模式");
                    }else {
                        toClass(PrivateZoneTipsActivity.class);
                        finish();
                    }

                    // At zero, lockDate is saved as true and the main screen for the device type
                    // opens. Otherwise, after a type-0 reward, the screen switches to a progress
                    // message and hides the second and third rows, the claim label and the first
                    // user count.
                    if (times == 0) {
                        SPUtils.setParam("lockDate", true);
                        if (CApplication.getInstance().isRiskDevice){
                            toClass(MainActivity2.class);
                        }else {
                            toClass(MainActivity.class);
                        }
                        finish();
                    } else {
                        if (type == 0) {
                            tvFree.setText("还差" + times + "个视频即可进入免费使用");
                            llUse2.setVisibility(View.INVISIBLE);
                            llUse3.setVisibility(View.INVISIBLE);
                            tvLingqu.setVisibility(View.GONE);
                            tvUse1.setVisibility(View.GONE);
                        }
                    }
                }

                // Runs after every close, earned or not, so the label always matches times.
                tvRewardSize.setText("" + times);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player built in setData once the activity is destroyed.
        stopVideo();
    }

    private void stopVideo() {
        // The player is paused if it is playing, and always released at destroy time.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            mPlayer.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts the ball view's own processing on each start. onStop stops it again, so it does
        // not run while the screen is hidden.
        if (poolBall != null) {
            poolBall.getBallView().onStart();
        }

        // Runs on every start, including the return from an ad or the reward page, so showApp is
        // called each time while the after switch is 1.
        if (CApplication.getInstance().payTypeData.getAfterSwitch() == 1) {
            showApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tilt input is paused while the activity is not in front, and the web promotion is torn
        // down here. onResume restores both.
        if (mSensorManager != null && listerner != null) {
            mSensorManager.unregisterListener(listerner);
        }

        WebAdUtil.getInstance().destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (poolBall != null) {
            poolBall.getBallView().onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSensorManager != null) {
            mSensorManager.registerListener(listerner, mDefaultSensor, SensorManager.SENSOR_DELAY_UI);
        }

        //推广WebView
        if (CApplication.getInstance().getPromoteWebData() != null) {
            // The promotion web view is set up again on every resume while promote data exists. It
            // receives the promotion link, the app id string, the channel and the app name.
            DisplayMetrics metric = new DisplayMetrics();
            WebAdUtil.getInstance().initWebView(webView, mContext, metric,
                    CApplication.getInstance().getPromoteWebData().getPutLink(),
                    getString(com.calbevik.common.R.string.app_id), CApplication.getInstance().channel, PackageUtils.getAppname(mContext));
        }

        // isRewardPage acts as a one-shot flag: it is cleared before use, so a reward from the
        // separate page is applied once. The rules match onClose, but they read typeGuide because
        // no type parameter exists here, and there is no isReward check.
        if (CApplication.getInstance().isRewardPage) {
            CApplication.getInstance().isRewardPage = false;
            if (typeGuide ==0){
                times--;
                ToastUtil.showShortToast("再看" + times + "次视频永久解锁");
            }else if (typeGuide ==1){
                SPUtils.setParam("tipsDialog", true);
                ToastUtil.showLongToast("已切换至纯净模式");
            }else {
                toClass(PrivateZoneTipsActivity.class);
                finish();
            }
            // Reaching zero here saves lockDate and leaves for the main screen, just as after an
            // in-app ad. A non-zero type-0 result switches the layout to the remaining-videos
            // message.
            if (times == 0) {
                SPUtils.setParam("lockDate", true);
                if (CApplication.getInstance().isRiskDevice){
                    toClass(MainActivity2.class);
                }else {
                    toClass(MainActivity.class);
                }
                finish();
            } else {
                if (typeGuide == 0) {
                    tvFree.setText("还差" + times + "个视频即可进入免费使用");
                    llUse2.setVisibility(View.INVISIBLE);
                    llUse3.setVisibility(View.INVISIBLE);
                    tvLingqu.setVisibility(View.GONE);
                    tvUse1.setVisibility(View.GONE);
                }
            }
            // Refreshes the counter whenever a reward was applied on resume, including the type-1
            // case where times did not change.
            tvRewardSize.setText("" + times);
        }
    }

}
