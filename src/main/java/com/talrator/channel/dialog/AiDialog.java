/*
 * Offers two choices, a reward and a VIP option, and forwards the one tapped to AiListener. Each
 * button closes the dialog first and then calls its listener method, so the listener runs after
 * this dialog is gone.
 */
package com.talrator.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talrator.channel.myinterface.AiListener;
import com.belsaro.dinyan.R;

public class AiDialog extends Dialog {

    public AiDialog(Context context, AiListener aiListener) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_ai_layout);

        findViewById(com.talrator.channel.R.id.btn_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                aiListener.rewradListener();
            }
        });

        findViewById(com.talrator.channel.R.id.btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                aiListener.vipListener();
            }
        });
    }
}
