/*
 * Shows settings entries in a single-layout list, with each row's title and icon taken straight
 * from its SetData.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.SetData;

import java.util.List;

public class SetAdapter extends BaseQuickAdapter<SetData, BaseViewHolder> {


    public SetAdapter(List<SetData> data) {
        super(R.layout.item_set_layout,data);
    }


    @Override
    protected void convert(BaseViewHolder holder, SetData item) {

        holder.setText(R.id.tv_set_title,item.getName());
        // getImageId must be a drawable resource id, since it is passed to setImageResource.
        holder.setImageResource(R.id.img_set_icon,item.getImageId());
    }


}
