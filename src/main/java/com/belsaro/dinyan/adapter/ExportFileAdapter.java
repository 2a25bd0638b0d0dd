/*
 * Binds each SetData entry in item_export_file_layout to a row showing its name beside its image
 * resource, with no state or click handling in the adapter itself.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.SetData;

import java.util.List;

public class ExportFileAdapter extends BaseQuickAdapter<SetData, BaseViewHolder> {
    public ExportFileAdapter(List<SetData> list) {
        super(R.layout.item_export_file_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetData item) {
        helper.setText(R.id.tv_set_name,item.getName());
        helper.setImageResource(R.id.img_set,item.getImageId());
    }
}
