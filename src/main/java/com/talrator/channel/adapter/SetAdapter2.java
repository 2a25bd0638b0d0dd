/*
 * Drives a settings list whose rows depend on login state. login and unlogin each clear the data
 * and rebuild a fixed set of rows, and convert shows each row's name and icon resource.
 */
package com.talrator.channel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.data.SetData;

import java.util.List;

public class SetAdapter2 extends BaseQuickAdapter<SetData, BaseViewHolder> {

    public SetAdapter2(List<SetData> data) {
        super(R.layout.item_set_layout2, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SetData item) {

        helper.setText(R.id.tv_set_title, item.getName());
        helper.setImageResource(R.id.img_set_icon, item.getImageId());
    }

    public void login() {
        // Clearing first means repeated calls never duplicate rows. The list always ends with
        // exactly these four rows, the first two matching unlogin's.
        getData().clear();
        getData().add(new SetData(R.mipmap.icon_mine_10_bg, "用户协议"));
        getData().add(new SetData(R.mipmap.icon_mine_12_bg, "隐私政策"));
        getData().add(new SetData(R.mipmap.icon_mine_14_bg, "退出登录"));
        getData().add(new SetData(R.mipmap.icon_mine_15_bg, "注销用户"));
        notifyDataSetChanged();
    }

    public void unlogin() {
        // After this only the two agreement rows remain, so the log-out and delete-account rows
        // disappear.
        getData().clear();
        getData().add(new SetData(R.mipmap.icon_mine_10_bg, "用户协议"));
        getData().add(new SetData(R.mipmap.icon_mine_12_bg, "隐私政策"));
        notifyDataSetChanged();
    }
}
