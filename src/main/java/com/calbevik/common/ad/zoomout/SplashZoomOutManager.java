/*
 * Singleton that stores a splash view's on-screen position and size, together with the decor
 * view's size. setSplashInfo should run after layout, because views not yet measured report zero
 * width and height.
 */
package com.calbevik.common.ad.zoomout;

import android.content.Context;
import android.view.View;

/**
 * 开屏点睛：记录开屏广告视图在屏幕上的位置和大小，供之后缩放到角落
 */
public class SplashZoomOutManager {

    /**
     * Created on the first getInstance call; the context passed then or later is not kept.
     */
    private static SplashZoomOutManager instance;

    private View splashView;
    /**
     * Reused array; getLocationOnScreen overwrites its x and y on every setSplashInfo call.
     */
    private int[] originSplashPos = new int[2];
    private int originSplashWidth;
    private int originSplashHeight;
    private int decorViewWidth;
    private int decorViewHeight;

    private SplashZoomOutManager(Context context) {
    }

    public static SplashZoomOutManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashZoomOutManager(context);
        }
        return instance;
    }

    public void setSplashInfo(View splashView, View decorView) {
        this.splashView = splashView;
        splashView.getLocationOnScreen(originSplashPos);
        originSplashWidth = splashView.getWidth();
        originSplashHeight = splashView.getHeight();
        decorViewWidth = decorView.getWidth();
        decorViewHeight = decorView.getHeight();
    }
}
