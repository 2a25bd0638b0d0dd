/*
 * Asks for a new folder name in a dialog built on a shared edit layout. Cancel just dismisses.
 * Confirm trims the input and rejects an empty result with a toast, keeping the dialog open.
 * Otherwise it passes the name to the listener and then dismisses.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.myinterface.CreateDirListener;

/**
 * 新建文件夹：输入名称，确定后回调 saveListener(名称)
 */
public class CreateDirDialog extends Dialog {

    public CreateDirDialog(Context context, CreateDirListener listener) {
        // listener must not be null, because the confirm handler calls it without a check.
        super(context, R.style.mydialog);
        setContentView(com.calbevik.common.R.layout.dialog_eidt_layout);
        TextView tvTitle = findViewById(com.calbevik.common.R.id.tv_dialog_title);
        EditText edtContent = findViewById(com.calbevik.common.R.id.edt_content);
        tvTitle.setText("新建文件夹");
        edtContent.setHint("请输入文件夹名称");

        findViewById(com.calbevik.common.R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(com.calbevik.common.R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim, input of only spaces counts as empty, and input like "  docs "
                // reaches the listener as "docs".
                String name = edtContent.getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtil.showShortToast("文件夹名称不能为空");
                    return;
                }
                listener.saveListener(name);
                dismiss();
            }
        });
    }
}
