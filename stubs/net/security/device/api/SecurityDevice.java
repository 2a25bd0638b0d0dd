// Stand-in for the Aliyun device-risk SDK (not served): init reports success (10000) on the main thread; nothing is collected.
package net.security.device.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class SecurityDevice {

    public static final int NO_IDENTIFY_DEVICE_DATA = 1;

    private static final int SC_SUCCESS = 10000;

    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void initWithOptions(Context context, String key, Map<String, String> options, final SecurityInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinish(SC_SUCCESS));
    }
}
