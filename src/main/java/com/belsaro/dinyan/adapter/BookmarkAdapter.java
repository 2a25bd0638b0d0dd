/*
 * Binds each BookmarkData into item_bookmark_layout, showing its title and URL in two text views
 * and setting a selection icon from the item's own flags.
 */
package com.belsaro.dinyan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.bookmark.BookmarkData;

import java.util.List;

public class BookmarkAdapter extends BaseQuickAdapter<BookmarkData, BaseViewHolder> {
    public BookmarkAdapter(List<BookmarkData> list) {
        super(R.layout.item_bookmark_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookmarkData item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_message, item.getUrl());
        ImageView imgDelete = helper.getView(R.id.img_delete);
        // The icon exists only while isShow() is true. GONE removes its space so the row closes
        // up, and choosing the image on every bind keeps a recycled row from showing another row's
        // checked state.
        if (item.isShow()) {
            imgDelete.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                imgDelete.setImageResource(R.mipmap.icon_item_check_bg);
            } else {
                imgDelete.setImageResource(R.mipmap.icon_item_normal_bg);
            }
        } else {
            imgDelete.setVisibility(View.GONE);
        }
    }
}
