/*
 * Collects a bookmark title and URL for a directory fixed by the caller, checks them, and hands
 * them to an AddBookmarkListener without saving anything itself. The directory name and id arrive
 * through the constructor and this dialog offers no way to pick another, so a zero id can only be
 * reported back to the user.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.myinterface.AddBookmarkListener;

public class AddBookmarkDialog extends Dialog {
    private long dirId;

    public AddBookmarkDialog(Context context, String name, long dirId, AddBookmarkListener listener) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_add_bookmark_layout);
        this.dirId = dirId;
        EditText edtTitle = findViewById(R.id.edt_title);
        EditText edtUrl = findViewById(R.id.edt_url);
        TextView tvDir = findViewById(R.id.tv_dir);

        // An empty name leaves the directory label with whatever text the layout gives it.
        if (!name.isEmpty()) {
            tvDir.setText(name);
        }

        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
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
                // Zero is treated as no directory selected; the checks run in order, so only the
                // first failing one is toasted.
                if (dirId == 0) {
                    ToastUtil.showShortToast("请选择目录");
                    return;
                }
                if (edtUrl.getText().toString().startsWith("http")) {
                    listener.addBookmarkListener(edtTitle.getText().toString(), edtUrl.getText().toString(), dirId);
                } else {
                    listener.addBookmarkListener(edtTitle.getText().toString(), "https://" + edtUrl.getText().toString(), dirId);
                }
                dismiss();
            }
        });
    }
}
