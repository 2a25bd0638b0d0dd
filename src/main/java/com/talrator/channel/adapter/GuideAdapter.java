/*
 * Binds each GuideData row to a title image and a horizontal list of ContentData cards, each row
 * with its own nested ContentAdapter. Taps on any card and on the row's rl_click view all call the
 * same guideListener.clickListener(). No position or item is passed, so the listener cannot tell
 * which row or card was chosen.
 */
package com.talrator.channel.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;
import com.talrator.channel.model.GuideData;
import com.talrator.channel.model.content.ContentData;
import com.talrator.channel.myinterface.GuideListener;

import java.util.List;

/**
 * @描述 ${引导页分类列表}：每行一张分类标题图和一排横向滑动的内容，点按钮或内容都回调 GuideListener
 */
public class GuideAdapter extends BaseQuickAdapter<GuideData, BaseViewHolder> {

    private GuideListener guideListener;

    public GuideAdapter(List<GuideData> data, GuideListener guideListener) {
        // Rows use item_guide_layout. One guideListener is shared by all rows and must be non-null
        // by the time anything is tapped.
        super(R.layout.item_guide_layout, data);
        this.guideListener = guideListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideData item) {
        ImageView imgType = helper.getView(R.id.img_home_type);
        ImageLoaderManager.loadImage(getContext(), item.getImageId(), imgType);

        RecyclerView rvList = helper.getView(R.id.rv_list);
        // A new layout manager and adapter are created on every bind, including when a recycled
        // row is rebound, so the nested list always shows the current item's contents.
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ContentAdapter contentAdapter = new ContentAdapter(item.getContentDataList());
        rvList.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                guideListener.clickListener();
            }
        });

        helper.getView(R.id.rl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideListener.clickListener();
            }
        });
    }

    /**
     * 一行里的内容：封面和标题
     */
    private static class ContentAdapter extends BaseQuickAdapter<ContentData, BaseViewHolder> {

        ContentAdapter(List<ContentData> data) {
            super(R.layout.item_guide_h_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContentData item) {
            helper.setText(R.id.tv_title, item.getTitle());
            ImageView imageView = helper.getView(R.id.img_image);
            // The value 10 is passed unchanged to loadRoundImage as its rounding argument for the
            // cover.
            ImageLoaderManager.loadRoundImage(getContext(), item.getPictureUrl(), imageView, 10);
        }
    }
}
