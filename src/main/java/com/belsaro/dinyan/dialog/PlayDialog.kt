/*
 * Parses str as a URI and starts playing it in the dialog's VideoView as soon as the dialog's data
 * is initialised.
 */
package com.belsaro.dinyan.dialog

import android.net.Uri
import com.belsaro.dinyan.R
import com.belsaro.dinyan.databinding.DialogPlayBinding
import com.belsaro.dinyan.jy.base.BaseDialog

class PlayDialog(val str: String) : BaseDialog<DialogPlayBinding>() {
    override fun initVB() {
        setConfig(true)
    }

    override fun initData() {
        val uri: Uri = Uri.parse(str)
        dialogBinding.videoView.setVideoURI(uri)
        dialogBinding.videoView.start()
    }

    override fun layoutResId(): Int {
        return R.layout.dialog_play
    }
}
