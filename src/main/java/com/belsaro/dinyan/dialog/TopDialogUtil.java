/*
 * Process-wide holder that shows one short text notice in a title-less dialog pinned to the top of
 * the window and closes it on request. The single instance keeps the last Dialog it created, so
 * showTopDialog replaces any earlier notice and dimissTopDialog closes whichever one is current.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belsaro.dinyan.R;

public class TopDialogUtil {

    Dialog dialog;
    public static TopDialogUtil instance;

    public static TopDialogUtil getInstance() {

        // Created lazily on first use; later calls return the same object, so every caller shares
        // one dialog field.
        if (instance == null)
            instance = new TopDialogUtil();
        return instance;

    }

    public void showTopDialog(String content, Context context){

        // The previous dialog is closed before it is replaced, so dimissTopDialog() closes the
        // only one shown.
        dimissTopDialog();
        dialog = new Dialog(context);
        // Has to come before setContentView, because window features cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.top_notice_layout);

        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setText(content);

        Window window = dialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.TOP;
            // Both dimensions wrap their content, so the notice sizes itself to the text.
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }

        dialog.show();
    }

    public void dimissTopDialog(){
        if (dialog != null){
            // The reference is kept after dismissing, so repeated calls dismiss the same dialog
            // again.
            dialog.dismiss();
        }
    }

}
