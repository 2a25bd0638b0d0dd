/*
 * Modal dialog that shows the difference between two amounts and reports the user's choice through
 * DisAccountListener. One view reports buy, the other reports notBuy, and each then closes the
 * dialog. Back and outside taps cannot cancel it, so the shown code closes it only from those two
 * views.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.util.ArithmeticUtils;

public class DisaccountDialog extends Dialog {
    private TextView tv_leave;
    private TextView tv_price;
    private DisAccountListener listener;

    /**
     * The caller must pass price and money already known, because the text is set once here and
     * never updated.
     */
    public DisaccountDialog(Context context, double price, double money, DisAccountListener listener) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_disaccount);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_price = findViewById(R.id.tv_price);
        // Shows price minus money from ArithmeticUtils.sub. The empty-string prefix turns the
        // number into text for setText.
        tv_price.setText("" + ArithmeticUtils.sub(price, money));
        tv_leave = findViewById(R.id.tv_leave);
        initClick();
    }

    private void initClick() {
        tv_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing at all and the dialog stays open,
                // because dismiss sits inside the null check.
                if (listener != null) {
                    listener.notBuy();
                    dismiss();
                }
            }
        });
        findViewById(R.id.btn_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.buy();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DisAccountListener {
        void buy();

        void notBuy();
    }

}
