/*
 * Builds the screen's binding from getLayoutIds and ties it to this activity's lifecycle. It then
 * sets the status bar icon style from stateBarIsLight and hands over to subclass setup.
 */
package com.belsaro.dinyan.jy.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 数据绑定页面基类：创建绑定后依次调用 initVB、initData、initEvent
 */
abstract class BaseActivity<VB : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {
    lateinit var mBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, getLayoutIds())
        // Needed so that LiveData read by the layout's expressions updates the views.
        mBinding.lifecycleOwner = this
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = stateBarIsLight()
        // mBinding is ready before these calls, so subclasses may use it in all three.
        initVB()
        initData(savedInstanceState)
        initEvent()
    }

    abstract fun getMViewModel(): VM?

    abstract fun initVB()

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun getLayoutIds(): Int

    abstract fun initEvent()

    //状态栏是否为浅色背景（深色图标）
    open fun stateBarIsLight(): Boolean {
        return false
    }

    /**
     * Its single View parameter matches the signature that an android:onClick attribute requires.
     */
    fun onClickBack(view: View) {
        finish()
    }
}
