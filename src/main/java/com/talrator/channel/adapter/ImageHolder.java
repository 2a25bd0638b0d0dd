/*
 * Wraps an ImageView as a page holder for the Banner library, adding nothing to BannerImageHolder.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import com.youth.banner.holder.BannerImageHolder;

/**
 * Banner 图片页的 ViewHolder（public 字段 imageView 来自 Banner 库的 BannerImageHolder）
 */
public class ImageHolder extends BannerImageHolder {

    public ImageHolder(ImageView view) {
        super(view);
    }
}
