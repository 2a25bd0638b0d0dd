/*
 * Hooks the layout passed to setContentView so that a binding is created for it, then shows the
 * binding's root in place of the raw layout.
 */
package com.belsaro.dinyan.jy.base

import android.view.View
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.calbevik.common.base.BaseActivity

/**
 * 基于 common BaseActivity 的数据绑定页面：setLayout() 的布局在 setContentView 时创建 mBinding
 */
abstract class BaseMvvMActivity<VB : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {
    lateinit var mBinding: VB

    abstract fun getMViewModel(): VM?

    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent, so super.setContentView receives a detached root it can add.
        mBinding = DataBindingUtil.inflate(layoutInflater, layoutResID, null, false)
        mBinding.lifecycleOwner = this
        super.setContentView(mBinding.root)
    }

    //浅色状态栏（深色图标）
    fun initStateBar() {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    fun onClickBack(view: View) {
        finish()
    }
}
