/*
 * Shows an intro screen for one of three image conversions, chosen by the "type" extra, and
 * forwards that same type to MakePDFConversionActivity when the button is pressed. setData sets
 * the title, subtitle and header background for the chosen type. It also loads an interstitial
 * that is shown as soon as it loads. When the native placement is enabled, it loads a native ad
 * into native_ad_view, and onDestroy releases that ad.
 */
package com.belsaro.dinyan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.belsaro.dinyan.R;

public class ConversionNoticeActivity extends BaseActivity {
    private TextView tvTitle,tvSubTitle,tvWord;
    private RelativeLayout rlBg;

    /**
     * Read from the intent with 1 as the default, and kept so the button can forward the same
     * value.
     */
    private int type;

    private ATNativeAdView atNativeAdView;
    private NativeAdUtil nativeAdUtil;

    @Override
    protected void setView() {
        setBack();
        rlBg=fvbi(R.id.rl_title_bg);
        tvTitle=fvbi(R.id.tv_title1);
        tvSubTitle=fvbi(R.id.tv_sub_title);
        tvWord=fvbi(R.id.tv_word);

        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void setData() {
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adClose() {

            }

            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });

        type=getIntent().getIntExtra("type",1);
        // There is no branch for 1 or any other value, so for those the title, subtitle,
        // background and tvWord visibility keep whatever the layout sets. tvWord is made visible
        // only for type 3.
        switch (type){
            case 2:
                tvTitle.setText("图片 转 Excel");
                tvSubTitle.setText("将 图片 转换为 Excel 文件");
                tvWord.setVisibility(View.GONE);
                rlBg.setBackgroundResource(R.mipmap.excel_bg);
                break;
            case 3:
                tvTitle.setText("图片 转 Word");
                tvSubTitle.setText("将 图片 转换为 Word 文件");
                tvWord.setVisibility(View.VISIBLE);
                rlBg.setBackgroundResource(R.mipmap.word_bg);
                break;
            case 4:
                tvTitle.setText("图片 转 PDF");
                tvSubTitle.setText("将 图片 转换为 PDF 文件");
                tvWord.setVisibility(View.GONE);
                rlBg.setBackgroundResource(R.mipmap.pdf_bg);
                break;
        }
        // The view's size at this point is what gets passed as the requested ad size.
        int width=atNativeAdView.getWidth();
        int height=atNativeAdView.getHeight();
        // When this check fails, nativeAdUtil stays null, which is why onDestroy tests it before
        // calling destroyAd.
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil = new NativeAdUtil();
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // The ad is shown only after the load callback fires. The close callback is
                    // empty, so closing the ad changes nothing else on this screen.
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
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
    protected void setClick() {
        fvbi(R.id.btn_check).setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            // Passes on the same type read in setData, including the default 1 when no extra was
            // given.
            bundle.putInt("type",type);
            toClass(MakePDFConversionActivity.class,bundle);
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_conversion_notice;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAdUtil!=null){
            nativeAdUtil.destroyAd();
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
