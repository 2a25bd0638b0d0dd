/*
 * Shows wallpaper pictures in a single-layout list. Each row holds an image and a selection
 * marker: a path of "0" selects a built-in default background, and any other path is loaded with
 * rounded corners. The marker is visible only for the item whose check flag is set.
 */
package com.belsaro.dinyan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.util.ImageLoaderManager;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.PictureData;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<PictureData, BaseViewHolder> {


    public PictureAdapter(List<PictureData> data) {
        super(R.layout.item_picture_layout,data);



    }


    @Override
    protected void convert(BaseViewHolder holder, PictureData item) {

        ImageView img_wallpaper=holder.getView(R.id.img_wallpaper);
        // The literal "0" selects the default background instead of loading a file, and getPath
        // must not be null, or equals throws.
        if (item.getPath().equals("0")){
            img_wallpaper.setImageResource(R.mipmap.icon_skin_normal_bg);
        }else{
            // Any path other than "0" goes to the shared loader with a corner radius of 10.
            ImageLoaderManager.loadRoundImage(getContext(),item.getPath(),img_wallpaper,10);
        }

        TextView tv_is_check=holder.getView(R.id.tv_is_check);
        if (item.isCheck()){
            tv_is_check.setVisibility(View.VISIBLE);
        }else{
            // GONE removes the marker from the layout instead of leaving an empty space.
            tv_is_check.setVisibility(View.GONE);
        }

    }


}
