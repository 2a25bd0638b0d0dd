/*
 * Lists LanguageData names, with a check mark shown only for items whose isShow() is true.
 */
package com.belsaro.dinyan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.data.LanguageData;

import java.util.List;

public class LanguageAdapter extends BaseQuickAdapter<LanguageData,BaseViewHolder> {
    public LanguageAdapter(List<LanguageData> list) {
        super(R.layout.item_language_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageData item) {
        helper.setText(R.id.tv_language,item.getName());
        ImageView imgCheck=helper.getView(R.id.img_check);
        // Both branches set the visibility, so a recycled row never keeps the previous item's
        // mark; GONE also frees the mark's space.
        if (item.isShow()){
            imgCheck.setVisibility(View.VISIBLE);
        }
        else {
            imgCheck.setVisibility(View.GONE);
        }
    }
}
