/*
 * Inflates the dialog's binding and lets the subclass configure it, then applies the stored
 * settings in two places. Cancelability is set right after initVB in onCreateView; gravity,
 * offset, dim, width and height go to the window in onStart. So setConfig must run no later than
 * initVB for cancelability to take effect, while the window settings are read again on every
 * onStart.
 */
package com.belsaro.dinyan.jy.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * 数据绑定弹窗基类：initVB 中调用 setConfig 设置弹窗样式，initData 中使用 dialogBinding
 */
abstract class BaseDialog<VB : ViewDataBinding> : DialogFragment() {
    lateinit var dialogBinding: VB

    /**
     * Defaults used when setConfig is never called: cancelable, centered, no margin, no offset and
     * half dim.
     */
    private var outCancel = true
    private var fullScreen = false
    private var gravity = Gravity.CENTER
    private var marginHorizontal = 0
    private var offsetY = 0
    private var dimAmount = 0.5f

    abstract fun layoutResId(): Int

    abstract fun initVB()

    abstract fun initData()

    /**
     * @param outCancel 点击外部/返回键能否关闭
     * @param fullScreen 是否全屏（否则宽度占满、高度包裹内容）
     * @param gravity 弹窗位置
     * @param marginHorizontal 左右边距（px）
     * @param offsetY 竖直偏移（px）
     * @param dimAmount 背景变暗程度
     */
    fun setConfig(
        outCancel: Boolean,
        fullScreen: Boolean = false,
        gravity: Int = Gravity.CENTER,
        marginHorizontal: Int = 0,
        offsetY: Int = 0,
        dimAmount: Float = 0.5f
    ) {
        this.outCancel = outCancel
        this.fullScreen = fullScreen
        this.gravity = gravity
        this.marginHorizontal = marginHorizontal
        this.offsetY = offsetY
        this.dimAmount = dimAmount
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogBinding = DataBindingUtil.inflate(inflater, layoutResId(), container, false)
        // Uses the view's lifecycle rather than the fragment's, so bound observers stop when the
        // view is destroyed.
        dialogBinding.lifecycleOwner = viewLifecycleOwner
        initVB()
        isCancelable = outCancel
        return dialogBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A transparent background lets the layout's own shape show instead of the window's
            // default frame.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.gravity = gravity
            params.y = offsetY
            params.dimAmount = dimAmount
            // Width is the screen width minus both margins. For example, 1080 px with
            // marginHorizontal 40 gives 1000 px. Even fullScreen changes only the height.
            params.width = resources.displayMetrics.widthPixels - 2 * marginHorizontal
            params.height = if (fullScreen) {
                WindowManager.LayoutParams.MATCH_PARENT
            } else {
                WindowManager.LayoutParams.WRAP_CONTENT
            }
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
