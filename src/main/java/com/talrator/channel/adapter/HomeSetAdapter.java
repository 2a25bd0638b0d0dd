/*
 * Uses that package's SetData and item_set_layout4 for the same settings binding as the other
 * settings lists. Each row gets the entry's name as its title and its image resource id as its
 * icon.
 */
package com.talrator.channel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.belsaro.dinyan.model.SetData;

import java.util.List;

public class HomeSetAdapter extends BaseQuickAdapter<SetData, BaseViewHolder> {

    public HomeSetAdapter(List<SetData> data) {
        super(R.layout.item_set_layout4, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SetData item) {

        helper.setText(R.id.tv_set_title, item.getName());
        helper.setImageResource(R.id.img_set_icon, item.getImageId());


    }
}
