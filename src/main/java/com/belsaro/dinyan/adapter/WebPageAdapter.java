/*
 * Shows web page shortcuts in a single-layout list, each row with an icon resource and a title.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.data.PageData;

import java.util.List;

public class WebPageAdapter extends BaseQuickAdapter<PageData, BaseViewHolder> {


    public WebPageAdapter(List<PageData> data) {
        super(R.layout.item_web_page_layout,data);



    }


    @Override
    protected void convert(BaseViewHolder holder, PageData item) {

        // getIconId must be a drawable resource id, not a URL or path, since it goes straight to
        // setImageResource.
        holder.setImageResource(R.id.img_web_icon,item.getIconId());
        holder.setText(R.id.tv_title,item.getTitle());
    }


}
