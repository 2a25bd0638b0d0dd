/*
 * Shows a banner of images given as integers, each passed to the int overload of
 * ImageLoaderManager.loadImage. Pages are full-size ImageViews built in code, and updateData swaps
 * the items in place and redraws. Unlike the ImageData banner, these pages have no click handling.
 */
package com.talrator.channel.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevik.common.util.ImageLoaderManager;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class VipImageAdapter extends BannerAdapter<Integer, ImageHolder> {

    public VipImageAdapter(List<Integer> datas) {
        super(datas);
    }

    public void updateData(List<Integer> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches each image to fill the page exactly, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, Integer data, int position, int size) {
        ImageLoaderManager.loadImage(holder.imageView.getContext(), data.intValue(), holder.imageView);
    }
}
