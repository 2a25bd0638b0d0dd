/*
 * Binds SetData entries from the data package to item_set_layout rows. Each row shows the entry's
 * name beside the icon whose resource id it stores.
 */
package com.talrator.channel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.data.SetData;

import java.util.List;

public class SetAdapter extends BaseQuickAdapter<SetData, BaseViewHolder> {

    public SetAdapter(List<SetData> data) {
        super(R.layout.item_set_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SetData item) {

        helper.setText(R.id.tv_set_title, item.getName());
        helper.setImageResource(R.id.img_set_icon, item.getImageId());


    }
}
