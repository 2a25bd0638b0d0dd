/*
 * Reads this app's package name, version name and display label through the PackageManager of the
 * given Context.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 request no extra sections of PackageInfo; NameNotFoundException is a checked
            // exception and must still be caught here.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 应用名称
     */
    public static String getAppname(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence that may be styled, so toString keeps only its text.
        return context.getPackageManager().getApplicationLabel(info).toString();
    }
}
