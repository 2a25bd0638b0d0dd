/*
 * Shows the novel reading history in a vertical list. initData asks the SDK service for the
 * history, and only the success callback builds the adapter and layout manager from the returned
 * stories.
 */
package com.talrator.channel.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.nov.api.INovCallback;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.calbevik.common.base.BaseFragment;
import com.talrator.channel.R;
import com.talrator.channel.adapter.NovStoryAdapter;

import java.util.List;

/**
 * 小说阅读历史
 */
public class StroyHistroyFragment extends BaseFragment {
    private RecyclerView rvList;

    @Override
    protected void initView() {
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {
        //获取小说阅读历史
        NovSdk.service().getStoryHistory(0, 0, new INovCallback<List<NovStory>>() {
            @Override
            public void onSuccess(List<NovStory> data, DJXOthers others) {
                // The adapter and layout manager are set only on success, so after an error the
                // list stays empty and nothing is logged or shown.
                NovStoryAdapter novStoryAdapter = new NovStoryAdapter(data);
                rvList.setLayoutManager(new LinearLayoutManager(mContext));
                rvList.setAdapter(novStoryAdapter);
            }

            @Override
            public void onError(DJXError error) {

            }
        });
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_stroy_histroy;
    }
}
