/*
 * Lets a layout set clickDefault to turn a view's click and focus handling on or off together.
 */
package com.belsaro.dinyan.jy.ext

import android.view.View
import androidx.databinding.BindingAdapter

//绑定适配器 clickDefault：设置 View 是否可点击
@BindingAdapter("clickDefault")
fun clickDefault(view: View, enabled: Boolean) {
    view.isClickable = enabled
    view.isFocusable = enabled
}
