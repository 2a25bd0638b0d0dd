/*
 * Reads the stored "password" preference and shows iv0 when it holds a value or iv3 when it is
 * empty. Each of the three clickable views closes this screen and opens PasswordInputActivity with
 * a different TYPE extra, so the next screen receives its mode through that extra. The view model
 * is never assigned, so it stays null.
 */
package com.belsaro.dinyan.activity

import android.content.Intent
import android.os.Bundle
import com.calbevik.common.util.SPUtils
import com.belsaro.dinyan.R
import com.belsaro.dinyan.databinding.ActivityPromptBinding
import com.belsaro.dinyan.jy.base.BaseActivity
import com.belsaro.dinyan.jy.base.BaseViewModel
import com.belsaro.dinyan.jy.ext.isShow
import com.belsaro.dinyan.jy.ext.onClick

class PromptActivity : BaseActivity<ActivityPromptBinding, BaseViewModel>() {
    private var mViewModel: BaseViewModel? = null

    override fun getMViewModel(): BaseViewModel? {
        return mViewModel
    }

    override fun initVB() {
        // Hands this activity to the layout so its binding expressions can reach it.
        mBinding.page = this
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The "" default means a missing key and an empty stored value both take the iv3 path.
        val key = SPUtils.getParam("password", "") as String
        mBinding.iv0.isShow(key.isNotEmpty())
        mBinding.iv3.isShow(key.isEmpty())
        mBinding.iv1.onClick {
            Intent(this@PromptActivity, PasswordInputActivity::class.java).also {
                it.putExtra("TYPE", "FIRST_CHANGE")
                // Finishing first keeps the prompt off the back stack. The start call still runs
                // because finish only schedules teardown.
                finish()
                startActivity(it)
            }
        }
        mBinding.iv2.onClick {
            Intent(this@PromptActivity, PasswordInputActivity::class.java).also {
                it.putExtra("TYPE", "DELETE")
                finish()
                startActivity(it)
            }
        }
        mBinding.iv3.onClick {
            Intent(this@PromptActivity, PasswordInputActivity::class.java).also {
                it.putExtra("TYPE", "FIRST_INPUT")
                finish()
                startActivity(it)
            }
        }
    }

    override fun getLayoutIds(): Int {
        return R.layout.activity_prompt
    }

    override fun initEvent() {
    }

    override fun stateBarIsLight(): Boolean {
        return true
    }

}
