/*
 * Shows an app update prompt whose description, download URL and update status all come from
 * CApplication's newAdData, which must already be set when the dialog is built. The update button
 * closes the dialog and gives the download URL to the listener. The close icon is hidden or wired
 * to dismiss depending on the status.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.CApplication;
import com.talrator.channel.myinterface.AppInsterAdListener;
import com.belsaro.dinyan.R;

public class UpdateDialog extends Dialog {
    public UpdateDialog(Context context, AppInsterAdListener appInsterAdListener) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_update_layout);

        TextView tv_message = findViewById(com.talrator.channel.R.id.tv_message);
        // The regex "\\\\n" matches a literal backslash followed by n, so escaped line breaks in
        // the description are shown as real new lines.
        tv_message.setText(CApplication.getInstance().newAdData.getDescription().replaceAll("\\\\n","\n"));

        findViewById(com.talrator.channel.R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                appInsterAdListener.download(CApplication.getInstance().newAdData.getDownloadUrl());
            }
        });

        // update status 1 is a forced update without a close button
        if(CApplication.getInstance().newAdData.getUpdateStatus() == 1){
            findViewById(com.talrator.channel.R.id.img_close).setVisibility(View.GONE);
        }else{
            findViewById(com.talrator.channel.R.id.img_close).setVisibility(View.VISIBLE);
            findViewById(com.talrator.channel.R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
