/*
 * Shows a code for a link, lets the user copy that code, and opens the link in whatever app can
 * view it. The description text is built once from the code. The copy icon delegates to
 * copyToClipboard, the open button fires a view intent and the close icon dismisses; copying and
 * opening both leave the dialog open.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;

public class ComicDialog extends Dialog {
    public ComicDialog(Context context, String link, String code) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_comic_layout);
        TextView tvDesc = findViewById(com.talrator.channel.R.id.tv_desc);
        tvDesc.setText("提取码："+ code + "(来自剪切板)");
        findViewById(com.talrator.channel.R.id.img_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(context, code);
            }
        });

        findViewById(com.talrator.channel.R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uri.parse accepts any string, so a bad link surfaces only if startActivity finds
                // no handler.
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(com.talrator.channel.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Puts str on the clipboard as plain text and shows a toast. It is public, so callers can
     * reuse it outside the copy icon.
     */
    public void copyToClipboard(Context context, String str) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", str);
        clipboard.setPrimaryClip(clip);
        ToastUtil.showShortToast("提取码已经复制到剪切板");
    }
}
