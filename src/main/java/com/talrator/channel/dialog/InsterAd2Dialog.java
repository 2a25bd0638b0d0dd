/*
 * Shows an image ad for an app download. The background image is loaded from imageUrl and a hand
 * icon is animated. The background and both download buttons all report the same downlaodUrl to
 * AppInsterAdListener and leave the dialog open. Only the close icon dismisses and then notifies
 * the listener.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.myinterface.AppInsterAdListener;
import com.talrator.channel.util.AnimationUtil;
import com.belsaro.dinyan.R;

public class InsterAd2Dialog extends Dialog {
    public InsterAd2Dialog(Context context, String downlaodUrl, String imageUrl, AppInsterAdListener appInsterAdListener) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_inster_ad_2_layout);

        ImageView imgBg = findViewById(com.talrator.channel.R.id.img_bg);

        ImageLoaderManager.loadImage(context, imageUrl, imgBg);

        ImageView imgHand = findViewById(com.talrator.channel.R.id.img_hand);

        AnimationUtil.startScaleAnimation(imgHand);

        findViewById(com.talrator.channel.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before close() means the listener runs with this dialog already gone.
                dismiss();
                appInsterAdListener.close();
            }
        });

        imgBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInsterAdListener.download(downlaodUrl);
            }
        });

        findViewById(com.talrator.channel.R.id.btn_download1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInsterAdListener.download(downlaodUrl);
            }
        });

        findViewById(com.talrator.channel.R.id.btn_download2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appInsterAdListener.download(downlaodUrl);
            }
        });


        // With both flags off, back presses and outside taps do nothing, so the close icon is the
        // user's only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Only passes on to Dialog.dismiss, with no extra cleanup.
     */
    @Override
    public void dismiss() {
        super.dismiss();

    }
}
