/*
 * Shows the windows held by WebPageDataUtil as a two-column grid and passes clicks back through
 * AddPageListener. Each cell shows the page URL and the image at the stored path. A cell click
 * passes its adapter position to showListener. That position is also the index of the matching
 * entry in WebPageDataUtil's fragment list. The add image calls addListener. The fragment only
 * reads the shared list and never changes it.
 */
package com.talrator.channel.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.util.ImageLoaderManager;
import com.talrator.channel.R;
import com.talrator.channel.data.WebPageData;
import com.talrator.channel.myinterface.AddPageListener;
import com.talrator.channel.util.WebPageDataUtil;

import java.util.List;

/**
 * 搜索结果页的多窗口：两列显示已保存窗口的截图，点击打开，右上角新建窗口
 */
public class WebPageFragment extends BaseFragment {

    /**
     * Null when the no-argument constructor was used. Every call through it is guarded, so clicks
     * then do nothing.
     */
    private AddPageListener addPageListener;
    private RecyclerView rvList;

    /**
     * Lets the fragment be created without arguments, as Android does when it recreates a
     * fragment; the listener then stays null.
     */
    public WebPageFragment() {
    }

    public WebPageFragment(AddPageListener addPageListener) {
        this.addPageListener = addPageListener;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_web_page;
    }

    @Override
    protected void initView() {
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {
        // Relies on initView having set rvList before this runs.
        PageAdapter adapter = new PageAdapter(WebPageDataUtil.getInstance().getPageDataList());
        rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (addPageListener != null) {
                    addPageListener.showListener(position);
                }
            }
        });
    }

    @Override
    protected void initClick() {
        fvbi(R.id.img_add_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addPageListener != null) {
                    addPageListener.addListener();
                }
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment; it only binds one WebPageData to one grid
     * cell.
     */
    private static class PageAdapter extends BaseQuickAdapter<WebPageData, BaseViewHolder> {

        PageAdapter(List<WebPageData> data) {
            super(R.layout.item_web_fragment_page_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WebPageData item) {
            // The cell title shows the URL, not a page title.
            helper.setText(R.id.tv_title, item.getUrl());
            ImageView imageView = helper.getView(R.id.img_image);
            ImageLoaderManager.loadImage(getContext(), item.getPath(), imageView);
        }
    }
}
