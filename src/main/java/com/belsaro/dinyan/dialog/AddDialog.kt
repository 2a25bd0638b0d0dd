/*
 * A bottom-anchored dialog that shows a banner ad and two choices. The label and top icon of tv
 * depend on isVideo. Each choice first dismisses the dialog and then invokes its callback, clickTv
 * or clickDir, and both callbacks default to doing nothing. The banner is destroyed again in
 * onDestroy.
 */
package com.belsaro.dinyan.dialog

import android.graphics.drawable.Drawable
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.calbevik.common.ad.util.BannerAdUtil
import com.belsaro.dinyan.R
import com.belsaro.dinyan.databinding.DialogAddBinding
import com.belsaro.dinyan.jy.base.BaseDialog
import com.belsaro.dinyan.jy.ext.onClick

class AddDialog(val isVideo: Boolean) : BaseDialog<DialogAddBinding>() {
    var clickDir: () -> Unit = {}
    var clickTv: () -> Unit = {}

    override fun initVB() {
        setConfig(true, false, Gravity.BOTTOM)
    }

    override fun initData() {
        BannerAdUtil.getInstance()
            .showAd(requireContext(), "Banner", dialogBinding.banner)
        dialogBinding.tv.also {
            val txt: String
            val img: Int
            if (isVideo) {
                txt = "导入视频"
                img = R.mipmap.icon_dialog_video
            } else {
                txt = "导入图片"
                img = R.mipmap.icon_dialog_pic
            }
            var drawable: Drawable? = ContextCompat.getDrawable(requireContext(), img)
            // If the drawable cannot be loaded, the label is still set without an icon.
            drawable?.apply {
                // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size
                // is applied here.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                it.setCompoundDrawables(null, this, null, null)
            }
            it.text = txt
            it.onClick {
                // Allowing state loss avoids an exception when the host's state has already been
                // saved.
                dismissAllowingStateLoss()
                clickTv.invoke()
            }
        }
        dialogBinding.dir.onClick {
            dismissAllowingStateLoss()
            clickDir.invoke()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BannerAdUtil.getInstance().destroyAd()
    }

    override fun layoutResId(): Int {
        return R.layout.dialog_add
    }
}
