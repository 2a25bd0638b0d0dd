// Stand-in for ByteDance AppLog (RangersAppLog, not served): events are only logged.
package com.bytedance.applog;

import android.util.Log;

public class AppLog {

    public static void onEventV3(String event) {
        Log.i("AppLog", "onEventV3: " + event);
    }
}
