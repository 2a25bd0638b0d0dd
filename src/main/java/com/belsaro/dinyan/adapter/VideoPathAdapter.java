/*
 * Lists the links of a video as numbered rows. Each row shows "链接N：" followed by the URL with
 * characters 5 through 8 underlined, and the URL is colored by whether that link is the one being
 * played.
 */
package com.belsaro.dinyan.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.VideoPathData;

import java.util.List;

public class VideoPathAdapter extends BaseQuickAdapter<VideoPathData, BaseViewHolder> {


    public VideoPathAdapter(List<VideoPathData> data) {
        super(R.layout.item_video_path_layout,data);



    }


    @Override
    protected void convert(BaseViewHolder holder, VideoPathData item) {

        // Numbers from 1: the first item in the list gives "链接1：", the third "链接3：".
        holder.setText(R.id.tv_num,"链接"+(getItemPosition(item)+1)+"：");



        TextView tv_path=holder.getView(R.id.tv_path);
        SpannableString spannableString = new SpannableString(item.getUrl());
        // The span covers index 5 up to but not including 9, so four characters are underlined;
        // the URL must be at least 9 characters long, or setSpan rejects the range.
        spannableString.setSpan(new UnderlineSpan(), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_path.setText( spannableString);

        if (item.isPlay()){
            // Colors are ARGB with full alpha: 0xFF5858FF for the link being played and 0xFF9F9FA2
            // for the others.
            tv_path.setTextColor(0xFF5858FF);
        }else{
            tv_path.setTextColor(0xFF9F9FA2);
        }

    }


}
