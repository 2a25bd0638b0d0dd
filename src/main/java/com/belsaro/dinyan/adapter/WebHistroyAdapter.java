/*
 * Shows browsing history entries in a single-layout list. Each row has the page title, its URL as
 * the message line and a date string.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.data.WebHistroyData;

import java.util.List;

public class WebHistroyAdapter extends BaseQuickAdapter<WebHistroyData, BaseViewHolder> {


    public WebHistroyAdapter(List<WebHistroyData> data) {
        super(R.layout.item_web_histroy_layout,data);



    }


    @Override
    protected void convert(BaseViewHolder holder, WebHistroyData item) {

        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_message,item.getUrl());
        // The date is shown exactly as stored, with no formatting applied here.
        holder.setText(R.id.tv_date,item.getDate());

    }


}
