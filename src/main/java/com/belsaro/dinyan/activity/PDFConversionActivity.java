/*
 * Shows a two-column menu of three conversion tiles, along with an interstitial and an optional
 * native ad. Tapping a tile opens ConversionNoticeActivity with a "type" extra of 4, 3 or 2. These
 * are the same codes that MakePDFConversionActivity maps to its endpoints and button labels.
 */
package com.belsaro.dinyan.activity;

import android.os.Bundle;
import android.util.Log;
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
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.MainAdapter;

import java.util.ArrayList;
import java.util.List;

public class PDFConversionActivity extends BaseActivity {

    private RecyclerView rvList;
    private NativeAdUtil nativeAdUtil;
    private ATNativeAdView atNativeAdView;

    @Override
    protected void setView() {
        setBack();
        setTitle("PDF转换");
        rvList = fvbi(R.id.rv_list);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void setData() {
        // The interstitial is shown as soon as it loads; close and failure callbacks do nothing.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
        initAdapter();
        initNative();
    }

    private void initNative() {
        nativeAdUtil = new NativeAdUtil();
        // The ad size is taken from the view's current width and height at the moment this runs.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        // The native ad is loaded only when the placement is enabled; otherwise the view is left
        // unused.
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // Display happens only after the load callback fires, and closing the ad needs
                    // no extra handling here.
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // A failed load is only logged; the screen works without the ad.
                    Log.e("AdError", adError.getFullErrorInfo());
                }
            });
        }
    }

    private void initAdapter() {
        // The tile images, in order, are PDF, Word and Excel; each position maps to its type
        // below.
        List<Integer> stringList = new ArrayList<>();
        stringList.add(R.mipmap.icon_pdf_1_bg);
        stringList.add(R.mipmap.icon_pdf_2_bg);
        stringList.add(R.mipmap.icon_pdf_3_bg);
        MainAdapter mainAdapter = new MainAdapter(R.layout.item_pdf_layout, stringList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        rvList.setLayoutManager(gridLayoutManager);
        rvList.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // Position 0 gives type 4 (PDF), 1 gives type 3 (Word) and 2 gives type 2 (Excel).
                switch (position) {
                    case 0:
                        bundle.putInt("type", 4);
                        break;
                    case 1:
                        bundle.putInt("type", 3);
                        break;
                    case 2:
                        bundle.putInt("type", 2);
                        break;
                }
                // Goes through the notice screen rather than opening the conversion screen
                // directly.
                toClass(ConversionNoticeActivity.class, bundle);
            }
        });
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_pdfconversion;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

}
