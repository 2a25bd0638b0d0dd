/*
 * Simpler guide screen where three buttons lead to the main screen after a set number of reward
 * videos. setData reads that number from the same incentive setting, each button calls showReward
 * while views remain, and showReward skips ads when lockDate was persisted earlier. Navigation
 * goes to MainActivity2 on devices flagged as risky and to MainActivity otherwise, and onStart may
 * call showApp depending on a pay setting.
 */
package com.talrator.channel.activity;

import android.view.View;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.belsaro.dinyan.activity.MainActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.util.AnimationUtil;

public class GuideActivity5 extends BaseActivity {
    /**
     * Counts down the remaining views; reaching 0 in onClose persists lockDate and leaves the
     * screen.
     */
    private int times=3;
    private boolean isReward;
    private ImageView imgHand;
    @Override
    protected String getPlacementName() {
        return null;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_guide5;
    }

    @Override
    protected void setView() {
        imgHand=fvbi(R.id.img_hand);
    }

    @Override
    protected void setData() {
        AnimationUtil.startScaleAnimation(imgHand);
        //激励视频次数
        String incentivesTimes= CApplication.getInstance().newAdData.getIncentivesTimes();
        // Same parsing as the other guide screen: "8,1" gives 8, an empty setting gives 3, and any
        // other shape keeps the current value.
        if(incentivesTimes==null||incentivesTimes.isEmpty()){
            times=3;
        }else{
            String[] times1=incentivesTimes.split(",");
            if(times1.length==2){
                times=Integer.parseInt(times1[0]);
            }
        }
    }

    @Override
    protected void setClick() {
        // All three buttons behave the same: a reward ad while views remain, otherwise the
        // risk-dependent main screen.
        fvbi(R.id.ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(times>0){
                    showReward();
                }else{
                    if(CApplication.getInstance().isRiskDevice){
                        toClass(MainActivity2.class);
                    }else{
                        toClass(MainActivity.class);
                    }
                    finish();
                }

            }
        });
        fvbi(R.id.ll_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(times>0){
                    showReward();
                }else{
                    if(CApplication.getInstance().isRiskDevice){
                        toClass(MainActivity2.class);
                    }else{
                        toClass(MainActivity.class);
                    }
                    finish();
                }

            }
        });
        fvbi(R.id.ll_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(times>0){
                    showReward();
                }else{
                    if(CApplication.getInstance().isRiskDevice){
                        toClass(MainActivity2.class);
                    }else{
                        toClass(MainActivity.class);
                    }
                    finish();
                }

            }
        });
    }
    /**
     * A persisted lockDate, the same key the other guide screen sets, sends the user on without
     * any ad.
     */
    private void showReward() {
        boolean locked=(boolean) SPUtils.getParam("lockDate",false);
        if(locked){
            if(CApplication.getInstance().isRiskDevice){
                toClass(MainActivity2.class);
            }else{
                toClass(MainActivity.class);
            }
            finish();
        }else{
            isReward = false;
            showDialog("提示", "福利获取中...");
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {

                @Override
                public void onRewardFailed() {
                    dissmiss();
                    // A failed load leaves times unchanged, so the toast repeats the same
                    // remaining count.
                    ToastUtil.showShortToast("再看"+times+"次视频永久解锁");
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    RewardVideoAdUtil.getInstance().showAd(GuideActivity5.this);
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    isReward = true;
                }

                // Only a rewarded close decrements times; with times 3 the user needs three
                // rewarded closes, and the third sets lockDate and navigates.
                @Override
                public void onClose(ATAdInfo entity) {
                    if (isReward) {
                        times--;
                        if(times==0){
                            SPUtils.setParam("lockDate",true);
                            if(CApplication.getInstance().isRiskDevice){
                                toClass(MainActivity2.class);
                            }else{
                                toClass(MainActivity.class);
                            }
                            finish();
                        }else{
                            ToastUtil.showShortToast("再看"+times+"次视频永久解锁");
                        }
                    }

                }
            });
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // A non-null payTypeData with after switch 1 calls showApp each time the activity starts.
        if (CApplication.getInstance().payTypeData != null &&CApplication.getInstance().payTypeData.getAfterSwitch() == 1) {
            showApp();
        }
    }
}
