/*
 * Shows a three-column grid of the user's pictures to choose a wallpaper from, with an optional
 * native ad. Each time the fragment becomes visible to the user, setUserVisibleHint reads the
 * saved selection into checkPath and then calls getData. getData fetches the user's picture list
 * and rebuilds the adapter. It needs checkPath set first, because it compares each fetched URL
 * against it to mark the current choice. The ad helper is created in initData only when ads are
 * enabled, and it is released in onDestroy.
 */
package com.belsaro.dinyan.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.PictureAdapter;
import com.belsaro.dinyan.model.MyWallpaperData;
import com.belsaro.dinyan.model.MyWallpaperModel;
import com.belsaro.dinyan.model.PictureData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyWallpaperFragment extends BaseFragment {
    private ATNativeAdView atNativeAdView;
    private NativeAdUtil nativeAdUtil;
    private RecyclerView rvList;
    /**
     * Holds the path saved under the "wallpaper" key, or an empty string when none is saved; it is
     * refreshed before every fetch.
     */
    private String checkPath;

    @Override
    protected void initView() {
        rvList = fvbi(R.id.rv_list);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initData() {
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();

        // The same placement key string is used to check whether ads are enabled and to load and
        // show the ad.
        boolean showAd = CApplication.getInstance().isShowAd("\u539f\u751f");
        if (showAd) {
            nativeAdUtil = new NativeAdUtil();
            // The ad view's current size is passed to the loader. The ad is shown only after the
            // load callback fires, and a failed load leaves the view untouched.
            nativeAdUtil.loadNativeAd(mContext, "\u539f\u751f", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    nativeAdUtil.showNativeAd("\u539f\u751f", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView adView, ATAdInfo entity) {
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
    protected void initClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_my_wallpaper;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This is read before getData so that the URL comparisons use the latest saved choice;
            // toString turns the stored value into a String for equals.
            checkPath = SPUtils.getParam("wallpaper", "").toString();
            getData();
        }
    }

    private void getData() {
        // The request URL ends with the stored userId, or 0 when none is saved. Request errors are
        // ignored, so the grid keeps whatever it showed before.
        HttpBuiler.getBuilder("http://api.example/yg-api/article/info/getMyPictureList/" + SPUtils.getParam("userId", 0L), null).build().execute(new GenericsCallback<MyWallpaperModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(MyWallpaperModel response, int id) {
                List<MyWallpaperData> datas = new ConvertUtil<MyWallpaperData>(mContext).convert(response);
                if (datas != null && datas.size() > 0) {
                    List<PictureData> pictureDataList = new ArrayList<>();
                    // The first entry ("0") stands for the default wallpaper
                    PictureData bean = new PictureData();
                    bean.setPath("0");
                    bean.setCheck(true);
                    pictureDataList.add(bean);
                    // A fetched URL that matches the saved path unchecks the default entry and is
                    // checked itself. Example: fetched URLs A and B with saved path B give
                    // [default unchecked, A unchecked, B checked]. If several URLs equal the saved
                    // path, each of them ends up checked.
                    for (MyWallpaperData data : datas) {
                        PictureData pictureData = new PictureData();
                        pictureData.setCheck(false);
                        if (checkPath.equals(data.getPictureUrl())) {
                            bean.setCheck(false);
                            pictureData.setCheck(true);
                        }
                        pictureData.setPath(data.getPictureUrl());
                        pictureDataList.add(pictureData);
                    }
                    PictureAdapter pictureAdapter = new PictureAdapter(pictureDataList);
                    rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
                    rvList.setAdapter(pictureAdapter);
                    pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // Only one entry stays selected. Every entry is cleared before the
                            // tapped one is checked. Its path is then saved under "wallpaper" so
                            // the next visit starts from it, and the whole grid is redrawn.
                            for (PictureData pictureData : pictureAdapter.getData()) {
                                pictureData.setCheck(false);
                            }
                            pictureAdapter.getData().get(position).setCheck(true);
                            SPUtils.setParam("wallpaper", pictureDataList.get(position).getPath());
                            pictureAdapter.notifyDataSetChanged();
                        }
                    });
                }else {
                    // With an empty or null converted list, only the checked default entry is
                    // shown, and no click listener is attached.
                    List<PictureData> pictureDataList = new ArrayList<>();
                    PictureData bean = new PictureData();
                    bean.setPath("0");
                    bean.setCheck(true);
                    pictureDataList.add(bean);

                    PictureAdapter pictureAdapter = new PictureAdapter(pictureDataList);
                    rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
                    rvList.setAdapter(pictureAdapter);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAdUtil stays null when ads were disabled, so it is released only if initData
        // created it.
        if (nativeAdUtil != null) {
            nativeAdUtil.destroyAd();
        }
    }
}
