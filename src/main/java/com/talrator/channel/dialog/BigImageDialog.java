/*
 * Shows one picture in a dialog: the constructor sets the layout and passes the given URL and the
 * layout's image view to ImageLoaderManager, adding no buttons or listeners.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.calbevik.common.util.ImageLoaderManager;
import com.belsaro.dinyan.R;

public class BigImageDialog extends Dialog {
    public BigImageDialog(Context context, String url) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_big_image_layout);
        ImageView imgBigImage = findViewById(com.talrator.channel.R.id.img_big_image);
        ImageLoaderManager.loadImage(context, url, imgBigImage);

    }
}
