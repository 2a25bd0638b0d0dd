/*
 * Converts between dp and pixels using the system display density, adding 0.5 before truncating so
 * the result rounds; 10 dp at density 2.75 gives 28.
 */
package com.calbevik.common.util;

import android.content.res.Resources;

public class UIUtil {

    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
