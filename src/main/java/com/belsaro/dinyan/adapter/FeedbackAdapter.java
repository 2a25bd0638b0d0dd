/*
 * Shows up to six picked image paths as rounded images, with an empty string marking the upload
 * tile, which shows a placeholder resource instead of a loaded image.
 */
package com.belsaro.dinyan.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.belsaro.dinyan.R;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public FeedbackAdapter(List<String> list) {
        super(R.layout.item_feedback_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img1 = helper.getView(R.id.img_1);
        if (item.isEmpty()) {
            img1.setImageResource(R.mipmap.icon_upload_photo_bg);
        } else {
            ImageLoaderManager.loadRoundImage(getContext(), item, img1, 10);
        }
    }

    public void addAdatper(List<String> list) {
        getData().clear();
        getData().addAll(list);
        // The upload tile is added only when there are fewer than six images: 3 paths give 4 rows,
        // while 6 paths give 6 rows and no tile.
        if (getData().size() < 6) {
            getData().add("");
        }
        notifyDataSetChanged();
    }
}
