/*
 * Tells when the app as a whole goes to the foreground or background by counting activity start
 * and stop events. onFront fires when the count rises from 0 to 1, and onBack fires when it falls
 * back to 0. Call register once with the Application, because each call adds the same callbacks
 * again, so two calls would count every start twice. The listener is stored first, so it is
 * already set when the first event arrives.
 */
package com.calbevik.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用前后台切换监听：统计可见的 Activity 数，0→1 为切到前台，1→0 为切到后台
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;
    /**
     * The number of started activities that have not yet stopped; because it begins at 0, the
     * first start ever reports onFront.
     */
    private int activityStartCount = 0;

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counting starts rather than resumes matters here: when switching from activity A to
            // B, B starts before A stops, so the count goes 1, 2, 1 and no false back or front
            // event fires.
            activityStartCount++;
            if (activityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means the last visible activity has stopped; for example, pressing Home
            // takes the count from 1 to 0 and fires onBack.
            activityStartCount--;
            if (activityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
