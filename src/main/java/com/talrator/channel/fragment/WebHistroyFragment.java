/*
 * Lists stored WebHistroyData records newest first and opens a tapped one in MainActivity2,
 * passing its url in a bundle. The clear button asks for confirmation through PublicTextDialog,
 * deletes every record, then rebuilds the list. initAdapter is the only place that reloads from
 * the database, so both first load and clear go through it.
 */
package com.talrator.channel.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.adapter.WebHistroyAdapter;
import com.belsaro.dinyan.data.WebHistroyData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.talrator.channel.R;
import com.talrator.channel.activity.MainActivity2;

import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

/**
 * 历史记录 “网址” 页：浏览过的网页（新的在前），点击在浏览器中打开
 */
public class WebHistroyFragment extends BaseFragment {
    private RecyclerView rvList;

    @Override
    protected int setLayout() {
        return R.layout.fragment_web_histroy;
    }

    @Override
    protected void initView() {
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {
        initAdapter();
    }

    @Override
    protected void initClick() {
        fvbi(R.id.btn_clear_histroy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicTextDialog(mContext, "提示", "历史清空后不可恢复，是否继续？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        // Deletes every history row in one call, with no filter.
                        LitePal.deleteAll(WebHistroyData.class);
                        initAdapter();
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();
            }
        });
    }

    private void initAdapter() {
        List<WebHistroyData> webHistroyDataList = LitePal.findAll(WebHistroyData.class);
        // Reversing the loaded list puts the last stored record at the top.
        Collections.reverse(webHistroyDataList);
        // Every reload replaces the layout manager and adapter, so after a clear the screen shows
        // an empty list instead of stale rows.
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        WebHistroyAdapter adapter = new WebHistroyAdapter(webHistroyDataList);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The click reads from this call's local list, the same one the adapter was built
                // with, so positions always line up.
                bundle.putString("url", webHistroyDataList.get(position).getUrl());
                toClass(MainActivity2.class, bundle);
            }
        });
    }
}
