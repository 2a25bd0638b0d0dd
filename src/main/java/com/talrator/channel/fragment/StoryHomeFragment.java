/*
 * Hosts the novel SDK's story home screen as a child fragment and supplies the rewarded video that
 * unlocks content. initData builds a reader config in custom reward mode, creates the SDK's home
 * fragment from it, and places that fragment into fl_content. When the SDK asks for an ad,
 * onShowCustomAd loads the "内容解锁激励视频" placement. The isReward field carries whether the reward
 * fired from onReward through to onClose.
 */
package com.talrator.channel.fragment;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.google.gson.Gson;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.talrator.channel.R;

public class StoryHomeFragment extends BaseFragment {

    /**
     * Reset to false when an ad loads and set to true on reward, so onClose reports whether this
     * playback earned the unlock.
     */
    private boolean isReward;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        NovReaderConfig config = new NovReaderConfig();
        // 内容解锁激励视频由自己的广告展示，通过解锁回调通知结果
        config.setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM);
        config.setUnlockListener(new INovUnlockListener() {
            @Override
            public void onUnlockStart(NovStory novStory, NovPage novPage) {

            }

            @Override
            public void onUnlockEnd(boolean isPlay, UnlockErrorStatus unlockErrorStatus, NovStory novStory, NovPage novPage) {

            }

            @Override
            public void onShowCustomAd(CustomAdCallback customAdCallback) {
                RewardVideoAdUtil.getInstance().loadAd("内容解锁激励视频", mContext, new RewardVideoExListener() {

                    @Override
                    public void onRewardFailed() {
                        // When the reward fails, a negative result is reported directly without an
                        // ad being shown.
                        customAdCallback.onRewardVerify(new NovRewardAdResult(false,null));
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        isReward = false;
                        RewardVideoAdUtil.getInstance().showAd(getActivity());
                    }

                    @Override
                    public void onReward(ATAdInfo atAdInfo) {
                        // 通知展示，需传递ecpm
                        customAdCallback.onShow(atAdInfo.getEcpm()+"");
                        isReward = true;
                    }

                    @Override
                    public void onClose(ATAdInfo atAdInfo) {
                        new Gson().toJson(new NovRewardAdResult(isReward, null));
                        // The verify result is sent on close, after any onShow, and isReward tells
                        // the SDK whether to unlock.
                        customAdCallback.onRewardVerify(new NovRewardAdResult(isReward, null));
                    }
                });
            }
        });

        NovWidgetHomeParams params = new NovWidgetHomeParams(config);
        Fragment fragment = NovSdk.factory().createStoryHome(params).getFragment();

        // commitAllowingStateLoss lets the transaction run even after the host's state has been
        // saved, at the cost of the change not being kept in that saved state.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, fragment) .commitAllowingStateLoss();
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_story_home;
    }
}
