/*
 * Lists bookmark directories by name in a single-layout list, so the user can pick one as a target
 * directory. A bind only sets the name text; each row has no other state.
 */
package com.belsaro.dinyan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryData;

import java.util.List;

public class SelectBookmarkDirectoryAdapter extends BaseQuickAdapter<BookmarkDirectoryData, BaseViewHolder> {


    public SelectBookmarkDirectoryAdapter(List<BookmarkDirectoryData> data) {
        super(R.layout.item_select_bookmark_dir_layout,data);



    }


    @Override
    protected void convert(BaseViewHolder holder, BookmarkDirectoryData item) {

        // Only the name is bound, so rows for two directories with the same name look identical.
        holder.setText(R.id.tv_dir_name,item.getName());
    }


}
