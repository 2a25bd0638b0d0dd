/*
 * Returns the device's brand string from Build.BRAND, with no lookup or caching.
 */
package com.calbevik.common.util;

import android.os.Build;

public class SystemUtil {

    /**
     * 获取手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
