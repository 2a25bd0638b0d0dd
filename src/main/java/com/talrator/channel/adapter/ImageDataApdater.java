/*
 * Shows each ImageData item as a single background image loaded through ImageLoaderManager.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;
import com.talrator.channel.model.images.ImageData;

import java.util.List;

public class ImageDataApdater extends BaseQuickAdapter<ImageData, BaseViewHolder> {

    public ImageDataApdater(List<ImageData> data) {
        super(R.layout.item_image_data_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ImageData item) {

        ImageView bg = helper.getView(R.id.img_bg);

        ImageLoaderManager.loadImage(getContext(), "http:" + item.getPictureUrl(), bg);

    }
}
