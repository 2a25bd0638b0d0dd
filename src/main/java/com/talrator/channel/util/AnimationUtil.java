/*
 * Starts an endless pulse on an image view. The view shrinks to 80% about its own centre over 500
 * ms. With REVERSE repeat it grows back over the next 500 ms, so one full pulse takes one second.
 */
package com.talrator.channel.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 引导小手的缩放动画（一直循环，放大再缩回）
 */
public class AnimationUtil {

    public static void startScaleAnimation(ImageView imageView) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(scaleAnimation);
    }
}
