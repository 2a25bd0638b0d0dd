/*
 * Shows a full-screen dialog with the welcome layout. Back presses and outside touches cannot
 * dismiss it, so only a caller's dismiss() closes it.
 */
package com.calbevik.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import com.calbevik.common.R;

/**
 * 全屏启动图遮罩：热启动开屏广告加载期间盖住页面
 */
public class WelcomeDialog extends Dialog {

    public WelcomeDialog(Activity activity) {
        super(activity, R.style.mydialog);
        setContentView(R.layout.dialog_welcome_layout);
        Window window = getWindow();
        if (window != null) {
            // Stretching the window after setContentView makes it fill the screen instead of
            // wrapping the layout.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
