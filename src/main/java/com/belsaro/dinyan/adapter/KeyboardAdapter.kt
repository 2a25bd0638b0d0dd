/*
 * Binds each KeyBoardData item to an item_keyboard view through data binding and forwards taps on
 * the key's fl container to clickKey. Callers assign clickKey after construction, and while it is
 * null taps do nothing.
 */
package com.belsaro.dinyan.adapter

import android.view.View
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belsaro.dinyan.R
import com.belsaro.dinyan.databinding.ItemKeyboardBinding
import com.belsaro.dinyan.model.KeyBoardData

class KeyboardAdapter(val list: MutableList<KeyBoardData>) :
    BaseQuickAdapter<KeyBoardData, BaseViewHolder>(R.layout.item_keyboard, list) {
    var clickKey: ((KeyBoardData) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: KeyBoardData) {
        val binding = DataBindingUtil.bind<ItemKeyboardBinding>(holder.itemView)
        binding?.apply {
            binding.item = item
            // Applies the new item at once so a recycled view does not briefly show the previous
            // key.
            executePendingBindings()
            // the "10" key keeps its slot in the grid but is hidden
            fl.visibility = if (item.num == "10") View.INVISIBLE else View.VISIBLE
            // The listener is reset on every bind so that it captures this item, not the one the
            // recycled holder showed before.
            fl.setOnClickListener {
                clickKey?.invoke(item)
            }
        }

    }
}
