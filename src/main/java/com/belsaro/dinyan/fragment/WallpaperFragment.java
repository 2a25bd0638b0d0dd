/*
 * Shows a three-column grid of wallpapers fetched from the server each time the fragment becomes
 * visible, pre-checking the item whose address matches the saved "wallpaper" preference. A tap may
 * first require a rewarded video. The choice is saved when the reward fires before the ad closes,
 * when the ad fails, or when that placement is off. Closing without a reward opens the VIP screen
 * instead. On a 200 reply the preference and the check flags are updated together. A native ad is
 * loaded into its own view at init and destroyed with the fragment.
 */
package com.belsaro.dinyan.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.PictureAdapter;
import com.belsaro.dinyan.model.PictureData;
import com.belsaro.dinyan.model.PictureTypeData;
import com.belsaro.dinyan.model.PictureTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class WallpaperFragment extends BaseFragment {

    private RecyclerView rvList;
    /**
     * Address of the saved wallpaper, re-read from preferences on every visibility change and
     * compared with each fetched address to pick the pre-checked item.
     */
    private String checkPath;
    /**
     * Created only when the native placement is enabled, so it stays null otherwise; onDestroy
     * checks for that.
     */
    private NativeAdUtil nativeAdUtil;
    private ATNativeAdView atNativeAdView;


    @Override
    protected void initView() {
        rvList = fvbi(R.id.rv_list);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initData() {
        // The container's current measured size is passed to the loader as the requested ad size.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil = new NativeAdUtil();
            // The ad is shown only from the loaded callback, so showing always follows a
            // successful load; load failures and close events are ignored and leave the view as it
            // is.
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView view, ATAdInfo atAdInfo) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {

                }
            });
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshing only when the page turns visible and re-reading the preference first keeps
        // the check mark in line with the latest save.
        if (isVisibleToUser) {
            checkPath = SPUtils.getParam("wallpaper", "").toString();
            getData();
        }
    }


    private void getData() {
        HttpBuiler.getBuilder("http://api.service.example/yg-api/article/info/picture/listByType?pictureType=20",
                null).
                build().
                execute(new GenericsCallback<PictureTypeModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(PictureTypeModel response, int i) {
                        // A null or empty list leaves the grid as it was.
                        List<PictureTypeData> pictureTypeData = new ConvertUtil<List<PictureTypeData>>(mContext).convert(response);
                        if (pictureTypeData != null && pictureTypeData.size() > 0) {
                            List<PictureData> pictureDatas = new ArrayList<>();
                            for (PictureTypeData pictureTypeData1 : pictureTypeData) {
                                PictureData pictureData = new PictureData();
                                pictureData.setCheck(false);
                                // Calling equals on checkPath keeps a null picture address from
                                // throwing. If the saved path equals the third item's address,
                                // only that item starts checked.
                                if (checkPath.equals(pictureTypeData1.getPictureAddr())) {
                                    pictureData.setCheck(true);
                                }
                                pictureData.setPath(pictureTypeData1.getPictureAddr());
                                pictureDatas.add(pictureData);
                            }
                            // Each successful fetch builds a new adapter and layout manager,
                            // replacing the old ones. The click listener captures this adapter, so
                            // position indexes this list.
                            PictureAdapter pictureAdapter = new PictureAdapter(pictureDatas);
                            rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
                            rvList.setAdapter(pictureAdapter);
                            pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    showReward(position, pictureAdapter);
                                }
                            });
                        }
                    }

                });
    }

    /**
     * Set false when a video loads and true when its reward callback fires; onClose reads it to
     * choose between saving and the VIP screen.
     */
    private boolean isReward;

    private void showReward(int position, PictureAdapter pictureAdapter) {
        if (CApplication.getInstance().isShowAd("激励视频")) {
            showDialog("提示", "获取资源中，请稍后...");
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardFailed(ATAdInfo atAdInfo) {
                    // A failed video still saves the pick, so an ad failure does not block the
                    // user.
                    dissmiss();
                    checkWallpaper(pictureAdapter.getData().get(position).getPath(), pictureAdapter, position);
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // Reset before showing so a reward from an earlier video cannot carry over to
                    // this one.
                    isReward = false;
                    RewardVideoAdUtil.getInstance().showAd(getActivity());
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo atAdInfo) {
                    // Reward granted means save; closing without the reward opens VIP and leaves
                    // the picture unsaved.
                    if (isReward) {
                        checkWallpaper(pictureAdapter.getData().get(position).getPath(), pictureAdapter, position);
                    } else {
                        toClass(VipActivity.class);
                    }
                }
            });
        } else {
            checkWallpaper(pictureAdapter.getData().get(position).getPath(), pictureAdapter, position);
        }
    }


    /**
     * Posts a JSON body with pictureUrl and userId. userId is read from preferences with default
     * 0L and turned into text by concatenation, so a missing id is sent as "0".
     */
    private void checkWallpaper(String url, PictureAdapter pictureAdapter, int position) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pictureUrl", url);
        paramsMap.put("userId", SPUtils.getParam("userId", 0l) + "");
        HttpBuiler.postStringBuilder("http://api.service.example/yg-api/article/info/saveMypicture")
                .content(new Gson().toJson(paramsMap))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(PublicData response, int i) {
                        // Only code 200 counts as success; network errors are silently ignored.
                        // All flags are cleared before the chosen one is set, so exactly one item
                        // ends up checked, and the stored path drives the next visibility refresh.
                        if (response.getCode() == 200) {
                            ToastUtil.showShortToast("壁纸保存成功");
                            for (PictureData pictureData : pictureAdapter.getData()) {
                                pictureData.setCheck(false);
                            }
                            SPUtils.setParam("wallpaper", pictureAdapter.getData().get(position).getPath());
                            pictureAdapter.getData().get(position).setCheck(true);
                            pictureAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShortToast("壁纸保存失败");
                        }
                    }
                });
    }


    @Override
    protected void initClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAdUtil != null) {
            // Frees the native ad only if it was created in initData.
            nativeAdUtil.destroyAd();
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_wallpaper;
    }
}
