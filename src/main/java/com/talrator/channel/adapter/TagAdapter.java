/*
 * Renders selectable tags as text chips whose background and text color follow each TagData item's
 * check flag.
 */
package com.talrator.channel.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.data.TagData;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<TagData, BaseViewHolder> {

    public TagAdapter(List<TagData> data) {
        super(R.layout.item_tag_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TagData item) {

        helper.setText(R.id.tv_title, item.getTitle());
        // A checked tag gets the check drawable with white text, any other the normal drawable
        // with black text. Both branches set background and color together, so recycled chips
        // never mix states.
        if (item.isCheck()) {
            helper.setBackgroundResource(R.id.tv_title, R.drawable.tag_check_bg);
            helper.setTextColor(R.id.tv_title, Color.WHITE);
        } else {
            helper.setBackgroundResource(R.id.tv_title, R.drawable.tag_normal_bg);
            helper.setTextColor(R.id.tv_title, Color.BLACK);

        }

    }
}
