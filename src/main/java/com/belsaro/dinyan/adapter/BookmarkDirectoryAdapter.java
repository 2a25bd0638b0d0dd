/*
 * Binds each BookmarkDirectoryData into item_bookmark_dir_layout: the name goes to one text view,
 * and a selection icon follows the item's isShow and isCheck flags.
 */
package com.belsaro.dinyan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryData;

import java.util.List;

public class BookmarkDirectoryAdapter extends BaseQuickAdapter<BookmarkDirectoryData, BaseViewHolder> {
    public BookmarkDirectoryAdapter(List<BookmarkDirectoryData> list) {
        super(R.layout.item_bookmark_dir_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookmarkDirectoryData item) {
        helper.setText(R.id.tv_dir_name, item.getName());
        ImageView imgDelete = helper.getView(R.id.img_delete);
        // Both flags are read on every bind, so a caller that changes them must notify the
        // adapter. Hidden items use GONE, checked ones get the check icon, and the rest get the
        // normal icon.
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
