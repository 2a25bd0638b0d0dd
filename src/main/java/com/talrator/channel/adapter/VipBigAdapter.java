/*
 * Binds membership plans to large cards. Like the dialog list, each card shows price,
 * struck-through original price, name and a check-driven background. It adds a per-day price by
 * dividing the price over the plan's length in days, with a badge only on the yearly plan.
 */
package com.talrator.channel.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.model.vip.VipData;
import com.calbevik.common.util.ArithmeticUtils;
import com.talrator.channel.R;

import java.util.List;

public class VipBigAdapter extends BaseQuickAdapter<VipData, BaseViewHolder> {

    public VipBigAdapter(List<VipData> data) {
        super(R.layout.item_vip_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VipData item) {
        helper.setText(R.id.tv_price, item.getProductPrice() + "");
        TextView tv_old_price = helper.getView(R.id.tv_old_price);
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_old_price, "原价￥" + item.getProductVrPrice());
        helper.setText(R.id.tv_vip_name, item.getProductName());
        LinearLayout ll_item_bg = helper.getView(R.id.ll_item_bg);
        ImageView img_yh = helper.getView(R.id.img_yh);
        // The name must be non-null, since a switch on a null String throws. A name matching no
        // case leaves tv_type and img_yh as a recycled card last set them.
        switch (item.getProductName()) {

            case "季度会员":
                // Divides the price by 90 days with 2 passed as the third argument, so a price of
                // 45 works out to 0.5 per day. Monthly uses 30 days and yearly 365.
                helper.setText(R.id.tv_type, ArithmeticUtils.div(item.getProductPrice(), 90, 2) + "/天");
                img_yh.setVisibility(View.GONE);
                break;
            case "月度会员":
                helper.setText(R.id.tv_type, ArithmeticUtils.div(item.getProductPrice(), 30, 2) + "/天");
                img_yh.setVisibility(View.GONE);
                break;
            case "年度会员":
                helper.setText(R.id.tv_type, ArithmeticUtils.div(item.getProductPrice(), 365, 2) + "/天");
                img_yh.setVisibility(View.VISIBLE);
                break;
        }
        if (item.isCheck()) {
            ll_item_bg.setBackgroundResource(R.drawable.vip_item_check_bg);
        } else {
            ll_item_bg.setBackgroundResource(R.drawable.vip_item_normal_bg);
        }
    }
}
