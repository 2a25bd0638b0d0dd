/*
 * Lists bookmark directories for selection, each row in item_select_bookmark_dir_layout showing
 * only the directory's name from BookmarkDirectoryData. No selection state is drawn by this
 * adapter.
 */
package com.talrator.channel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.model.bookmarkDirectory.BookmarkDirectoryData;

import java.util.List;

public class SelectBookmarkDirectoryAdapter extends BaseQuickAdapter<BookmarkDirectoryData, BaseViewHolder> {

    public SelectBookmarkDirectoryAdapter(List<BookmarkDirectoryData> data) {
        super(R.layout.item_select_bookmark_dir_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BookmarkDirectoryData item) {

        helper.setText(R.id.tv_dir_name, item.getName());

    }

}
