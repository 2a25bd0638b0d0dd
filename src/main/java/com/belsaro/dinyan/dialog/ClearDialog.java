/*
 * Shows a dialog where the user picks which of three stores to clear: browsing history rows,
 * search history rows, and the app cache directory. A banner ad is loaded into the dialog when it
 * is built and destroyed when it is dismissed. Tapping a checkbox icon flips its flag and its
 * image. Confirm requests an interstitial ad, deletes each selected store, then closes the dialog.
 * Cancel requests the same ad and closes without deleting anything.
 */
package com.belsaro.dinyan.dialog;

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
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.data.WebHistroyData;
import com.belsaro.dinyan.model.SearchHistroy;
import com.belsaro.dinyan.util.FileUtil;

import org.litepal.LitePal;

public class ClearDialog extends Dialog {
    /**
     * Each flag marks one store as selected: clear1 for WebHistroyData rows, clear2 for
     * SearchHistroy rows, clear3 for the cache directory. The icon listeners and the confirm
     * handler share these fields, and they start true, so every store is selected when the dialog
     * opens.
     */
    private boolean clear1 = true;
    private boolean clear2 = true;
    private boolean clear3 = true;

    /**
     * Kept as a field so that dismiss can destroy the banner this instance loaded.
     */
    private BannerAdUtil bannerAdUtil;

    private FrameLayout flBanner;
    public ClearDialog(Activity context) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_clear_layout);

        flBanner = findViewById(R.id.fl_banner);
        bannerAdUtil = new BannerAdUtil();
        bannerAdUtil.showAd(context, CApplication.getInstance().getPlacementId("Banner"), flBanner);

        ImageView imgClear1 = findViewById(R.id.img_clear_1);
        ImageView imgClear2 = findViewById(R.id.img_clear_2);
        ImageView imgClear3 = findViewById(R.id.img_clear_3);

        // Because every flag starts true, all three branches run on first display and every icon
        // starts checked.
        if (clear1) {
            imgClear1.setImageResource(R.mipmap.icon_check_bg);
        }

        if (clear2) {
            imgClear2.setImageResource(R.mipmap.icon_check_bg);
        }

        if (clear3) {
            imgClear3.setImageResource(R.mipmap.icon_check_bg);
        }

        imgClear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip first, then pick the image from the new value, so a checked icon becomes
                // normal and a normal icon becomes checked.
                clear1 = !clear1;
                if (clear1) {
                    imgClear1.setImageResource(R.mipmap.icon_check_bg);
                } else {
                    imgClear1.setImageResource(R.mipmap.icon_normal_bg);
                }
            }
        });

        imgClear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear2 = !clear2;
                if (clear2) {
                    imgClear2.setImageResource(R.mipmap.icon_check_bg);
                } else {
                    imgClear2.setImageResource(R.mipmap.icon_normal_bg);
                }
            }
        });

        imgClear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear3 = !clear3;
                if (clear3) {
                    imgClear3.setImageResource(R.mipmap.icon_check_bg);
                } else {
                    imgClear3.setImageResource(R.mipmap.icon_normal_bg);
                }
            }
        });




        findViewById(R.id.tv_dialog_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only starts the interstitial load. showAd runs later in adLoaded, after the
                // deletions below and dismiss have already run. A failed load and the close
                // callback are both ignored.
                InterstitialAdUtil.getInstance().loadAd(context, "插屏", new IntersititialAdListener() {
                    @Override
                    public void adLoaded() {
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adLoadFail(AdError adError) {

                    }

                    @Override
                    public void adClose() {

                    }
                });
                // These deletions run on the click thread in a fixed order: browsing rows, then
                // search rows, then the cache directory through FileUtil. Only stores whose flag
                // is still true are cleared.
                if (clear1) {
                    LitePal.deleteAll(WebHistroyData.class);
                }
                if (clear2) {
                    LitePal.deleteAll(SearchHistroy.class);
                }
                if (clear3) {
                    FileUtil.deleteDirOrFile(context.getCacheDir());
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the same interstitial as confirm, but nothing is deleted.
                InterstitialAdUtil.getInstance().loadAd(context, "插屏", new IntersititialAdListener() {
                    @Override
                    public void adLoaded() {
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adLoadFail(AdError adError) {

                    }

                    @Override
                    public void adClose() {

                    }
                });
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Destroying the banner here ties its lifetime to the dialog, for both the confirm and the
        // cancel paths.
        if (bannerAdUtil != null) bannerAdUtil.destroyAd();
    }
}
