/*
 * Shows the user's favourited dramas from the DJXSdk service in a two-column grid and opens
 * DJDetailActivity for a tapped item. The grid gets its adapter only in the success callback, so
 * nothing is listed until results arrive.
 */
package com.talrator.channel.activity;

import android.os.Bundle;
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
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.adapter.DJXDramaAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    private RecyclerView rvList;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("我的收藏");
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void setData() {
        IDJXService service = DJXSdk.service();
        // On failure no adapter is set and only a toast with the error message appears.
        service.getFavorList(0, 0, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramas, DJXOthers djxOthers) {
                // Copies the wildcard-typed result into a List<DJXDrama>, which is what the
                // adapter takes.
                List<DJXDrama> djxDramaList = new ArrayList<>();
                djxDramaList.addAll(djxDramas);
                DJXDramaAdapter djxDramaAdapter = new DJXDramaAdapter(djxDramaList);
                GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                rvList.setLayoutManager(manager);
                rvList.setAdapter(djxDramaAdapter);
                djxDramaAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Bundle bundle = new Bundle();
                        // Position indexes the same list given to the adapter; the drama id goes
                        // to the detail screen under the key djId.
                        bundle.putLong("djId", djxDramaList.get(position).id);
                        toClass(DJDetailActivity.class, bundle);
                    }
                });
            }

            @Override
            public void onError(DJXError djxError) {
                ToastUtil.showShortToast(djxError.msg);
            }

        });
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
