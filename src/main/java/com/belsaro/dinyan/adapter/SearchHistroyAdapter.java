/*
 * Shows search history entries as text rows. Each row has a delete icon that appears only when the
 * item's check flag is set, so one list serves both normal viewing and a delete mode.
 */
package com.belsaro.dinyan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.SearchHistroy;

import java.util.List;

public class SearchHistroyAdapter extends BaseQuickAdapter<SearchHistroy, BaseViewHolder> {


    public SearchHistroyAdapter(List<SearchHistroy> data) {
        super(R.layout.item_search_histroy_layout,data);



    }


    @Override
    protected void convert(BaseViewHolder holder, SearchHistroy item) {

        holder.setText(R.id.tv_histroy,item.getContent());

        ImageView img_delete=holder.getView(R.id.img_delete);

        if (item.isCheck()){
            img_delete.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the icon's space, so the text keeps the same width and position
            // whether or not the icon shows.
            img_delete.setVisibility(View.INVISIBLE);
        }

    }


}
