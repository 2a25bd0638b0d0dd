/*
 * Binds each bookmark folder's name into a row and, as with bookmarks, shows a selection marker
 * only while the item's show flag is set.
 */
package com.talrator.channel.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrator.channel.R;
import com.talrator.channel.model.bookmarkDirectory.BookmarkDirectoryData;

import java.util.List;

/**
 * @描述 ${书签目录}.
 */
public class BookmarkDirectoryAdapter extends BaseQuickAdapter<BookmarkDirectoryData, BaseViewHolder> {
    public BookmarkDirectoryAdapter(@Nullable List<BookmarkDirectoryData> data) {
        super(R.layout.item_bookmark_dir_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookmarkDirectoryData item) {
        baseViewHolder.setText(R.id.tv_dir_name,item.getName());
        ImageView imageView=baseViewHolder.getView(R.id.img_delete);
        // A visible marker shows the checked image when isCheck is true and the normal image
        // otherwise; a false isShow hides it with GONE whatever isCheck holds.
        if(item.isShow()){
            imageView.setVisibility(View.VISIBLE);
            if(item.isCheck()){
                imageView.setImageResource(R.mipmap.icon_item_check_bg);
            }else{
                imageView.setImageResource(R.mipmap.icon_item_normal_bg);
            }
        }else{
            imageView.setVisibility(View.GONE);
        }

    }
}
