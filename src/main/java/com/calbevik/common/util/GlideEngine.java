/*
 * Implements PictureSelector's ImageEngine with Glide and hands out one shared, lazily created
 * instance. Plain, folder, GIF and grid loads go straight into the ImageView with fixed sizes and
 * transforms. The two preview loads decode to a Bitmap in a CustomTarget, and then showBitmap
 * chooses between the normal ImageView and a SubsamplingScaleImageView for very tall images. The
 * variant that takes a callback also drives the picker's loading indicator around the request.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import android.graphics.Bitmap;

/**
 * PictureSelector(v2) 的 Glide 图片加载引擎
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap makes the pixel size known before display; the CustomTarget is created without
        // a size, so Glide loads the image at its full source dimensions.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The indicator is hidden on failure as well, so a failed load does not leave it
                // spinning; nothing else is shown for the failed image.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // Loading is hidden before display, and then the whole decoded bitmap is handed to
                // showBitmap.
                showBitmap(resource, imageView, longImageView);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView) {
        // Same decode as the callback variant, but with no loading or failure handling, so a
        // failed load leaves both views as they were.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showBitmap(resource, imageView, longImageView);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 长图（高宽比大于3）用 SubsamplingScaleImageView 显示，否则用 ImageView
     */
    private void showBitmap(Bitmap resource, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // An image is long when its height is more than three times its width; for example,
        // 1080x3300 is long (3300 > 3240) while 1080x3200 is not. A width of 0 is excluded, and
        // without a longImageView nothing counts as long.
        boolean eqLongImage = longImageView != null && resource.getWidth() > 0
                && resource.getHeight() > resource.getWidth() * 3;
        if (longImageView != null) {
            longImageView.setVisibility(eqLongImage ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // Exactly one of the two views ends up visible after this step.
        imageView.setVisibility(eqLongImage ? android.view.View.GONE : android.view.View.VISIBLE);
        if (eqLongImage) {
            longImageView.setQuickScaleEnabled(true);
            longImageView.setZoomEnabled(true);
            // The double-tap zoom animation lasts 100 ms; other gestures keep the library's
            // defaults.
            longImageView.setDoubleTapZoomDuration(100);
            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
            longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
            // The image is set with a view state of scale 0 at point 0,0 and orientation 0, so it
            // opens from the image's top-left rather than from its centre.
            longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
        } else {
            imageView.setImageBitmap(resource);
        }
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder covers request 180x180, and sizeMultiplier 0.5 halves that to a 90x90 decode; the
        // image is then cropped to fill and given corners with an 8 px radius.
        Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // asGif decodes the URL as an animated GIF, so the ImageView plays the animation.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid thumbnails decode at 200x200 and are centre-cropped, so they fill those bounds
        // without distortion.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
