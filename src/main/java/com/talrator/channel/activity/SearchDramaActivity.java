/*
 * Searches short dramas through the DJXSdk service and shows the results in a two-column grid that
 * loads more pages as the user scrolls. A search submitted from the keyboard resets the page to 1
 * and clears the list, then query() fetches that page. The load-more listener raises pageNum and
 * fetches the next page with the same stored query. Every page is appended to djxDramaList, the
 * list the adapter was built on, so an adapter position indexes it directly. Tapping an item opens
 * the detail screen with that drama's id.
 */
package com.talrator.channel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.R;
import com.talrator.channel.adapter.DJXDramaAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchDramaActivity extends BaseActivity {
    private EditText edtSearch;
    private String query;
    /**
     * 1-based page sent to searchDrama. It is raised before each load-more request and lowered
     * again if that request fails, so a retry asks for the same page.
     */
    private int pageNum=1;
    private  int pageSize=20;
    private RecyclerView rvList;

    /**
     * Backing list shared with the adapter. It is created once in initAdapter and cleared in place
     * on a new search rather than replaced, so the adapter keeps pointing at it.
     */
    private List<DJXDrama> djxDramaList;

    private DJXDramaAdapter djxDramaAdapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void setView() {
        setBack();
        setTitle("短剧搜索");
        rvList = fvbi(R.id.rv_list);
        edtSearch = fvbi(R.id.edt_sarch);
    }

    @Override
    protected void setData() {
        // initAdapter needs rvList from setView, and the search listener relies on the list and
        // adapter it creates.
        initAdapter();
    }

    @Override
    protected void setClick() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; other actions return false so
                // default handling runs. An empty query is still consumed but starts no request
                // and leaves the current results in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    query=edtSearch.getText().toString();
                    if(!query.isEmpty()){
                        pageNum=1;
                        // Clearing before the request makes the old results disappear at once, so
                        // page 1 of the new search is appended to an empty list and not after the
                        // previous search's items.
                        djxDramaList.clear();
                        djxDramaAdapter.notifyDataSetChanged();
                        query();
                    }
                    return  true;
                }
                return false;
            }
        });
    }

    private void initAdapter() {
        djxDramaList=new ArrayList<>();
        djxDramaAdapter=new DJXDramaAdapter(djxDramaList);
        gridLayoutManager = new GridLayoutManager(mContext,2);
        djxDramaAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 1 has loaded, load-more sets pageNum to 2 and queries with
                // the query saved at the last search, not the current text in the box.
                pageNum++;
                query();
            }
        });
        rvList.setLayoutManager(gridLayoutManager);
        rvList.setAdapter(djxDramaAdapter);
        djxDramaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Bundle bundle=new Bundle();
                // The adapter was built on djxDramaList, so position i picks the tapped drama,
                // whose id is passed under "djId".
                bundle.putLong("djId",djxDramaList.get(i).id);
                toClass(DJDetailActivity.class,bundle);
            }
        });
    }

    private void query() {
        DJXSdk.service().searchDrama(query,true,pageNum,pageSize, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> list, DJXOthers djxOthers) {
                // Ends the load-more state once the page is appended (it is kept while the list is
                // empty), so a new query can request another page.
                djxDramaList.addAll(list);
                djxDramaAdapter.getLoadMoreModule().loadMoreComplete();
                djxDramaAdapter.notifyDataSetChanged();
                // A page shorter than pageSize is the last: load-more ends and asks for no more.
                if (list.size() < pageSize) {
                    djxDramaAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onError(DJXError djxError) {
                // Example: a failed request for page 3 puts pageNum back to 2, so the next
                // load-more asks for page 3 again. A failed page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                djxDramaAdapter.getLoadMoreModule().loadMoreFail();
            }
        });

    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_search_drama;
    }
}
