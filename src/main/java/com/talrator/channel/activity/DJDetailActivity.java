/*
 * Plays one drama from the DJXSdk drama SDK in the fl_container fragment slot, using the id passed
 * in the intent. setData reads the id and the number of episodes per unlock and builds
 * detailConfig in initWidget. It then requests the drama and, on success, creates the detail
 * widget and swaps its fragment in. Locked episodes go through idjxDramaUnlockListener, which
 * shows UnlockDialog and confirms an ad unlock. In showCustomAd it plays a reward video through
 * RewardVideoAdUtil and reports whether it was rewarded. The widget is destroyed in onDestroy.
 */
package com.talrator.channel.activity;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.google.gson.Gson;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.dialog.UnlockDialog;
import com.talrator.channel.myinterface.UnlockListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DJDetailActivity extends BaseActivity {

    /**
     * Drama id from the djId intent extra, or 0 when the extra is missing.
     */
    private long djId;
    private DJXDramaDetailConfig detailConfig;
    private long fromGid;
    /**
     * Handed to the widget as currentDuration. Nothing in this class assigns it, so it stays 0.
     */
    private int playDuration;

    /**
     * Passed to DJXDramaDetailConfig.obtain together with adMode and the unlock listener.
     */
    private int freeSet = 3;
    /**
     * Episodes granted per unlock, shown in UnlockDialog and sent in every DJXDramaUnlockInfo.
     * setData overwrites it from the stored unLock value.
     */
    private int lockSet = 1;
    private DJXDramaUnlockAdMode adMode = DJXDramaUnlockAdMode.MODE_SPECIFIC;
    /**
     * These flags keep Java's default false in this class. With enableContinuesUnlock false,
     * enterListener takes the default-mode branch, and infiniteScrollEnabled receives
     * enableInfiniteScroll as false.
     */
    private boolean insertDrawAd;
    private boolean enableContinuesUnlock;
    private boolean enableCustomReport;
    private boolean enableInfiniteScroll;
    private IDJXWidget dpWidget;
    private DJXWidgetDramaDetailParams.DJXDramaEnterFrom enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT;

    @Override
    protected void setView() {

    }

    @Override
    protected void setData() {
        djId = getIntent().getLongExtra("djId",0);
        // The stored value is unboxed by the cast to int, so it must be an Integer. 1 is used when
        // nothing is stored.
        lockSet = (int) SPUtils.getParam("unLock",1);
        // initWidget must run first, because onSuccess builds the widget from detailConfig.
        initWidget();
        List<Long> list = new ArrayList<>();
        list.add(djId);
        // The request takes a list of ids, and only this one id is sent.
        DJXSdk.service().requestDrama(list, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {

            @Override
            public void onSuccess(List<? extends DJXDrama> list, DJXOthers djxOthers) {
                // Only the first returned drama is used. An empty list or an error leaves the
                // container empty, and so does an answer after the screen was closed.
                if (list.size()>0 && !isDestroyed()){
                    drama = list.get(0);
                    if (drama != null){
                        // The widget starts at the drama's current episode index, with
                        // playDuration as its position. fromGid is passed as the fixed string -1.
                        dpWidget = DJXSdk.factory().createDramaDetail(DJXWidgetDramaDetailParams.obtain(
                                                drama.id,
                                                drama.index, // 设置当前剧集索引
                                                detailConfig
                                        )
                                        .currentDuration(playDuration) // 设置当前剧集时长
                                        .fromGid("-1")
                                        .from(enterFrom)
                        );
                        if (dpWidget != null) {
                            // commitNowAllowingStateLoss swaps the fragment in synchronously and
                            // does not throw if the activity state has already been saved.
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, dpWidget.getFragment()).commitNowAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onError(DJXError djxError) {

            }
        });
    }

    /**
     * Drama taken from the first result in onSuccess.
     */
    private DJXDrama drama;
    /**
     * Every override only calls super, so this listener adds nothing beyond being registered
     * through detailConfig.
     */
    private IDJXDramaListener dramaDetailListener = new IDJXDramaListener() {
        @Override
        public void onDJXSeekTo(int type, long position) {
            super.onDJXSeekTo(type, position);
        }

        @Override
        public void onDJXPageChange(int index, Map<String, Object> extraInfo) {
            super.onDJXPageChange(index, extraInfo);
        }

        @Override
        public void onDJXVideoPlay(Map<String, Object> extraInfo) {
            super.onDJXVideoPlay(extraInfo);
        }

        @Override
        public void onDJXVideoPause(Map<String, Object> extraInfo) {
            super.onDJXVideoPause(extraInfo);
        }

        @Override
        public void onDJXVideoContinue(Map<String, Object> extraInfo) {
            super.onDJXVideoContinue(extraInfo);
        }

        @Override
        public void onDJXVideoCompletion(Map<String, Object> extraInfo) {
            super.onDJXVideoCompletion(extraInfo);
        }

        @Override
        public void onDJXVideoOver(Map<String, Object> extraInfo) {
            super.onDJXVideoOver(extraInfo);
        }

        @Override
        public void onDJXClose() {
            super.onDJXClose();
        }

        @Override
        public void onDJXRequestStart(Map<String, Object> params) {
            super.onDJXRequestStart(params);
        }

        @Override
        public void onDJXRequestFail(int code, String msg, Map<String, Object> extraInfo) {
            super.onDJXRequestFail(code, msg, extraInfo);
        }

        @Override
        public void onDJXRequestSuccess(List<Map<String, Object>> drawData) {
            super.onDJXRequestSuccess(drawData);
        }

        @Override
        public void onDramaSwitch(Map<String, Object> srcParams) {
            super.onDramaSwitch(srcParams);
        }

        @Override
        public void onDramaGalleryShow(Map<String, Object> srcParams) {
            super.onDramaGalleryShow(srcParams);
        }

        @Override
        public void onDramaGalleryClick(Map<String, Object> srcParams) {
            super.onDramaGalleryClick(srcParams);
        }

        @Override
        public void onRewardDialogShow(Map<String, Object> extraInfo) {
            super.onRewardDialogShow(extraInfo);
        }

        @Override
        public void onUnlockDialogAction(String type, Map<String, Object> extraInfo) {
            super.onUnlockDialogAction(type, extraInfo);
        }

        @Override
        public void onDurationChange(long currentDuration) {
            super.onDurationChange(currentDuration);
        }

        @Override
        public View createCustomView(ViewGroup parent, Map<String, Object> params) {
            return super.createCustomView(parent, params);
        }
    };
    /**
     * Created anew in each unlockFlowStart and dismissed in unlockFlowEnd, so unlockFlowEnd
     * depends on unlockFlowStart having assigned it.
     */
    private UnlockDialog unlockDialog;

    /**
     * Reset when each unlock video loads and set in onReward. onClose reports its value to the
     * SDK.
     */
    boolean isReward;

    /**
     * Registered through adListener in initWidget. Every override only calls super.
     */
    private IDJXAdListener idjxAdListener = new IDJXAdListener() {

        @Override
        public void onDJXAdRequest(Map<String, Object> adParams) {
            super.onDJXAdRequest(adParams);
        }

        @Override
        public void onDJXAdRequestSuccess(Map<String, Object> adParams) {
            super.onDJXAdRequestSuccess(adParams);
        }

        @Override
        public void onDJXAdRequestFail(int code, String msg, Map<String, Object> adParams) {
            super.onDJXAdRequestFail(code, msg, adParams);
        }

        @Override
        public void onDJXAdFillFail(Map<String, Object> adParams) {
            super.onDJXAdFillFail(adParams);
        }

        @Override
        public void onDJXAdShow(Map<String, Object> adParams) {
            super.onDJXAdShow(adParams);
        }

        @Override
        public void onDJXAdPlayStart(Map<String, Object> adParams) {
            super.onDJXAdPlayStart(adParams);
        }

        @Override
        public void onDJXAdPlayPause(Map<String, Object> adParams) {
            super.onDJXAdPlayPause(adParams);
        }

        @Override
        public void onDJXAdPlayContinue(Map<String, Object> adParams) {
            super.onDJXAdPlayContinue(adParams);
        }

        @Override
        public void onDJXAdPlayComplete(Map<String, Object> adParams) {
            super.onDJXAdPlayComplete(adParams);
        }

        @Override
        public void onDJXAdClicked(Map<String, Object> adParams) {
            super.onDJXAdClicked(adParams);
        }

        @Override
        public void onRewardVerify(Map<String, Object> extraInfo) {
            super.onRewardVerify(extraInfo);
        }

        @Override
        public void onSkippedVideo(Map<String, Object> extraInfo) {
            super.onSkippedVideo(extraInfo);
        }
    };
    public static String UNLOCK_ACTION_CANCEL = "unlock_action_cancel";
    public static String UNLOCK_ACTION_CONFIRM = "unlock_action_confirm";

    /**
     * unlockFlowStart asks the user through UnlockDialog, showCustomAd plays the app's own reward
     * video, and unlockFlowEnd closes the dialog.
     */
    private IDJXDramaUnlockListener idjxDramaUnlockListener = new IDJXDramaUnlockListener() {
        @Override
        public void unlockFlowStart(DJXDrama djxDrama, UnlockCallback unlockCallback, Map<String, ?> params) {
            //显示内容解锁弹窗
            unlockDialog = new UnlockDialog(mContext, lockSet, new UnlockListener() {
                @Override
                public void enterListener() {
                    // Both branches confirm an ad unlock of lockSet episodes for this drama and
                    // differ only in the unlock mode. With the flag false, UNLOCKTYPE_DEFAULT is
                    // used.
                    if (enableContinuesUnlock) {
                        DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(
                                djxDrama.id,
                                lockSet,
                                DJXDramaUnlockMethod.METHOD_AD,
                                false,
                                null,
                                false,
                                DJXUnlockModeType.UNLOCKTYPE_CONTINUES
                        );
                        unlockCallback.onConfirm(unlockInfo);
                    } else {
                        DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(
                                djxDrama.id,
                                lockSet,
                                DJXDramaUnlockMethod.METHOD_AD,
                                false,
                                null,
                                false,
                                DJXUnlockModeType.UNLOCKTYPE_DEFAULT
                        );
                        unlockCallback.onConfirm(unlockInfo);
                    }
                }

                @Override
                public void closeListener() {
                    // Closing the dialog still calls onConfirm, with the same id, count and ad
                    // method. Only the sixth argument is true and the mode is continuous, so both
                    // dialog outcomes answer the callback.
                    DJXDramaUnlockInfo unlockInfo = new DJXDramaUnlockInfo(
                            djxDrama.id,
                            lockSet,
                            DJXDramaUnlockMethod.METHOD_AD,
                            false,
                            null,
                            true,
                            DJXUnlockModeType.UNLOCKTYPE_CONTINUES
                    );
                    unlockCallback.onConfirm(unlockInfo);
                }
            });
            unlockDialog.show();
        }

        @Override
        public void unlockFlowEnd(DJXDrama djxDrama, UnlockErrorStatus unlockErrorStatus, Map<String, ?> params) {

            // Dismisses the dialog whatever the error status is.
            unlockDialog.dismiss();

        }

        @Override
        public void showCustomAd(DJXDrama djxDrama, CustomAdCallback customAdCallback) {

            // Loads a reward video under the unlock placement. The SDK learns the outcome only
            // through customAdCallback.
            RewardVideoAdUtil.getInstance().loadAd("内容解锁激励视频", DJDetailActivity.this.mContext, new RewardVideoExListener() {
                @Override
                public void onRewardFailed() {
                    ToastUtil.showShortToast("广告获取失败,请稍后重试");
                    // A failed load reports a false result to the SDK right after the toast.
                    customAdCallback.onRewardVerify(new DJXRewardAdResult(false,null));
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    // Cleared only once a video has loaded, just before it is shown, so each video
                    // starts unrewarded.
                    isReward = false;
                    RewardVideoAdUtil.getInstance().showAd(activity);
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // The ad's eCPM is sent to onShow as a string when the reward is earned, not
                    // when the video first appears.
                    customAdCallback.onShow(atAdInfo.getEcpm()+"");
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo atAdInfo) {
                    String rewardResult = new Gson().toJson(new DJXRewardAdResult(isReward, null));
                    // Reports true only if onReward fired for this video, and false for a video
                    // closed early.
                    customAdCallback.onRewardVerify(new DJXRewardAdResult(isReward,null));
                }
            });

        }
    };

    private void initWidget() {
        // adMode, freeSet and the unlock listener are fixed when obtain runs. A later change to
        // lockSet, such as the one in setData, still takes effect, because the dialog and the
        // unlock info read the field when the flow runs.
        detailConfig = DJXDramaDetailConfig
                .obtain(adMode, freeSet, idjxDramaUnlockListener)// 传入解锁回调实例
                // 可选，设置无限滑动按钮默认是否开启
                .infiniteScrollEnabled(enableInfiniteScroll)
                // 可选，监听剧集详情事件回调
                .listener(dramaDetailListener)
                // 可选，监听广告事件回调
                .adListener(idjxAdListener)
                // 可选，是否隐藏喜欢按钮
                .hideLikeButton(false)
                // 可选，是否隐藏收藏按钮
                .hideFavorButton(false)
                // 可选，是否隐藏激励弹窗
                .hideRewardDialog(true)
                // 可选，是否隐藏返回按钮
                .hideBack(false, null)
                // 可选，是否隐藏上方的剧集信息，例如标题
                .hideTopInfo(false)
                // 可选，是否隐藏底部的剧集信息，例如当前剧集下标
                .hideBottomInfo(false)
                // 可选，是否隐藏更多按钮
                .hideMore(false)
                // 可选，是否隐藏移动网络提示
                .hideCellularToast(false);

    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_djdetail;
    }

    @Override
    protected void onDestroy() {
        // dpWidget stays null when the drama request failed or returned nothing, hence the null
        // check.
        super.onDestroy();
        if (dpWidget != null) {
            dpWidget.destroy();
        }
    }
}
