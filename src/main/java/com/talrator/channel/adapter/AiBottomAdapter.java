/*
 * Fills each row of the bottom options list with the SetData name and its image resource id, using
 * one fixed layout.
 */
package com.talrator.channel.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.belsaro.dinyan.model.SetData;

import java.util.List;

/**
 * @描述 ${功能类型列表}.
 */
public class AiBottomAdapter extends BaseQuickAdapter<SetData, BaseViewHolder> {
    public AiBottomAdapter(@Nullable List<SetData> data) {
        super(R.layout.item_ai_bottom_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SetData item) {
        baseViewHolder.setText(R.id.tv_set_title,item.getName());
        // The id goes straight to setImageResource, so getImageId must return a local drawable or
        // mipmap resource id.
        baseViewHolder.setImageResource(R.id.img_set_icon,item.getImageId());
    }
}
