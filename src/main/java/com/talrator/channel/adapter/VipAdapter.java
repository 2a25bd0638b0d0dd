/*
 * Binds membership plans to dialog rows. Each row shows the current price, a struck-through
 * original price and the plan name. It also sets a selected or normal background from the check
 * flag and shows a hot badge only for the plan named "年度会员".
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
import com.talrator.channel.R;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<VipData, BaseViewHolder> {

    public VipAdapter(List<VipData> data) {
        super(R.layout.item_dialog_vip_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VipData item) {
        // Appending an empty string turns the price into its default string form.
        helper.setText(R.id.tv_price, item.getProductPrice() + "");
        TextView tv_old_price = helper.getView(R.id.tv_old_price);
        // setFlags replaces the paint's whole flag set with just the strike-through flag rather
        // than adding it to the existing flags.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_old_price, "原价￥" + item.getProductVrPrice());
        helper.setText(R.id.tv_vip_name, item.getProductName());
        ImageView img_hot = helper.getView(R.id.img_hot);
        LinearLayout ll_item_bg = helper.getView(R.id.ll_item_bg);
        if (item.isCheck()) {
            ll_item_bg.setBackgroundResource(R.drawable.item_dialog_vip_check_1_bg);
        } else {
            ll_item_bg.setBackgroundResource(R.drawable.item_dialog_vip_normal);
        }

        if ("年度会员".equals(item.getProductName())) {
            img_hot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // they show it.
            img_hot.setVisibility(View.INVISIBLE);
        }
    }
}
