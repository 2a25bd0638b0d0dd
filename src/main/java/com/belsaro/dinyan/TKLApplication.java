/*
 * Application subclass that stores itself in a static field on creation. It also reads and writes
 * two user settings, page position and incognito mode, through SPUtils under fixed keys.
 */
package com.belsaro.dinyan;

import com.calbevik.common.util.SPUtils;
import com.talrator.channel.AppApplication;

public class TKLApplication extends AppApplication {

    /**
     * Null until onCreate has run, so getInstance returns null before then.
     */
    private static TKLApplication instance;

    public static TKLApplication getInstance() {
        return instance;
    }

    public String browserUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Sets the inherited versionCode field from the build constant.
        versionCode = BuildConfig.VERSION_CODE;
    }


    public int getPagePosition() {
        return (int) SPUtils.getParam("pagePosition", 0);
    }

    public void setPagePosition(int position) {
        SPUtils.setParam("pagePosition", position);
    }

    public boolean isIncognitoMode() {
        return (boolean) SPUtils.getParam("isIncognitoMode", false);
    }

    /**
     * Flips the stored flag: reads the current value (default false) and writes its negation, so
     * the first call turns incognito mode on.
     */
    public void setIncogintoMode() {
        SPUtils.setParam("isIncognitoMode", !isIncognitoMode());
    }
}
