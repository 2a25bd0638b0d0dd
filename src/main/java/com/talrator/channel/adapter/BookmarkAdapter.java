/*
 * Binds each bookmark's title and URL into a row, and shows a selection marker only while the
 * item's show flag is set.
 */
package com.talrator.channel.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.model.bookmark.BookmarkData;

import java.util.List;

/**
 * @描述 ${书签数据适配器}.
 */
public class BookmarkAdapter extends BaseQuickAdapter<BookmarkData, BaseViewHolder> {
    public BookmarkAdapter(@Nullable List<BookmarkData> data) {
        super(R.layout.item_bookmark_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookmarkData item) {
        baseViewHolder.setText(R.id.tv_title,item.getTitle());
        baseViewHolder.setText(R.id.tv_message,item.getUrl());
        ImageView imgDelete=baseViewHolder.getView(R.id.img_delete);
        // isShow controls whether the marker is visible and isCheck picks its image; when isShow
        // is false the marker is GONE, takes no space, and isCheck has no effect.
        if(item.isShow()){
            imgDelete.setVisibility(View.VISIBLE);
            if(item.isCheck()){
                imgDelete.setImageResource(R.mipmap.icon_item_check_bg);
            }else{
                imgDelete.setImageResource(R.mipmap.icon_item_normal_bg);
            }
        }else{
            imgDelete.setVisibility(View.GONE);
        }
    }
}
