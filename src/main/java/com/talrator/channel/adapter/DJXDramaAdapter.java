/*
 * Binds each DJXDrama to one row of item_djx_drama_layout, showing its cover through
 * ImageLoaderManager, its title and a status line built from its episode count. Implementing
 * LoadMoreModule lets the hosting list attach the adapter library's load-more footer.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;

import java.util.List;

public class DJXDramaAdapter extends BaseQuickAdapter<DJXDrama, BaseViewHolder> implements LoadMoreModule {

    public DJXDramaAdapter(List<DJXDrama> data) {
        super(R.layout.item_djx_drama_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DJXDrama item) {
        ImageView icon = helper.getView(R.id.img_cover);
        ImageLoaderManager.loadRoundImage(getContext(), item.coverImage, icon, 10);
        helper.setText(R.id.tv_title, item.title);
        // Only status 0 selects the finished text. Any other value shows the "updated to" text,
        // for example a total of 80 with status 1 renders "更新至80集".
        if (item.status == 0) {
            //完结
            helper.setText(R.id.tv_message, "已完结共" + item.total + "集");
        } else {
            //未完结
            helper.setText(R.id.tv_message, "更新至" + item.total + "集");
        }

    }
}
