/*
 * Shows a row of user avatars, one per string in the list, loading each string as an image source
 * into the row's img_user view.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;

import java.util.List;

/**
 * @描述 ${聊天室顶部头像列表}.
 */
public class ChatRoomTopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChatRoomTopAdapter(@Nullable List<String> strings) {
        super(R.layout.item_chat_room_top_layout,strings);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        ImageView imageView=baseViewHolder.getView(R.id.img_user);
        ImageLoaderManager.loadImage(getContext(),s,imageView);
    }
}
