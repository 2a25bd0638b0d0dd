/*
 * Draws one indicator image per string in the list. An empty string gets the white input icon and
 * any other string gets the black one. For example, ["5", "", "", ""] renders one black icon
 * followed by three white ones.
 */
package com.belsaro.dinyan.adapter

import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belsaro.dinyan.R
import com.belsaro.dinyan.databinding.ItemKeyboardImgBinding

class KeyboardImgAdapter(val list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_keyboard_img, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = DataBindingUtil.bind<ItemKeyboardImgBinding>(holder.itemView)
        binding?.apply {
            binding.item = item
            executePendingBindings()
            if (item.isEmpty()) {
                img.setImageResource(R.mipmap.icon_input_white)
            } else {
                img.setImageResource(R.mipmap.icon_input_black)
            }
        }

    }
}
