/*
 * Lists PageData entries in item_web_page_layout rows, each showing only the page title as text.
 */
package com.talrator.channel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.data.PageData;

import java.util.List;

public class WebPageAdapter extends BaseQuickAdapter<PageData, BaseViewHolder> {

    public WebPageAdapter(List<PageData> data) {
        super(R.layout.item_web_page_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PageData item) {

        helper.setText(R.id.tv_title, item.getTitle());

    }
}
