/*
 * Handles search input. Every query is first reported to a remote endpoint. Text starting with
 * http opens directly; any other text is saved to the local LitePal history if new and put into
 * the application's browser search URL template. Both cases open the browser screen with a "url"
 * bundle entry and finish. getDataList reloads history from the database in reversed order, trims
 * it and shows it in a two-column grid. Tapping an item repeats its search, and its delete icon
 * removes it after a confirmation dialog.
 */
package com.talrator.channel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.adapter.SearchHistroyAdapter;
import com.talrator.channel.model.SearchHistroy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.LitePal;

public class SearchActivity extends BaseActivity {

    private RecyclerView rvList;
    private EditText edtSearch;
    private SearchHistroyAdapter searchHistroyAdapter;
    /**
     * Toggled by the header delete icon and copied into every history item's check flag, followed
     * by a full refresh.
     */
    private boolean isShowDelete = false;
    private boolean isBack;

    @Override
    protected int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void setView() {
        setBack();
        rvList = fvbi(R.id.rv_list);
        edtSearch = fvbi(R.id.edt_sarch);
    }

    @Override
    protected void setData() {
        getDataList();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            isBack = intent.getBooleanExtra("isBack", false);
        }
    }

    @Override
    protected void setClick() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false leaves other editor actions
                // to their default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        fvbi(R.id.img_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        fvbi(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowDelete = !isShowDelete;
                for (SearchHistroy searchHistroy : histroyList) {
                    searchHistroy.setCheck(isShowDelete);
                }
                searchHistroyAdapter.notifyDataSetChanged();
            }
        });
    }

    private void search() {
        String searchWord = edtSearch.getText().toString();
        // The report is sent before the empty check, so empty submissions are reported too.
        addFunctionUseTimes(searchWord);
        if (searchWord.isEmpty()) {
            ToastUtil.showShortToast("请输入后查询");
            return;
        }
        // The http prefix test also matches https addresses.
        if (searchWord.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", searchWord);
            toClass(MainActivity2.class, bundle);
            finish();
        } else {
            // Duplicates are found by exact content match. An existing entry is not saved again,
            // so it keeps its place in the list.
            if (!searchWord.isEmpty() && histroyList != null) {
                boolean isExist = false;
                for (SearchHistroy searchHistroy : histroyList) {
                    if (searchWord.equals(searchHistroy.getContent())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    SearchHistroy searchHistroy = new SearchHistroy();
                    searchHistroy.setContent(searchWord);
                    searchHistroy.save();
                    // The reload rebuilds the list, adapter and listeners from the database so the
                    // new entry appears.
                    getDataList();
                }
            }
            Bundle bundle = new Bundle();
            // The template placeholder is replaced with the URI-encoded word, so a space becomes
            // %20 and non-ASCII characters are percent-encoded.
            bundle.putString("url", CApplication.getInstance().browserSearchUrl.replace("{搜索词}", Uri.encode(searchWord)));
            toClass(MainActivity2.class, bundle);
            finish();
        }
    }

    private void addFunctionUseTimes(String searchWord) {
        Map<String, Object> params = new HashMap<>();
        params.put("searchWord", searchWord);
        // The request's result is never used: both callbacks are empty, so a failed report neither
        // shows anything nor stops the search.
        HttpBuiler.postStringBuilder("https://api.example/yg-api/app/appAdvert/reportSearchRecord")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {

                    }
                });
    }

    /**
     * In-memory copy of the history rows in the order getDataList builds. Each deletion updates
     * this list and the database together.
     */
    private List<SearchHistroy> histroyList;

    private void getDataList() {
        histroyList = LitePal.findAll(SearchHistroy.class);
        // The loaded order is reversed, and both the grid and the trimming below rely on this
        // reversed order.
        Collections.reverse(histroyList);
        // Only one row is trimmed per load. Saving one new entry triggers one reload, so 11 rows
        // drop to 10: the last row in the reversed list is deleted from the database and removed
        // from the list.
        if (histroyList.size() > 10) {
            histroyList.get(histroyList.size() - 1).delete();
            histroyList.remove(histroyList.size() - 1);
        }
        searchHistroyAdapter = new SearchHistroyAdapter(histroyList);
        // Each reload creates a new layout manager and adapter, replacing the previous ones.
        rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvList.setAdapter(searchHistroyAdapter);
        searchHistroyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tapped history item is reported and searched, but it is not saved again.
                addFunctionUseTimes(histroyList.get(position).getContent());
                Bundle bundle = new Bundle();
                bundle.putString("url", CApplication.getInstance().browserSearchUrl.replace("{搜索词}", Uri.encode(histroyList.get(position).getContent())));
                toClass(MainActivity2.class, bundle);
                finish();
            }
        });
        // Registers each item's delete icon for child clicks, which the listener below handles.
        searchHistroyAdapter.addChildClickViewIds(R.id.img_delete);
        searchHistroyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                new PublicTextDialog(mContext, "提示", "确定要删除历史么？删除后不可恢复", new PublicTextDialogInterface() {
                    @Override
                    public void cancleClick() {

                    }

                    @Override
                    public void enterClick() {
                        // Uses the position captured when the icon was tapped: the row is deleted
                        // from the database, removed from the list, and the whole grid is
                        // refreshed.
                        histroyList.get(position).delete();
                        histroyList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }).show();

            }
        });
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
