/*
 * Binds ImageData entries to item_home_layout rows. Each row shows the item's name as a title and
 * its picture URL loaded through ImageLoaderManager.loadRoundImage, with 15 as the last argument.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;
import com.talrator.channel.model.ImageData;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<ImageData, BaseViewHolder> {

    public HomeAdapter(List<ImageData> data) {
        super(R.layout.item_home_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ImageData item) {

        helper.setText(R.id.tv_title, item.getName());
        ImageView imageView = helper.getView(R.id.img_image);
        ImageLoaderManager.loadRoundImage(getContext(), item.getPictureUrl(), imageView, 15);
    }
}
