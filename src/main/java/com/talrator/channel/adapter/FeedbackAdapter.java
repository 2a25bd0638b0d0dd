/*
 * Shows a grid of up to six feedback images, where an empty string marks a trailing slot that
 * displays an upload placeholder instead of a picture. addAdatper rebuilds the list and decides
 * whether that slot is present.
 */
package com.talrator.channel.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedbackAdapter(List<String> data) {
        super(R.layout.item_feedback_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView imageView = helper.getView(R.id.img_1);
        ImageView img_delete = helper.getView(R.id.img_delete);
        // An empty item is the add-photo slot, so it gets the placeholder image and no delete
        // badge.
        if (item.isEmpty()) {

            imageView.setImageResource(R.mipmap.icon_upload_photo_bg);
            img_delete.setVisibility(View.GONE);
        } else {
            img_delete.setVisibility(View.VISIBLE);
            ImageLoaderManager.loadRoundImage(getContext(), item, imageView, 10);
        }

    }

    public void addAdatper(List<String> data) {

        getData().clear();
        getData().addAll(data);
        // Three images become four rows. With six or more images no placeholder row is added.
        if (getData().size() < 6) {
            getData().add("");
        }
        notifyDataSetChanged();
    }
}
