/*
 * Shows a single image, loaded from the given URL through ImageLoaderManager, in a themed dialog
 * with no controls of its own.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.calbevik.common.util.ImageLoaderManager;
import com.belsaro.dinyan.R;

public class BigImageDialog extends Dialog {
    public BigImageDialog(Context context, String url) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_big_image_layout);
        ImageLoaderManager.loadImage(context, url, (ImageView) findViewById(R.id.img_big_image));
    }
}
