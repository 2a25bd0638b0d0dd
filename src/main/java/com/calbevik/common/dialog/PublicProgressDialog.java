/*
 * Modal loading dialog whose icon spins while shown. show starts an endless linear rotation after
 * the dialog appears, and dismiss stops it before closing. An empty message hides the text line.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevik.common.R;

/**
 * 加载中弹窗：旋转图标 + 提示文字
 */
public class PublicProgressDialog extends Dialog {

    /**
     * Held so show can start its animation and dismiss can clear it.
     */
    private ImageView imgProgress;

    public PublicProgressDialog(Context context, String message) {
        this(context, "", message);
    }

    public PublicProgressDialog(Context context, String title, String message) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_progress_layout);
        imgProgress = findViewById(R.id.img_progress);
        TextView tvContent = findViewById(R.id.tv_progress_content);
        // An empty or null message hides the text view instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(message);
        }
        // Neither back nor outside taps close it, so callers must call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Pivots at the image's center (0.5 of its own width and height), one turn per 1000 ms,
        // repeating at constant speed.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        imgProgress.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // Clearing first stops the endless animation, so it does not keep running for a closed
        // dialog.
        imgProgress.clearAnimation();
        super.dismiss();
    }
}
