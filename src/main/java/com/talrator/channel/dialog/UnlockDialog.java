/*
 * Shows a bottom sheet saying how many episodes watching will unlock, with a confirm row and a
 * close icon. The confirm row only notifies the listener and leaves the sheet open. The close icon
 * notifies the listener and then dismisses. Back press and outside taps cannot cancel it.
 */
package com.talrator.channel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calbevik.common.R;
import com.talrator.channel.myinterface.UnlockListener;

public class UnlockDialog extends BottomSheetDialog {
    private UnlockListener unlockListener;
    private TextView tvLock;
    public UnlockDialog(Context context, int count, UnlockListener unlockListener) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        setContentView(com.talrator.channel.R.layout.dialog_unlock_layout);
        this.unlockListener = unlockListener;
        tvLock = findViewById(com.talrator.channel.R.id.tv_lock);
        // count is concatenated into the message unchanged, so a value of 3 shows 3 as the episode
        // number in the text.
        tvLock.setText("看完即可解锁"+count+"集剧集");
        findViewById(com.talrator.channel.R.id.ll_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockListener.enterListener();
            }
        });
        findViewById(com.talrator.channel.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockListener.closeListener();
                dismiss();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
