/*
 * Shows a modal dialog with a close icon and two option buttons. Either button closes the dialog
 * and then reports its choice to the listener. The close icon only dismisses, so the listener is
 * told nothing in that case.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talrator.channel.myinterface.PriavteZoneTipsListener;
import com.belsaro.dinyan.R;

public class PrivateZoneTipsDialog extends Dialog {
    public PrivateZoneTipsDialog(Context context, PriavteZoneTipsListener listener) {
        super(context,R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_private_zone_tips_layout);
        findViewById(com.talrator.channel.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The button order maps directly to the number sent: btn_tips_1 reports 1 and btn_tips_2
        // reports 2.
        findViewById(com.talrator.channel.R.id.btn_tips_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.setListener(1);
            }
        });
        findViewById(com.talrator.channel.R.id.btn_tips_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.setListener(2);
            }
        });
    }
}
