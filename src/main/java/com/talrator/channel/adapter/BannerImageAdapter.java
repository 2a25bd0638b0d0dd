/*
 * Banner adapter for DJXDrama entries, built like the comic banner: one full-size, center-cropped
 * ImageView per page showing the drama's coverImage, with taps passed to the BannerClickListener2
 * given at construction.
 */
package com.talrator.channel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.myinterface.BannerClickListener2;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * @描述 ${短剧Banner}.
 */
public class BannerImageAdapter extends BannerAdapter<DJXDrama, ImageHolder> {
    private BannerClickListener2 bannerClickListener;
    public BannerImageAdapter(List<DJXDrama> datas, BannerClickListener2 bannerClickListener) {
        super(datas);
        this.bannerClickListener=bannerClickListener;
    }
    public void updateData(List<DJXDrama> dataList) {
        // Clearing and refilling the inherited list keeps the adapter's own list instance while
        // replacing every entry; notifyDataSetChanged then redraws all pages.
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }



    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, DJXDrama data, int position, int size) {
        ImageLoaderManager.loadImage(holder.imageView.getContext(),data.coverImage,holder.imageView);
        // Each bind replaces the view's click listener, so a recycled page reports the drama it
        // currently shows rather than the one it showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerClickListener.clickListener(data);
            }
        });
    }
}
