/*
 * Collects a bookmark title and web address for a directory the caller already chose, and hands
 * them back through AddBookmarkListener rather than saving them itself. The cancel view only
 * closes the dialog. The confirm view checks the title, then the address, then the directory, and
 * stops at the first failure with a toast. Once all three pass, it normalises the address, reports
 * it and dismisses.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.myinterface.AddBookmarkListener;
import com.belsaro.dinyan.R;

public class AddBookmarkDialog extends Dialog {

    /**
     * The confirm handler reads the constructor parameter of the same name, which shadows this
     * field inside the constructor.
     */
    private long dirId;
    public AddBookmarkDialog(Context context, String name, long dirId, AddBookmarkListener addBookmarkListener) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_add_bookmark_layout);

        this.dirId = dirId;
        EditText edtTitle = findViewById(com.talrator.channel.R.id.edt_title);
        EditText edtUrl = findViewById(com.talrator.channel.R.id.edt_url);
        TextView tvDir = findViewById(com.talrator.channel.R.id.tv_dir);
        // An empty name leaves the directory label showing the text the layout gives it.
        if (!name.isEmpty()) tvDir.setText(name);
        findViewById(com.talrator.channel.R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(com.talrator.channel.R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtTitle.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("标题不能为空");
                    return;
                }
                if (edtUrl.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("网址不能为空");
                    return;
                }
                // A directory id of 0 counts as no directory chosen.
                if (dirId == 0) {
                    ToastUtil.showShortToast("请选择目录");
                    return;
                }
                if (edtUrl.getText().toString().startsWith("http")) {
                    addBookmarkListener.addBookmarkListener(edtTitle.getText().toString(), edtUrl.getText().toString(), dirId);
                } else {
                    addBookmarkListener.addBookmarkListener(edtTitle.getText().toString(), "https://" + edtUrl.getText().toString(), dirId);
                }

                // Dismissal comes only after the listener returns, so any failed check above keeps
                // the dialog open for correction.
                dismiss();
            }
        });

    }
}
