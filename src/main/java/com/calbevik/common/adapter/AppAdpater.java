/*
 * Binds each AppData row of item_app_layout: the remark goes to tv_name and the download URL to
 * tv_desc, both as plain text. convert runs for every row as it is bound.
 */
package com.calbevik.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.R;
import com.calbevik.common.model.appData.AppData;

import java.util.List;

/**
 * 推荐应用列表：每行显示应用包名（remark）和下载地址，点击由 APPDialog 处理
 */
public class AppAdpater extends BaseQuickAdapter<AppData, BaseViewHolder> {

    /**
     * Every row uses item_app_layout, so all items share one view type.
     */
    public AppAdpater(List<AppData> data) {
        super(R.layout.item_app_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppData item) {
        helper.setText(R.id.tv_name, item.getRemark());
        helper.setText(R.id.tv_desc, item.getDownloadUrl());
    }
}
