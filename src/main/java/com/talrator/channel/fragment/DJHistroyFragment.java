/*
 * Lists the user's watched dramas from the drama SDK in a 2-column grid and opens the detail
 * screen for a tapped drama, passing its id as "djId". A clear-history button asks for
 * confirmation, then clears the history through the SDK. On success it swaps in an empty adapter
 * so the grid is emptied without a new fetch. SDK errors are shown as a short toast of the error
 * message.
 */
package com.talrator.channel.fragment;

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
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.activity.DJDetailActivity;
import com.talrator.channel.adapter.DJXDramaAdapter;

import java.util.ArrayList;
import java.util.List;

public class DJHistroyFragment extends BaseFragment {
    private RecyclerView rvList;

    @Override
    protected int setLayout() {
        return R.layout.fragment_d_j_histroy;
    }

    @Override
    protected void initView() {
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {
        // The arguments (0, 0) are passed to the SDK as they stand. The grid and adapter are built
        // only inside onSuccess, so nothing is shown until the history arrives.
        DJXSdk.service().getDramaHistory(0,0, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> data, DJXOthers others) {
                // The callback delivers a wildcard-typed list, so it is copied into a concrete
                // List<DJXDrama> that the adapter and the click handler both index into.
                List<DJXDrama> djxDramaList=new ArrayList<>();
                djxDramaList.addAll(data);
                DJXDramaAdapter djxDramaAdapter=new DJXDramaAdapter(djxDramaList);
                GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext, 2);
                rvList.setLayoutManager(gridLayoutManager);
                rvList.setAdapter(djxDramaAdapter);

                djxDramaAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Bundle bundle=new Bundle();
                        // The drama id is passed as a long under "djId", the key the detail screen
                        // receives through the bundle given to toClass.
                        bundle.putLong("djId", djxDramaList.get(position).id);
                        toClass(DJDetailActivity.class, bundle);
                    }
                });
            }

            @Override
            public void onError(DJXError error) {
                ToastUtil.showShortToast(error.msg);
            }
        });
    }

    @Override
    protected void initClick() {
        fvbi(R.id.btn_clear_histroy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs only from the dialog's confirm action; cancel does nothing and the
                // history stays.
                new PublicTextDialog(mContext, "提示", "历史清空后不可恢复，是否继续？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        DJXSdk.service().clearDramaHistory(new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
                            @Override
                            public void onSuccess(List<? extends DJXDrama> data, DJXOthers others) {
                                ToastUtil.showShortToast("清除成功");
                                // A new empty adapter replaces the old one rather than clearing
                                // the old list. No click listener is attached because there are no
                                // items to tap.
                                List<DJXDrama> djxDramaList=new ArrayList<>();
                                DJXDramaAdapter djxDramaAdapter=new DJXDramaAdapter(djxDramaList);
                                GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext, 2);
                                rvList.setLayoutManager(gridLayoutManager);
                                rvList.setAdapter(djxDramaAdapter);
                            }

                            @Override
                            public void onError(DJXError error) {
                                ToastUtil.showShortToast(error.msg);
                            }
                        });
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();
            }
        });
    }
}
