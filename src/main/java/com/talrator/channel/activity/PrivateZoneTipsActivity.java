/*
 * Runs a three-step unlock guide. Each of the first two tap targets needs one earned reward: a
 * rewarded video, or on risk-flagged devices a timed web task in RewardSearchActivity. A final
 * button then stores two preference flags and opens the main screen. The shared field position
 * counts finished steps and decides which control responds. The ad close callback and onResume
 * advance it with the same view updates. The web-task path reports completion through the
 * application-wide isRewardPage flag, which onResume reads and clears. setData picks a background
 * image by content category and starts hand pointers that mark the next control to press.
 */
package com.talrator.channel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.belsaro.dinyan.activity.MainActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.util.AnimationUtil;

public class PrivateZoneTipsActivity extends BaseActivity {

    private ImageView imgBg;
    private TextView tvFinsh1, tvFinsh2;
    private Button btnFinsh2;
    private ImageView imgHand1, imgHand2, imgHand3;
    /**
     * Set false before each ad load and true only in onReward, then checked in onClose, so closing
     * an ad without earning the reward does not advance a step.
     */
    private boolean isReward;

    @Override
    protected int setLayout() {
        return R.layout.activity_private_zone_tips;
    }

    @Override
    protected void setView() {
        setBack();
        setTitleBg(0);
        imgBg = fvbi(R.id.img_bg);
        tvFinsh1 = fvbi(R.id.tv_finish_1);
        tvFinsh2 = fvbi(R.id.tv_finish_2);
        btnFinsh2 = fvbi(R.id.btn_next);

        // One hand pointer per control: the first tap target, the second, and the final button.
        imgHand1 = fvbi(R.id.img_hands_1);
        imgHand2 = fvbi(R.id.img_handss_2);
        imgHand3 = fvbi(R.id.img_hand_3);
    }

    @Override
    protected void setData() {
        // If showType matches none of the six categories, imgUrl keeps its initial value and is
        // passed to the loader as is.
        String imgUrl = "";
        switch (CApplication.getInstance().showType) {
            case "漫画":
                imgUrl = "https://oss.example/xzz/mh.png";
                break;
            case "小说":
                imgUrl = "https://oss.example/xzz/xs.png";
                break;
            case "动漫":
                imgUrl = "https://oss.example/xzz/dm.png";
                break;
            case "电影":
                imgUrl = "https://oss.example/xzz/dy.png";
                break;
            case "短剧":
                imgUrl = "https://oss.example/xzz/dj.png";
                break;
            case "电视剧":
                imgUrl = "https://oss.example/xzz/dsj.png";
                break;
        }
        ImageLoaderManager.loadImage(mContext, imgUrl, imgBg);

        // All three animations start here, but hands 2 and 3 are hidden at once; each is shown
        // when its step unlocks, and the previous hand's animation is cleared at the same moment.
        AnimationUtil.startScaleAnimation(imgHand1);
        AnimationUtil.startScaleAnimation(imgHand2);
        AnimationUtil.startScaleAnimation(imgHand3);
        imgHand2.setVisibility(View.GONE);
        imgHand3.setVisibility(View.GONE);

    }

