/*
 * Plain dialog that shows a caller-supplied drawable and title and closes when its single button
 * is tapped; it reports nothing back, so a caller that needs to act afterwards would have to watch
 * for dismissal itself.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.belsaro.dinyan.R;

public class PaperErasureDialog extends Dialog {

    public PaperErasureDialog(Context context,@DrawableRes int resId,String title) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_paper_erasure_layout);
        ImageView imageView = findViewById(R.id.img_image);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        imageView.setImageResource(resId);
        findViewById(R.id.btn_start_camera).setOnClickListener(v -> {
            dismiss();
        });
    }
}
