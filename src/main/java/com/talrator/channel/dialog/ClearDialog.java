/*
 * Lets the user choose which of three stores to wipe while a banner ad shows: the WebHistroyData
 * table, the SearchHistroy table and the app cache folder. Three boolean flags hold the choices,
 * and each checkbox image toggles its own flag and icon. Both confirm and cancel request an
 * interstitial ad and close the dialog without waiting for it, but only confirm deletes the
 * checked items. The overridden dismiss tears down the banner, so the ad is released whenever the
 * dialog closes.
 */
package com.talrator.channel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.AdError;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.BannerAdUtil;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.talrator.channel.data.WebHistroyData;
import com.talrator.channel.model.SearchHistroy;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.util.FileUtil;

import org.litepal.LitePal;

public class ClearDialog extends Dialog {

    private BannerAdUtil bannerAdUtil;
    private FrameLayout flBanner;

    /**
     * All three start true, so every option is checked when the dialog opens, and confirming at
     * once clears everything.
     */
    private boolean clear1 = true;
    private boolean clear2 = true;
    private boolean clear3 = true;
    public ClearDialog(Activity context) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_clear_layout);

        flBanner = findViewById(com.talrator.channel.R.id.fl_banner);
        bannerAdUtil = new BannerAdUtil();
        // The banner loads into fl_banner under the placement id the application returns for
        // "Banner", and dismiss destroys it.
        bannerAdUtil.initAd(context, CApplication.getInstance().getPlacementId("Banner"), flBanner);

        ImageView imgClear1 = findViewById(com.talrator.channel.R.id.img_clear_1);
        ImageView imgClear2 = findViewById(com.talrator.channel.R.id.img_clear_2);
        ImageView imgClear3 = findViewById(com.talrator.channel.R.id.img_clear_3);

        // Field initialisers run before this body, so at this point each check is true and every
        // box starts with the checked icon.
        if (clear1) imgClear1.setImageResource(com.talrator.channel.R.mipmap.icon_check_bg);
        if (clear2) imgClear2.setImageResource(com.talrator.channel.R.mipmap.icon_check_bg);
        if (clear3) imgClear3.setImageResource(com.talrator.channel.R.mipmap.icon_check_bg);

        imgClear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first and the icon is picked from its new value, which keeps icon
                // and flag in step.
                clear1 = !clear1;
                if (clear1) {
                    imgClear1.setImageResource(com.talrator.channel.R.mipmap.icon_check_bg);
                } else {
                    imgClear1.setImageResource(com.talrator.channel.R.mipmap.icon_normal_bg);
                }
            }
        });

        imgClear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear2 = !clear2;
                if (clear2) {
                    imgClear2.setImageResource(com.talrator.channel.R.mipmap.icon_check_bg);
                } else {
                    imgClear2.setImageResource(com.talrator.channel.R.mipmap.icon_normal_bg);
                }
            }
        });

        imgClear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear3 = !clear3;
                if (clear3) {
                    imgClear3.setImageResource(com.talrator.channel.R.mipmap.icon_check_bg);
                } else {
                    imgClear3.setImageResource(com.talrator.channel.R.mipmap.icon_normal_bg);
                }
            }
        });


        findViewById(com.talrator.channel.R.id.tv_dialog_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is only requested here, and showAd runs later in adLoaded. Load
                // failures and closes are ignored, so clearing never depends on the ad.
                InterstitialAdUtil.getInstance().loadAd(context, "插屏", new IntersititialAdListener() {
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

                // The first two checked flags remove every row of their LitePal table, the third the
                // app's cache folder. Unchecked ones are left untouched.
                if (clear1) LitePal.deleteAll(WebHistroyData.class);

                if (clear2) LitePal.deleteAll(SearchHistroy.class);

                // The folder returned by getCacheDir is handed to FileUtil for deletion.
                if (clear3) FileUtil.deleteDirOrFile(context.getCacheDir());
                // The dialog closes straight after the ad request, without waiting for any ad
                // callback.
                dismiss();
            }
        });

        findViewById(com.talrator.channel.R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel requests the same interstitial but deletes nothing.
                InterstitialAdUtil.getInstance().loadAd(context, "插屏", new IntersititialAdListener() {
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

                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The banner is released after the window goes, so the ad view is freed however the dialog
        // is closed.
        if (bannerAdUtil != null) bannerAdUtil.destroyAd();
    }
}
