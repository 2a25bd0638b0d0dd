/*
 * Renders FreeVipData records. Each row shows the current user's nickname and avatar from SPUtils,
 * the record's creation time, two loaded screenshots and a status icon.
 */
package com.belsaro.dinyan.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.model.freevip.FreeVipData;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.belsaro.dinyan.R;

import java.util.List;

public class FreeVipAdater extends BaseQuickAdapter<FreeVipData, BaseViewHolder> {
    public FreeVipAdater(List<FreeVipData> list) {
        super(R.layout.item_free_vip_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeVipData item) {
        ImageView imgUserPhoto = helper.getView(R.id.img_user_photo);
        // The nickname and avatar come from stored preferences rather than from the item, so every
        // row shows the same user.
        helper.setText(R.id.tv_user_nickname, SPUtils.getParam("nickname", "").toString());
        helper.setText(R.id.tv_date,item.getCreateTime());
        ImageView img1 = helper.getView(R.id.img_1);
        ImageView img2 = helper.getView(R.id.img_2);
        ImageView img3 = helper.getView(R.id.img_3);
        ImageLoaderManager.loadCircleImage(getContext(),SPUtils.getParam("headimgurl","").toString(),imgUserPhoto);
        // Both screenshots load into rounded views, with the same value 10 passed as the last
        // argument.
        ImageLoaderManager.loadRoundImage(getContext(), item.getGoodScreenshot(), img1, 10);
        ImageLoaderManager.loadRoundImage(getContext(), item.getUserInfoUrl(), img2, 10);
        // Only the status strings "1", "2" and "3" set img3; any other value leaves whatever icon
        // the recycled view already held.
        switch (item.getStatus()) {
            case "1":
                img3.setImageResource(R.mipmap.icon_daishenhe);
                break;
            case "2":
                img3.setImageResource(R.mipmap.icon_tongg);
                break;
            case "3":
                img3.setImageResource(R.mipmap.icon_jujue);
                break;
            default:
                break;
        }
    }
}
