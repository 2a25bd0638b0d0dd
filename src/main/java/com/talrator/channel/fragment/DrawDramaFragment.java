/*
 * Hosts the drama SDK's vertical swipe feed as a child fragment inside fl_content and forwards
 * resume, pause, hidden and visibility changes to it. initData builds the widget once, with no ads
 * mixed in, refresh enabled, one free episode and an enter delegate that opens DJDetailActivity
 * with the drama id. Each forwarding method checks dpWidget for null, because it is null until
 * initData has run.
 */
package com.talrator.channel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXDramaDetailDelegate;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.calbevik.common.base.BaseFragment;
import com.talrator.channel.R;
import com.talrator.channel.activity.DJDetailActivity;

import java.util.Map;

/**
 * 刷剧
 */
public class DrawDramaFragment extends BaseFragment {
    private DJXWidgetDramaDetailParams.DJXDramaEnterFrom enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED;
    private IDJXWidget dpWidget;
    private int dramaDetailFree = 3;
    //免费观看的集数
    private int dramaFree = 1;

    @Override
    protected void initView() {

    }


    @Override
    protected void initData() {
        initDrawWidget();
    }

    private void initDrawWidget() {
        IDJXDrawListener drawListener = new IDJXDrawListener() {
            @Nullable
            @Override
            public View createCustomView(ViewGroup parent, Map<String, Object> extraMap) {
                // Defers to the listener's default, so the feed keeps the SDK's own custom view
                // behaviour.
                return super.createCustomView(parent, extraMap);

            }
        };
        dpWidget = DJXSdk.factory().createDraw(DJXWidgetDrawParams.obtain()
                //广告位置，0为不穿插广告
                .adOffset(0)
                //控制是否显示关闭按钮
                .hideClose(true, null)
                //是否开启刷新
                .enableRefresh(true)
                //刷页内容类型
                .drawContentType(1)
                //默认加载的频道
                .drawChannelType(1)
                //是否隐藏短剧合集名称
                .hideChannelName(true)
                //是否隐藏点赞按钮：false代表显示，true代表不显示
                .hideLikeButton(false)
                //是否隐藏收藏按钮：false代表显示，true代表不显示
                .hideFavorButton(false)
                //是否隐藏短剧信息展示信息：false代表显示，true代表不显示
                .hideDramaInfo(false)
                .hideDramaEnter(false)
                .dramaFree(dramaFree)
                //事件监听器配置
                .listener(drawListener)
                .setEnterDelegate(new IDJXDramaDetailDelegate() {
                    @Override
                    public void onEnter(Context context, DJXDrama dramaInfo, int ititle) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("djId", dramaInfo.id);
                        toClass(DJDetailActivity.class, bundle);
                    }
                }));
        // The SDK feed fragment becomes a child of this fragment; committing while allowing state
        // loss avoids an exception if the host state has already been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, dpWidget.getFragment()).commitAllowingStateLoss();

    }


    @Override
    public void onResume() {
        super.onResume();
        if (dpWidget != null) dpWidget.getFragment().onResume();

    }


    @Override
    protected void initClick() {

    }


    @Override
    public void onPause() {
        super.onPause();
        if (dpWidget != null) dpWidget.getFragment().onPause();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dpWidget != null) dpWidget.getFragment().onHiddenChanged(hidden);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (dpWidget != null) {
            dpWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_draw_drama;
    }
}
