/*
 * Keeps a static Stack of activities that callers add and later finish through a lazily created
 * singleton. The stack holds strong references, so each activity that is added should later pass
 * through finishActivity to leave it.
 */
package com.calbevik.common.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity并移出栈
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activityStack != null) {
            // Removes by equals, which for an Activity means identity; an activity that is not in
            // the stack is simply ignored.
            activityStack.remove(activity);
        }
        // 旋转等配置变化重建时不结束
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }
}
