/*
 * Feeds ImageData items into a banner carousel, where each page is a full-size ImageView built in
 * code. The page loads the item's picture URL and forwards clicks to the BannerClickListener given
 * at construction. updateData swaps the banner's items in place and redraws all pages.
 */
package com.talrator.channel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.model.ImageData;
import com.talrator.channel.myinterface.BannerClickListener;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<ImageData, ImageHolder> {

    /**
     * Receives the bound ImageData on each page click. It must be non-null before any page is
     * tapped, since onClick calls it directly.
     */
    private BannerClickListener bannerClickListener;

    public ImageAdapter(List<ImageData> datas, BannerClickListener bannerClickListener) {
        super(datas);
        this.bannerClickListener = bannerClickListener;
    }

    public void updateData(List<ImageData> data) {
        // Replaces the contents of the banner's own list rather than the list reference, so the
        // base adapter keeps working on the same list object.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the whole image visible at its aspect ratio, leaving margins when the
        // ratio doesn't match the page.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, ImageData data, int position, int size) {

        ImageLoaderManager.loadImage(holder.imageView.getContext(), data.getPictureUrl(), holder.imageView);
        // The listener is set again on every bind. This way the click captures the data of the
        // page currently shown, not of an earlier page that reused this view.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bannerClickListener.clickListener(data);
            }
        });

    }
}
