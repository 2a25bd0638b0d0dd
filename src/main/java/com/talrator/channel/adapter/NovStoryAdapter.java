/*
 * Binds NovStory entries to story rows. The title, description and category name go into three
 * text views, and the cover image is loaded through ImageLoaderManager.loadRoundImage with 10 as
 * its last argument.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import com.bytedance.sdk.nov.api.model.NovStory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;

import java.util.List;

public class NovStoryAdapter extends BaseQuickAdapter<NovStory, BaseViewHolder> {

    public NovStoryAdapter(List<NovStory> data) {
        super(R.layout.item_nov_stroy_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, NovStory item) {

        // Text comes straight from the model getters, with no formatting or fallback for missing
        // values.
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_desc, item.getDesc());
        helper.setText(R.id.tv_type, item.getCategoryName());
        ImageView view = helper.getView(R.id.img_stroy);
        ImageLoaderManager.loadRoundImage(getContext(), item.getCoverImage(), view, 10);

    }
}
