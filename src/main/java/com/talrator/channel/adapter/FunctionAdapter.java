/*
 * Binds FunctionData entries to icon tiles with a name. Each icon is loaded from the item's icon
 * value, except for the entry named "添加", which uses a bundled add icon. A delete badge appears
 * when the item's show-delete flag is set.
 */
package com.talrator.channel.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.model.function.FunctionData;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter<FunctionData, BaseViewHolder> {

    public FunctionAdapter(List<FunctionData> data) {
        super(R.layout.item_function_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionData item) {

        helper.setText(R.id.tv_icon_name, item.getFunctionName());

        ImageView imageView = helper.getView(R.id.img_icon);
        // Matching is by exact display name, so the name must be non-null. Any other name loads
        // its icon through ImageLoaderManager.
        if (item.getFunctionName().equals("添加")) {
            imageView.setImageResource(R.mipmap.img_add_icon);
        } else {
            ImageLoaderManager.loadImage(getContext(), item.getIcon(), imageView);

        }


        ImageView img_delete_icon = helper.getView(R.id.img_delete_icon);
        // Both branches set visibility so a recycled tile never keeps a badge from its previous
        // item.
        if (item.isShowDelete()) {
            img_delete_icon.setVisibility(View.VISIBLE);
        } else {
            img_delete_icon.setVisibility(View.GONE);
        }

    }
}