    @Override
    protected void setClick() {

        // 第一步
        tvFinsh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step one responds only while no step is finished; any later tap just shows the
                // follow-the-steps toast.
                if (position == 0) {
                    showReward();
                } else {
                    ToastUtil.showShortToast("请按照步骤操作");
                }
            }
        });

        // 第二步
        tvFinsh2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step two responds only after exactly one step is finished.
                if (position == 1) {
                    showReward();
                } else {
                    ToastUtil.showShortToast("请按照步骤操作");
                }
            }
        });

        // 进入下一步
        btnFinsh2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until both steps are done. It then writes the same two flags as the
                // completion branches and finishes, so this screen does not stay on the back
                // stack.
                if (position == 2) {
                    SPUtils.setParam("tipsDialog", true);
                    SPUtils.setParam("lockDate", true);
                    toClass(MainActivity.class);
                    finish();
                }
            }
        });
    }

    /**
     * Count of finished steps. It goes 0 → 1 after the first earned reward (unlocking step two),
     * then 1 → 2 after the second (enabling the final button). Any count past 2 takes the same
     * exit as the final button.
     */
    private int position = 0;

    private void showReward() {
        // Risk devices get no video. RewardSearchActivity sets isRewardPage when its countdown
        // ends, and onResume here credits the step.
        if (CApplication.getInstance().isRiskDevice) {
            // 风险设备改为浏览任务页
            toClass(RewardSearchActivity.class);
        } else {
            isReward = false;
            // The loading dialog stays up until the load either succeeds or fails; both callbacks
            // dismiss it before doing anything else.
            showDialog("提示", "福利获取中...");
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // The ad is shown only once it has loaded, from inside the load callback.
                    RewardVideoAdUtil.getInstance().showAd(PrivateZoneTipsActivity.this);
                }

                @Override
                public void onRewardFailed() {
                    dissmiss();
                    ToastUtil.showShortToast("完成以下步骤，即可完成无删减版无码模式设置");
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo entity) {
                    // Advances only if onReward fired during this ad, so each earned reward moves
                    // position by exactly one.
                    if (isReward) {
                        position++;
                        if (position == 1) {
                            tvFinsh1.setText("已完成");
                            tvFinsh1.setTextColor(0xFFFFFFFF);
                            tvFinsh1.setBackgroundResource(R.drawable.btn_next_check_bg);
                            imgHand1.clearAnimation();
                            imgHand1.setVisibility(View.GONE);
                            imgHand2.setVisibility(View.VISIBLE);
                        } else if (position == 2) {
                            tvFinsh2.setText("已完成");
                            tvFinsh2.setTextColor(0xFFFFFFFF);
                            tvFinsh2.setBackgroundResource(R.drawable.btn_next_check_bg);
                            btnFinsh2.setBackgroundResource(R.drawable.btn_next_check_bg);
                            btnFinsh2.setTextColor(0xFFFFFFFF);
                            btnFinsh2.setText("进入无删减版无码模式");
                            imgHand2.clearAnimation();
                            imgHand2.setVisibility(View.GONE);
                            imgHand3.setVisibility(View.VISIBLE);
                        } else {
                            SPUtils.setParam("tipsDialog", true);
                            SPUtils.setParam("lockDate", true);
                            toClass(MainActivity2.class);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before acting means a finished web task is credited once, even if
        // onResume runs again later. RewardSearchActivity also clears it on start, so leaving that
        // page early credits nothing.
        if (CApplication.getInstance().isRewardPage) {
            CApplication.getInstance().isRewardPage = false;
            // Same step progression and view changes as the ad onClose branch, driven by a
            // finished web task instead of an earned video reward.
            position++;
            if (position == 1) {
                tvFinsh1.setText("已完成");
                tvFinsh1.setTextColor(0xFFFFFFFF);
                tvFinsh1.setBackgroundResource(R.drawable.btn_next_check_bg);
                imgHand1.clearAnimation();
                imgHand1.setVisibility(View.GONE);
                imgHand2.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                tvFinsh2.setText("已完成");
                tvFinsh2.setTextColor(0xFFFFFFFF);
                tvFinsh2.setBackgroundResource(R.drawable.btn_next_check_bg);
                btnFinsh2.setBackgroundResource(R.drawable.btn_next_check_bg);
                btnFinsh2.setTextColor(0xFFFFFFFF);
                btnFinsh2.setText("进入无删减版无码模式");
                imgHand2.clearAnimation();
                imgHand2.setVisibility(View.GONE);
                imgHand3.setVisibility(View.VISIBLE);
            } else {
                SPUtils.setParam("tipsDialog", true);
                SPUtils.setParam("lockDate", true);
                toClass(MainActivity2.class);
                finish();
            }
        }
    }
}
