/*
 * Asks for one line of text and hides the title row when the title is empty. Submit trims the
 * input, and if anything remains it dismisses the dialog and passes the text to
 * editInterface.enter. The close icon dismisses and calls cancle. Outside touches do not close the
 * dialog, but the back key is left cancelable and closes it without calling cancle.
 */
package com.calbevik.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.util.ToastUtil;

/**
 * 通用单行输入弹窗：标题 + 输入框 + 确定，关闭图标为取消
 */
public class PublicEditDialog extends Dialog {

    public PublicEditDialog(Context context, String title, PublicEditInterface editInterface) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_eidt_layout);
        TextView tvTitle = findViewById(R.id.tv_title);
        EditText edtContent = findViewById(R.id.edt_content);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edtContent.getText().toString().trim();
                // Whitespace-only input trims to empty, so it shows a toast and keeps the dialog
                // open for another try.
                if (text.isEmpty()) {
                    ToastUtil.showShortToast("请输入内容");
                    return;
                }
                dismiss();
                editInterface.enter(text);
            }
        });
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                editInterface.cancle();
            }
        });
        setCanceledOnTouchOutside(false);
    }
}
