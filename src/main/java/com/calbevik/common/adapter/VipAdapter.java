/*
 * Binds each VipData item into one card of item_vip_layout. It fills the original price and name,
 * picks one of two price layouts by product name, and styles the card from the item's check flag.
 * The styling reads only isCheck, so code that changes that flag must refresh the adapter before
 * the card redraws.
 */
package com.calbevik.common.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.R;
import com.calbevik.common.model.vip.VipData;
import com.calbevik.common.util.ArithmeticUtils;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<VipData, BaseViewHolder> {
    public VipAdapter(List<VipData> data) {
        super(R.layout.item_vip_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VipData item) {
        // The original price always comes from getProductVrPrice, prefixed with the yuan sign,
        // whichever branch below runs.
        helper.setText(R.id.tv_old_price, "原价￥" + item.getProductVrPrice());
        helper.setText(R.id.tv_vip_name, item.getProductName());
        ImageView img_tejia = helper.getView(R.id.img_tejia);
        LinearLayout ll_item_bg = helper.getView(R.id.ll_item_bg);
        // Only an exact match of the product name 终身会员 takes this branch. It writes a fixed price
        // text and shows img_tejia. Any other name, including null, falls to the else branch.
        if ("终身会员".equals(item.getProductName())) {
            helper.setText(R.id.tv_price, "￥0.01");
            // In this branch tv_price_day shows the full product price with a lifetime suffix
            // instead of a divided rate.
            helper.setText(R.id.tv_price_day,
                    item.getProductPrice() + "元/终身");
            img_tejia.setVisibility(View.VISIBLE);
        } else {
            img_tejia.setVisibility(View.GONE);
            helper.setText(R.id.tv_price, "￥" + item.getProductPrice());
            // The rate is getProductPrice divided by getNumber through ArithmeticUtils.div, with 2
            // as its third argument, then suffixed per day.
            helper.setText(R.id.tv_price_day,
                    ArithmeticUtils.div(item.getProductPrice(), item.getNumber(), 2) + "元/天");
        }
        // Both branches set the same four properties because a recycled holder keeps the styling
        // of the last item it showed. If one were left out, a checked look could carry over to an
        // unchecked row.
        if (item.isCheck()) {
            ll_item_bg.setBackgroundResource(R.drawable.item_vip_check_bg);
            helper.setTextColor(R.id.tv_price_day, Color.WHITE);
            helper.setTextColor(R.id.tv_price, 0xFF71411B);
            helper.setBackgroundResource(R.id.tv_price_day, R.drawable.tv_vip_check_bg);
        } else {
            ll_item_bg.setBackgroundResource(R.drawable.item_vip_normal_bg);
            helper.setTextColor(R.id.tv_price_day, 0xFF71411B);
            helper.setTextColor(R.id.tv_price, 0xFF000000);
            helper.setBackgroundResource(R.id.tv_price_day, R.drawable.tv_vip_normal_bg);
        }
    }
}
