/*
 * Formats the current moment in the device's default locale and time zone, using a new
 * SimpleDateFormat on every call.
 */
package com.calbevik.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 按格式返回当前时间，如 "yyyy-MM-dd"
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
