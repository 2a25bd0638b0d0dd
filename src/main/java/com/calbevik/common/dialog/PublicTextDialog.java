/*
 * Confirmation dialog that fills in a title and content and wires the cancel and confirm buttons.
 * Each button first dismisses the dialog and then calls the matching method of the supplied
 * interface.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PublicTextDialogInterface;

/**
 * 通用文字确认弹窗：标题 + 内容 + 取消/确定，点击任一按钮关闭并回调
 */
public class PublicTextDialog extends Dialog {

    /**
     * The interface must be non-null; it is used only when a button is tapped.
     */
    public PublicTextDialog(Context context, String title, String content, PublicTextDialogInterface textDialogInterface) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_public_text_layout);
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        TextView tvContent = findViewById(R.id.tv_dialog_content);
        // An empty or null title hides the title view; the content is set as given.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the callback open another dialog without
                // this one still on screen.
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
        // Outside taps are ignored, but cancelable stays at the Dialog default. Back therefore
        // closes the dialog without calling either method.
        setCanceledOnTouchOutside(false);
    }
}
