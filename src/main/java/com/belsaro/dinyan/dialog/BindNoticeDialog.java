/*
 * Shows a notice with a close icon and a confirm button, and reports which one was tapped to a
 * PublicTextDialogInterface.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.belsaro.dinyan.R;

public class BindNoticeDialog extends Dialog {
    public BindNoticeDialog(Context context, PublicTextDialogInterface textDialogInterface) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_bing_notice_layout);
        findViewById(R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                textDialogInterface.cancleClick();
            }
        });
        findViewById(R.id.tv_dialog_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                textDialogInterface.enterClick();
            }
        });
        // Back and outside taps are disabled, so the dialog closes only through the two buttons,
        // and each of them always notifies the listener after dismissing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
