/*
 * Shows recommended dramas from the drama SDK: a banner in a header view with the first 5, and a
 * 2-column grid below it that starts with 30 and loads 30 more per page as the user scrolls. page
 * tracks the last page requested, and djxDramaList is the one list the adapter and the click
 * handler share. initData fires the banner request and the grid request separately, without
 * waiting for either; a tap in the banner or in the grid opens the detail screen with the drama id
 * as "djId".
 */
package com.talrator.channel.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.calbevik.common.base.BaseFragment;
import com.talrator.channel.R;
import com.talrator.channel.activity.DJDetailActivity;
import com.talrator.channel.adapter.BannerImageAdapter;
import com.talrator.channel.adapter.DJXDramaAdapter;
import com.talrator.channel.myinterface.BannerClickListener2;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class DJHomeFragment extends BaseFragment {
    private Banner mBanner;
    private View headerView;
    private RecyclerView rvList;
    private DJXDramaAdapter djxDramaAdapter;
    private GridLayoutManager gridLayoutManager;
    private List<DJXDrama> djxDramaList;
    /**
     * Starts at 1 to match the first grid request in initAdapter, so the first load-more asks for
     * page 2.
     */
    private int page = 1;

    @Override
    protected int setLayout() {
        return R.layout.fragment_d_j_home;
    }

    @Override
    protected void initView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dj_home_title_layout, null);
        mBanner = headerView.findViewById(R.id.banner);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {

        // Page 1 with a size of 5 feeds only the banner; a failure leaves the banner without an
        // adapter.
        DJXSdk.service().requestAllDramaByRecommend(1, 5, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> data, DJXOthers others) {

                // The wildcard list from the SDK is cast to List<DJXDrama> for the banner adapter
                // without being copied.
                mBanner.setAdapter(new BannerImageAdapter((List<DJXDrama>) data, new BannerClickListener2() {
                    @Override
                    public void clickListener(DJXDrama camp) {
                        Bundle bundle=new Bundle();
                        bundle.putLong("djId", camp.id);
                        toClass(DJDetailActivity.class, bundle);
                    }
                }));
            }

            @Override
            public void onError(DJXError error) {

            }
        });
        // Runs right after the banner request is issued, not from its callback, so the two
        // requests may finish in either order.
        initAdapter();
    }

    private void initAdapter(){
        DJXSdk.service().requestAllDramaByRecommend(1, 30, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> data, DJXOthers others) {

                // The list is created only here, so getDataList can append to it only after this
                // first page has loaded.
                djxDramaList=new ArrayList<>();
                djxDramaList.addAll(data);
                djxDramaAdapter = new DJXDramaAdapter(djxDramaList);
                gridLayoutManager=new GridLayoutManager(mContext, 2);
                // The inflated header, and the banner inside it, is attached here, above the grid
                // rows.
                djxDramaAdapter.addHeaderView(headerView);
                djxDramaAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        Log.e("加载1", "加载更多");
                        // page is raised before the request; getDataList lowers it again if the
                        // request fails, so the retry asks for the same page.
                        page++;
                        getDataList();
                    }
                });
                rvList.setLayoutManager(gridLayoutManager);
                rvList.setAdapter(djxDramaAdapter);

                djxDramaAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Bundle bundle=new Bundle();
                        // The click position indexes djxDramaList, which also holds every page
                        // appended later.
                        bundle.putLong("djId", djxDramaList.get(position).id);
                        toClass(DJDetailActivity.class, bundle);
                    }
                });
            }

            @Override
            public void onError(DJXError error) {

            }
        });
    }

    /**
     * Asks for page page with 30 items and appends them to the shared list. For example, the third
     * scroll to the end asks for page 4.
     */
    private void getDataList(){
        DJXSdk.service().requestAllDramaByRecommend(page, 30, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> data, DJXOthers others) {
                // Ends the load-more state so the adapter can trigger the next page when the end
                // is reached again.
                djxDramaAdapter.getLoadMoreModule().loadMoreComplete();
                djxDramaList.addAll(data);
                // The whole adapter is refreshed after appending, not just the new range.
                djxDramaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(DJXError error) {
                // Rolls page back to the failed page and marks the load as failed, so the next
                // load-more asks for the same page again.
                page--;
                djxDramaAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    @Override
    protected void initClick() {

    }
}
