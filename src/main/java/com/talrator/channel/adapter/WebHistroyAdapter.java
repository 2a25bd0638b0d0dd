/*
 * Renders browsing history entries as rows showing each WebHistroyData item's title, URL and date
 * as text, taken unformatted from the model's getters.
 */
package com.talrator.channel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.data.WebHistroyData;

import java.util.List;

public class WebHistroyAdapter extends BaseQuickAdapter<WebHistroyData, BaseViewHolder> {

    public WebHistroyAdapter(List<WebHistroyData> data) {
        super(R.layout.item_web_histroy_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, WebHistroyData item) {

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_message, item.getUrl());
        helper.setText(R.id.tv_date, item.getDate());

    }
}
