/*
 * Bottom sheet that collects an export name and a target folder, then hands both to an OutListener
 * together with a format code when the user taps one of two export rows. A banner ad is shown
 * while the sheet is open and torn down in dismiss. The path field starts at the app's external
 * Downloads directory and changes only through the SelectFloderDialog callback. The name is read
 * from the tvName text, which holds either the timestamped default or the text returned by
 * PublicEditDialog.
 */
package com.belsaro.dinyan.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.util.BannerAdUtil;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.DirData;
import com.belsaro.dinyan.myinterface.OutListener;
import com.belsaro.dinyan.myinterface.SelectFloderListener;

public class OutWordDialog  extends BottomSheetDialog {

    private String path;
    private BannerAdUtil bannerAdUtil;
    private FrameLayout flBanner;

    public OutWordDialog(Context context, OutListener listener) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_out_word_layout);

        path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();

        flBanner = findViewById(R.id.fl_banner);

        bannerAdUtil = new BannerAdUtil();
        bannerAdUtil.showAd(context,CApplication.getInstance().getPlacementId("Banner"),flBanner);

        TextView tvFolder = findViewById(R.id.tv_folder);
        TextView tvName = findViewById(R.id.tv_name);

        // The time pattern separates its fields with dots rather than colons, which are reserved
        // in file names on some file systems.
        tvName.setText("泰裤辣 " + DateUtil.getCurrentDate("yyyy-MM-dd HH.mm.ss"));

        tvFolder.setOnClickListener((v) -> {
            new SelectFloderDialog(context, "文档保存至", new SelectFloderListener() {
                @Override
                public void sclectDir(DirData dirData) {
                    // Only this callback replaces path; the label shows the directory's display
                    // name, while path keeps its full location.
                    path = dirData.getPath();
                    tvFolder.setText( dirData.getName());
                }
            }).show();
        });


        tvName.setOnClickListener((v) -> {
            new PublicEditDialog(tvName.getContext(), "重命名",new PublicEditInterface() {
                @Override
                public void enter(String content) {
                    // The export handlers read the name from this TextView when they are clicked,
                    // so a rename made at any point before export is the one used.
                    tvName.setText(content);
                }
                @Override
                public void cancle() {

                }
            }).show();
        });

        findViewById(R.id.ll_word).setOnClickListener((v) -> {
            // Dismissing first also releases the banner through the override below, before the
            // listener starts work. The ll_word row passes code 1 and the ll_pdf row passes code
            // 2.
            dismiss();
            listener.outType(1,tvName.getText().toString(),path);
        });

        findViewById(R.id.ll_pdf).setOnClickListener((v) -> {
            dismiss();
            listener.outType(2,tvName.getText().toString(),path);
        });
    }

    @Override
    public void dismiss() {
        // Ad teardown is tied to dismiss, so the banner is released both when a row exports and
        // when the sheet is simply closed.
        super.dismiss();
        if (bannerAdUtil != null){
            bannerAdUtil.destroyAd();
        }
    }
}
