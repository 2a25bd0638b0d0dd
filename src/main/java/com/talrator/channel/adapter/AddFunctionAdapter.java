/*
 * Binds each FunctionData into a row showing its name, its icon loaded from the item's icon
 * source, and a marker for whether the function has been added.
 */
package com.talrator.channel.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.model.function.FunctionData;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;

import java.util.List;

/**
 * @描述 ${添加功能列表适配器}.
 */
public class AddFunctionAdapter extends BaseQuickAdapter<FunctionData, BaseViewHolder> {
    public AddFunctionAdapter(@Nullable List<FunctionData> data) {
        super(R.layout.item_add_function_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FunctionData item) {
        baseViewHolder.setText(R.id.tv_icon_name,item.getFunctionName());
        ImageView imageView=baseViewHolder.getView(R.id.img_icon);
        ImageLoaderManager.loadImage(getContext(),item.getIcon(),imageView);
        ImageView imageView1=baseViewHolder.getView(R.id.img_is_add);
        // A defaultSwitch of 1 shows the checked marker and any other value the normal one; both
        // branches set an image, so a recycled row never keeps the previous row's marker.
        if(item.getDefaultSwitch()==1){
            imageView1.setImageResource(R.mipmap.icon_is_add_check_bg);
        }else{
            imageView1.setImageResource(R.mipmap.icon_is_add_normal_bg);
        }
    }
}
