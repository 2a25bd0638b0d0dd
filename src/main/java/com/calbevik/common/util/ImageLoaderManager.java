/*
 * Wraps Glide in static helpers that load a URL, resource id, Uri, Bitmap, File or GIF into an
 * ImageView. Most requests carry high priority, an explicit disk cache strategy and a cross-fade,
 * and each goes through Glide.with(context), which ties the load to that context's lifecycle. The
 * variants differ in shape (circle, rounded corners, center crop) and in whether a fixed decode
 * size is forced. No state is kept between calls. Each call starts a new request for the
 * ImageView, and that request replaces any load Glide still had pending for the same view.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageLoaderManager {

    public static void loadImage(Context context, String url, ImageView img) {
        // DiskCacheStrategy.ALL caches both the fetched source and the decoded result. dontAnimate
        // makes animated sources decode as a still frame, while the cross-fade still fades the
        // image in.
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        int width = context.getResources().getDisplayMetrics().widthPixels;
        Glide.with(context)
                .load(url)
                .apply(option)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadImage(Context context, int resId, ImageView img) {
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        int width = context.getResources().getDisplayMetrics().widthPixels;

        Glide.with(context)
                .load(resId)
                .apply(option)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadImage(Context context, String url, ImageView img, int width, int height) {
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(option)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadCircleImage(Context context, String url, ImageView img) {
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // bitmapTransform with CircleCrop crops the image to a circle sized to fit the target
        // view.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadCircleImage(Context context, int resId, ImageView img) {
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());

        Glide.with(context)
                .load(resId)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadCircleImage(Context context, Bitmap bitmap, ImageView img) {
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        Glide.with(context)
                .load(bitmap)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }


    public static void loadRoundImage(Context context, String url, ImageView img, int radius) {
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped shape.
        // Radius is in pixels, and Glide's RoundedCorners rejects a radius of 0 or less.
        RequestOptions requestOptions = option.transforms(new CenterCrop(), new RoundedCorners(radius));

        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadRoundImage(Context context, Uri uri, ImageView img, int radius) {
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestOptions requestOptions = option.transforms(new CenterCrop(), new RoundedCorners(radius));

        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadSizeImage(Context context, String url, ImageView img, int width, int height) {
        // override forces decoding at exactly width by height pixels instead of the view's size.
        // RESOURCE keeps only that decoded result on disk, so a later load of the same URL at
        // another size has to fetch the source again.
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(url)
                .apply(option)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }

    public static void loadFileImage(Context context, File file, ImageView img) {
        // centerCrop fills the view and trims the overflow. No transition is set here, so the
        // image appears without a fade.
        RequestOptions option = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(context).load(file).apply(option).into(img);
    }

    public static void loadGifImage(Context context, String url, ImageView img) {
        // asGif makes the load fail when the source is not a GIF. No options are applied, so
        // Glide's default disk cache strategy is used.
        Glide.with(context).asGif().load(url).into(img);
    }

    public static void loadGifImage(Context context, int resId, ImageView img) {
        Glide.with(context).asGif().load(resId).into(img);
    }
}
