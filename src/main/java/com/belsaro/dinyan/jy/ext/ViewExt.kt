/*
 * View helpers for visibility, click throttling and delayed work on the main thread.
 */
package com.belsaro.dinyan.jy.ext

import android.os.Handler
import android.os.Looper
import android.view.View

//显示（VISIBLE）或隐藏（GONE）
fun View.isShow(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

//点击事件，500ms 内的重复点击只响应一次
fun View.onClick(action: () -> Unit) {
    // Each onClick call gets its own timestamp, so the throttle works per listener. Clicks at 0,
    // 300 and 600 ms run the action at 0 and at 600.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= 500) {
            lastClickTime = now
            action()
        }
    }
}

//在主线程延时执行
fun delay(time: Long = 500, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(block, time)
}
