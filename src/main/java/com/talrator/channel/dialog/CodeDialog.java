/*
 * Displays a code beside the nickname stored in preferences and lets the user copy the code to the
 * clipboard.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;

public class CodeDialog extends Dialog {
    public CodeDialog(Context context, String code) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_code_layout);
        TextView tvNickname = findViewById(com.talrator.channel.R.id.tv_nickname);
        TextView tvCode = findViewById(com.talrator.channel.R.id.tv_code);
        tvCode.setText(code);
        // When no nickname is stored, the default "" leaves the label blank.
        tvNickname.setText(SPUtils.getParam("nickname", "").toString());
        findViewById(com.talrator.channel.R.id.img_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes onto the clipboard as plain text with a toast, and the dialog
                // stays open after copying.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", code);
                clipboard.setPrimaryClip(clip);
                ToastUtil.showShortToast("复制成功");
            }
        });


    }
}
