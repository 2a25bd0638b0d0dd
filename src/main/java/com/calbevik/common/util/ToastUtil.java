/*
 * Shows toasts through the application instance from any thread. show() ignores a null message and
 * a missing instance. Otherwise it builds the toast directly on the main thread, or posts the same
 * call to a handler bound to the main looper.
 */
package com.calbevik.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calbevik.common.CApplication;

/**
 * Toast 工具类，使用 Application 的 Context，可在任意线程调用
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (msg == null || CApplication.getInstance() == null) {
            return;
        }
        // A toast needs a thread with a looper, so off the main thread the call is deferred to the
        // main thread instead of run in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CApplication.getInstance(), msg, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CApplication.getInstance(), msg, duration).show();
                }
            });
        }
    }
}
