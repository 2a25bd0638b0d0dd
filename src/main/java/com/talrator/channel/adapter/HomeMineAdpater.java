/*
 * Lists settings entries using the SetData model from the separately imported model package. Each
 * row in item_set_layout3 pairs the entry's name with its icon resource id.
 */
package com.talrator.channel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.belsaro.dinyan.model.SetData;

import java.util.List;

public class HomeMineAdpater extends BaseQuickAdapter<SetData, BaseViewHolder> {

    public HomeMineAdpater(List<SetData> data) {
        super(R.layout.item_set_layout3, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SetData item) {

        helper.setText(R.id.tv_set_title, item.getName());
        helper.setImageResource(R.id.img_set_icon, item.getImageId());


    }
}
