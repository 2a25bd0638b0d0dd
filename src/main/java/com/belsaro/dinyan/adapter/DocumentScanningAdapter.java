/*
 * Binds each DocumentScanningData to a name and an image resource, marking a checked item with a
 * highlight background.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.DocumentScanningData;

import java.util.List;

public class DocumentScanningAdapter extends BaseQuickAdapter<DocumentScanningData, BaseViewHolder> {

    public DocumentScanningAdapter(List<DocumentScanningData> data) {
        super(R.layout.item_document_scanning_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DocumentScanningData item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setImageResource(R.id.img, item.getImageId());
        if (item.isCheck()) {
            helper.setBackgroundResource(R.id.img, R.drawable.dialog_check_bg);
        } else {
            // Resource 0 clears the background, so a recycled row drops the highlight when its new
            // item is unchecked.
            helper.setBackgroundResource(R.id.img, 0);
        }
    }
}
