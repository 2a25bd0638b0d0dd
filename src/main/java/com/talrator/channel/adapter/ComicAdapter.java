/*
 * Binds each comic's name and cover image into a row, loading the cover with rounded corners.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;
import com.talrator.channel.model.comicList.ComicData;

import java.util.List;

/**
 * @描述 ${漫画}.
 */
public class ComicAdapter extends BaseQuickAdapter<ComicData, BaseViewHolder> {
    public ComicAdapter(@Nullable List<ComicData> data) {
        super(R.layout.item_comic_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ComicData item) {
        baseViewHolder.setText(R.id.tv_name,item.getName());
        ImageView imageView=baseViewHolder.getView(R.id.img_comic_image);
        // Every row passes the same value 20 to loadRoundImage, so all covers get identical
        // rounding.
        ImageLoaderManager.loadRoundImage(getContext(),item.getImgUrl(),imageView,20);
    }
}
