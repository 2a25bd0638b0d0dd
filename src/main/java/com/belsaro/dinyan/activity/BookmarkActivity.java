/*
 * Lists the user's bookmarks in one directory, taken from the "id" and "name" intent extras, and
 * supports search, add, multi-select and delete over HTTP. Each search, and each add or delete
 * that succeeds, calls getBookmarkList again, which builds a new adapter and attaches new
 * listeners. A long press toggles selection mode on every row and shows or hides the delete bar.
 * In selection mode a tap toggles a row's check mark; otherwise a tap opens the bookmark and
 * closes the screen with RESULT_OK. isAll and the select-all icon track whether every row is
 * checked.
 */
package com.belsaro.dinyan.activity;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.BookmarkAdapter;
import com.belsaro.dinyan.dialog.AddBookmarkDialog;
import com.belsaro.dinyan.model.bookmark.BookmarkData;
import com.belsaro.dinyan.model.bookmark.BookmarkModel;
import com.belsaro.dinyan.myinterface.AddBookmarkListener;
import com.belsaro.dinyan.util.WebPageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BookmarkActivity extends BaseActivity {
    private EditText edtContent;
    private RecyclerView rvList;
    private String name;
    /**
     * Directory id from the "id" extra, default 0. It is sent as "directory" in every list query
     * and passed to AddBookmarkDialog.
     */
    private int id;
    private LinearLayout llDelete;
    private ImageView imgAll;
    private TextView tvAll, tvDelete;
    /**
     * True when every row is checked. Set by the select-all toggle and row taps, and reset after a
     * delete succeeds.
     */
    private boolean isAll;
    /**
     * Replaced on every list response that converts to a non-null list, and null until the first
     * such response.
     */
    private BookmarkAdapter adapter;

    @Override
    protected void setView() {
        edtContent = fvbi(R.id.edt_search);
        rvList = fvbi(R.id.rv_list);
        setBack(R.mipmap.img_back_white_bg);
        setTitle("书签", Color.BLACK);
        llDelete = fvbi(R.id.ll_delete);
        imgAll = fvbi(R.id.img_all);
        tvAll = fvbi(R.id.tv_all);
        tvDelete = fvbi(R.id.tv_delete);
    }

    @Override
    protected void setData() {
        // An interstitial ad is requested when the screen opens and shown as soon as it loads;
        // close and load failure do nothing.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
        // The extras are read before the first list load, because getBookmarkList sends id as the
        // directory.
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        getBookmarkList();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the current directory name and id, and its callback returns
                // the title, url and directory the user chose.
                new AddBookmarkDialog(mContext, name, id, new AddBookmarkListener() {
                    @Override
                    public void addBookmarkListener(String title, String url, long direcotry) {
                        // The ad request and addBookmark start together; the bookmark request does
                        // not wait for the ad.
                        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
                            @Override
                            public void adLoaded() {
                                InterstitialAdUtil.getInstance().showAd();
                            }

                            @Override
                            public void adClose() {

                            }

                            @Override
                            public void adLoadFail(AdError adError) {

                            }
                        });
                        // Sends the directory chosen in the dialog, while the list reloaded after
                        // success is still the one for field id.
                        addBookmark(title, url, direcotry);
                    }
                }).show();
            }
        });
        fvbi(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBookmarkList();
            }
        });
        edtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's Search action triggers a query and is consumed by returning
                // true; other actions return false and keep their default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    getBookmarkList();
                    return true;
                }
                return false;
            }
        });
        imgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckAll();
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckAll();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicTextDialog(mContext, "删除书签", "您确定要删除所选中书签吗？", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        deleteBookmark();
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();

            }
        });
    }

    /**
     * Toggles select-all. If isAll is true, every row is unchecked and the normal icon is shown;
     * otherwise every row is checked and the check icon is shown. Both branches then redraw the
     * whole list.
     */
    private void isCheckAll() {
        if (isAll) {
            isAll = false;
            for (BookmarkData data : adapter.getData()) {
                data.setCheck(false);
            }
            imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
        } else {
            isAll = true;
            for (BookmarkData data : adapter.getData()) {
                data.setCheck(true);
            }
            imgAll.setImageResource(R.mipmap.icon_item_check_bg);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the ids of checked rows in adapter order and posts them as the JSON body
     * {"bookmarkIds":[...]}. If nothing is checked, an empty list is sent.
     */
    private void deleteBookmark() {
        Map<String, Object> params = new HashMap<>();
        List<Long> bookmarkIds = new ArrayList<>();
        for (BookmarkData data : adapter.getData()) {
            if (data.isCheck()) {
                bookmarkIds.add(data.getId());
            }
        }
        params.put("bookmarkIds", bookmarkIds);
        HttpBuiler.postStringBuilder("http://backend.example/yg-api/common/adShow/deleteBookmark")
                .content(new Gson().toJson(params))
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or parse failures only show the exception message; the selection stays
                // as it is.
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                // Only code 200 counts as success; any other code shows no message and leaves the
                // screen unchanged.
                if (response.getCode() == 200) {
                    ToastUtil.showShortToast("删除成功");
                    // After a successful delete, the screen leaves selection mode: isAll is
                    // cleared, the icon is reset, the delete bar is hidden and the list is
                    // reloaded.
                    isAll = false;
                    imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                    llDelete.setVisibility(View.GONE);
                    getBookmarkList();
                }
            }
        });
    }

    private void addBookmark(String title, String url, long directory) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("url", url);
        params.put("directory", directory);
        // userId comes from preferences, default 0L, and is sent in the body next to title, url
        // and directory.
        params.put("userId", SPUtils.getParam("userId", 0L));
        HttpBuiler.postStringBuilder("http://backend.example/yg-api/common/adShow/insertBookmark")
                .content(new Gson().toJson(params))
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                if (response.getCode() == 200) {
                    ToastUtil.showShortToast("添加成功");
                    getBookmarkList();
                }
            }
        });
    }

    private void getBookmarkList() {
        Map<String, Object> params = new HashMap<>();
        // The body always has userId and directory. For example, with text "news" in the search
        // box it also has "title":"news".
        params.put("userId", SPUtils.getParam("userId", 0L));
        params.put("directory", id);
        // When the search box is empty, the title key is left out of the body.
        if (!edtContent.getText().toString().isEmpty()) {
            params.put("title", edtContent.getText().toString());
        }
        HttpBuiler.postStringBuilder("http://backend.example/yg-api/common/adShow/getBookmarkList")
                .content(new Gson().toJson(params))
                .build().execute(new GenericsCallback<BookmarkModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(BookmarkModel response, int id) {
                // ConvertUtil turns the response into the row list. A null result skips the block,
                // so the previous adapter stays on screen.
                List<BookmarkData> dataList = new ConvertUtil<List<BookmarkData>>(mContext).convert(response);
                if (dataList != null) {
                    // Each load makes a new adapter and layout manager, and the listeners below
                    // capture this dataList.
                    adapter = new BookmarkAdapter(dataList);
                    rvList.setLayoutManager(new LinearLayoutManager(mContext));
                    rvList.setAdapter(adapter);
                    adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter1, @NonNull View view, int position) {
                            // A long press flips isShow on every row, so a second long press
                            // leaves selection mode. The pressed row's new state decides whether
                            // the delete bar is shown.
                            for (BookmarkData data : dataList) {
                                data.setShow(!data.isShow());
                            }
                            if (dataList.get(position).isShow()) {
                                llDelete.setVisibility(View.VISIBLE);
                                imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                            } else {
                                llDelete.setVisibility(View.GONE);
                            }
                            adapter1.notifyDataSetChanged();
                            return true;
                        }
                    });
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // In selection mode a tap toggles the row's check mark and then
                            // recomputes isAll. It starts at true and any unchecked row makes it
                            // false. Example: with 3 rows of which 2 are checked, isAll ends false
                            // and the normal icon is shown.
                            if (dataList.get(position).isShow()) {
                                dataList.get(position).setCheck(!dataList.get(position).isCheck());
                                imgAll.setImageResource(R.mipmap.icon_item_check_bg);
                                isAll = true;
                                for (BookmarkData data : dataList) {
                                    if (!data.isCheck()) {
                                        isAll = false;
                                        imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Outside selection mode, the tapped bookmark's title and url go
                                // to WebPageUtil with 0 as the first argument. The caller then
                                // gets RESULT_OK and the screen closes.
                                WebPageUtil.setWebPage(0, dataList.get(position).getTitle(), dataList.get(position).getUrl());
                                setResult(RESULT_OK);
                                onBackPressed();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        // Layout that holds the search box, list, delete bar and select-all controls looked up in
        // setView.
        return R.layout.activity_bookmark;
    }
}
