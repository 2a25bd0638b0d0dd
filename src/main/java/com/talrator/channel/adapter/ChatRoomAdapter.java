/*
 * Binds each chat room's title, greeting, popularity count and avatar image into one row layout.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;
import com.talrator.channel.data.ChatRoomData;

import java.util.List;

/**
 * @描述 ${聊天室适配器}.
 */
public class ChatRoomAdapter extends BaseQuickAdapter<ChatRoomData, BaseViewHolder> {

    public ChatRoomAdapter(@Nullable List<ChatRoomData> data) {
        super(R.layout.item_chat_room_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatRoomData item) {
        baseViewHolder.setText(R.id.title,item.getTitle());
        baseViewHolder.setText(R.id.greeting,item.getGreeting());
        // The hot value is printed unchanged in front of the fixed suffix, so a value of 12 shows
        // as "12万人聊过", with the unit carried by the suffix.
        baseViewHolder.setText(R.id.hot,item.getHot()+"万人聊过");
        ImageView imageView=baseViewHolder.getView(R.id.img_avatar);
        ImageLoaderManager.loadImage(getContext(),item.getAvatar(),imageView);
    }
}
