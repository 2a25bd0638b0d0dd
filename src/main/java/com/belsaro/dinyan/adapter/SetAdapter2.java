/*
 * Shows the "mine" page menu as title-and-icon rows. login and unlogin each clear the list and
 * rebuild it for the account state, then redraw it. The logged-in menu also has logout and account
 * cancellation rows, plus a customer service row at the top when the user is VIP and the SDK is
 * open.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.CApplication;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.SetData;

import java.util.List;

public class SetAdapter2 extends BaseQuickAdapter<SetData, BaseViewHolder> {


    public SetAdapter2(List<SetData> data) {
        super(R.layout.item_set_layout2,data);
    }


    @Override
    protected void convert(BaseViewHolder holder, SetData item) {

        holder.setText(R.id.tv_set_title,item.getName());
        holder.setImageResource(R.id.img_set_icon,item.getImageId());
    }

    /**
     * Builds eight rows when the user is VIP and the SDK is open, otherwise seven. The customer
     * service row comes first and uses an icon from the common library's resources.
     */
    public void login() {

        // Clearing first makes repeated calls rebuild the menu instead of appending duplicate
        // rows.
        getData().clear();

        // Both conditions are read from the shared application instance at call time, so a change
        // in VIP state shows only after login is called again.
        if (CApplication.getInstance().getIsVip() && CApplication.getInstance().isSDKOpen()) {
            getData().add(new SetData(com.calbevik.common.R.mipmap.icon_kefu,"实时客服"));
        }


        getData().add(new SetData(R.mipmap.icon_mine_9_bg,"免费领会员"));
        getData().add(new SetData(R.mipmap.icon_mine_10_bg,"用户协议"));
        getData().add(new SetData(R.mipmap.icon_mine_12_bg,"隐私政策"));
        getData().add(new SetData(R.mipmap.icon_mine_11_bg,"意见反馈"));
        getData().add(new SetData(R.mipmap.icon_mine_13_bg,"关于我们"));
        getData().add(new SetData(R.mipmap.icon_mine_14_bg,"退出登录"));
        getData().add(new SetData(R.mipmap.icon_mine_15_bg,"注销用户"));
        notifyDataSetChanged();
    }

    /**
     * Builds the five shared rows, in the same order as login, without the logout and account
     * cancellation rows.
     */
    public void unlogin() {

        getData().clear();

        getData().add(new SetData(R.mipmap.icon_mine_9_bg,"免费领会员"));
        getData().add(new SetData(R.mipmap.icon_mine_10_bg,"用户协议"));
        getData().add(new SetData(R.mipmap.icon_mine_12_bg,"隐私政策"));
        getData().add(new SetData(R.mipmap.icon_mine_11_bg,"意见反馈"));
        getData().add(new SetData(R.mipmap.icon_mine_13_bg,"关于我们"));

        notifyDataSetChanged();
    }
}
