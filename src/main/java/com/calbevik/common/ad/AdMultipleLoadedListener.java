/*
 * Logs the SDK callback object under tag "AdMultipleLoaded". It starts no further loading, showing
 * or reporting.
 */
package com.calbevik.common.ad;

import android.util.Log;

import com.anythink.core.api.ATAdMultipleLoadedListener;

/**
 * 混合加载时高级广告源(RTA)加载完成，只打日志
 */
public class AdMultipleLoadedListener implements ATAdMultipleLoadedListener {

    @Override
    public void onAdMultipleLoaded(Object adObject) {
        Log.i("AdMultipleLoaded", "onAdMultipleLoaded: " + adObject);
    }
}
