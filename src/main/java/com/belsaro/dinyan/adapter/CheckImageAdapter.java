/*
 * Shows image paths as rounded thumbnails with a delete icon, where an empty string stands for the
 * add-image tile that has no delete icon. addDatas inserts ahead of the last element, keeping that
 * tile at the end.
 */
package com.belsaro.dinyan.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.belsaro.dinyan.R;

import java.util.List;

public class CheckImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CheckImageAdapter(List<String> list) {
        super(R.layout.item_check_image_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.getView(R.id.img);
        ImageView imgDelete = helper.getView(R.id.img_delete);
        if (item.isEmpty()) {
            imgDelete.setVisibility(View.GONE);
            img.setImageResource(R.mipmap.icon_add_image_bg);
        } else {
            ImageLoaderManager.loadRoundImage(getContext(), item, img, 15);
            imgDelete.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Swaps two entries in place without notifying, so from 0 to 2 on [a, b, c] gives [c, b, a];
     * the caller must refresh the view.
     */
    public void moveData(int fromPosition, int toPosition) {
        // 交换两个位置的数据
        String temp=getData().get(fromPosition);
        getData().set(fromPosition,getData().get(toPosition));
        getData().set(toPosition,temp);
    }

    public void addDatas(List<String> mDatas) {
        for (String data : mDatas) {
            // Inserting at size minus one keeps the last element last: [a, ""] plus [b] becomes
            // [a, b, ""]. The list needs at least one element.
            getData().add(getData().size() - 1, data);
        }
        // 通知数据有改变
        notifyDataSetChanged();
    }

}
