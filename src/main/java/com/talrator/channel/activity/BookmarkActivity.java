/*
 * Lists, searches, adds and deletes the user's bookmarks in one directory, all through JSON POSTs
 * whose successful replies trigger a reload of the list. The directory id and name arrive in the
 * launching Intent. getBookmarkList sends the userId, that id and the optional search text, then
 * rebuilds the adapter and its click listeners from the converted reply. A long press toggles
 * selection mode on every row and shows the delete bar. In that mode, taps check rows and keep
 * isAll and the select-all icon in step, and the delete bar posts the checked ids. Outside
 * selection mode, a tap opens the bookmark, either in WebActivity or by handing it back to the
 * caller.
 */
package com.talrator.channel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.calbevik.common.activity.WebActivity;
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
import com.talrator.channel.R;
import com.talrator.channel.adapter.BookmarkAdapter;
import com.talrator.channel.data.PageData;
import com.talrator.channel.dialog.AddBookmarkDialog;
import com.talrator.channel.model.bookmark.BookmarkData;
import com.talrator.channel.model.bookmark.BookmarkModel;
import com.talrator.channel.myinterface.AddBookmarkListener;
import com.talrator.channel.util.WebPageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.LitePal;

public class BookmarkActivity extends BaseActivity {

    private RecyclerView rvList;
    private BookmarkAdapter adapter;
    private EditText edtContent;

    private String name;
    /**
     * Directory being shown, taken from the Intent extra "id" (0 when absent); it is sent as
     * directory with every list request and passed to AddBookmarkDialog along with name.
     */
    private int id;
    private ImageView imgAll;
    private TextView tvAll, tvDelete;
    private LinearLayout llDelete;

    /**
     * True when every row is checked; isCheckAll, row taps and a successful delete keep it in step
     * with the imgAll icon.
     */
    private boolean isAll;

    @Override
    protected void setView() {
        edtContent = fvbi(R.id.edt_search);
        rvList = fvbi(R.id.rv_list);

        setBack(com.calbevik.common.R.mipmap.img_back_black_bg);
        setTitle("书签", Color.BLACK);

        llDelete = fvbi(R.id.ll_delete);
        imgAll = fvbi(R.id.img_all);
        tvAll = fvbi(R.id.tv_all);
        tvDelete = fvbi(R.id.tv_delete);
    }

    @Override
    protected void setData() {
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        getBookmarkList();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports the title, url and chosen directory back through the
                // listener, which posts them. The directory comes from the dialog, so it need not
                // be the one shown here.
                new AddBookmarkDialog(mContext, name, id, new AddBookmarkListener() {
                    @Override
                    public void addBookmarkListener(String title, String url, long directory) {
                        addBookmark(title, url, directory);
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads the list; returning true consumes it,
                // while other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getBookmarkList();
                    return true;
                }
                return false;
            }
        });

        imgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCheckAll();
            }
        });

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCheckAll();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Flips isAll and sets every row's check flag to match, then redraws. It reads adapter, so a
     * list must have loaded first; before that, adapter is still null.
     */
    private void isCheckAll() {
        if (isAll) {
            isAll = false;
            for (BookmarkData bookmarkData : adapter.getData()) {
                bookmarkData.setCheck(false);
            }
            imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
        } else {
            isAll = true;
            for (BookmarkData bookmarkData : adapter.getData()) {
                bookmarkData.setCheck(true);
            }
            imgAll.setImageResource(R.mipmap.icon_item_check_bg);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the ids of checked rows in list order; with nothing checked, an empty bookmarkIds
     * array is still posted.
     */
    private void deleteBookmark() {
        Map map = new HashMap();
        List list = new ArrayList<Long>();
        for (BookmarkData bookmarkData : adapter.getData()) {
            if (bookmarkData.isCheck()) {
                list.add(bookmarkData.getId());
            }
        }
        map.put("bookmarkIds", list);
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/deleteBookmark").
                content(new Gson().toJson(map)).
                build().
                execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // On success the selection is cleared on screen and the list is reloaded,
                        // which replaces the adapter and its rows. Other codes give no feedback.
                        if (response.getCode() == 200) {
                            ToastUtil.showShortToast("删除成功");
                            isAll = false;
                            imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                            llDelete.setVisibility(View.GONE);
                            getBookmarkList();
                        }
                    }
                });
    }

    private void addBookmark(String title, String url, long directory) {
        Map map = new HashMap();
        map.put("title", title);
        map.put("url", url);
        map.put("directory", directory);
        // userId is stored as a long and put in without conversion, so it is serialized as a JSON
        // number, defaulting to 0 when none is stored.
        map.put("userId", SPUtils.getParam("userId", 0L));
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/insertBookmark").
                content(new Gson().toJson(map)).
                build().
                execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // Only a 200 reply reloads, so the new bookmark appears; other codes give
                        // no feedback.
                        if (response.getCode() == 200) {
                            ToastUtil.showShortToast("添加成功");
                            getBookmarkList();
                        }
                    }
                });
    }

    private void getBookmarkList() {
        Map map = new HashMap();
        map.put("userId", SPUtils.getParam("userId", 0L));
        map.put("directory", id);
        // The title filter is sent only when the search box is non-empty, so an empty box lists
        // the whole directory.
        if (!edtContent.getText().toString().isEmpty()) {
            map.put("title", edtContent.getText().toString());
        }
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/getBookmarkList").
                content(new Gson().toJson(map)).
                build().
                execute(new GenericsCallback<BookmarkModel>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(BookmarkModel response, int id) {
                        // ConvertUtil turns the reply into the row list; when it yields null, the
                        // previous adapter and rows stay on screen.
                        List<BookmarkData> dataList = (List<BookmarkData>) new ConvertUtil<BookmarkModel>(mContext).convert(response);
                        if (dataList != null) {
                            // A fresh adapter and fresh listeners are built on every load. The
                            // listeners close over this dataList, so they always act on the rows
                            // currently shown.
                            adapter = new BookmarkAdapter(dataList);
                            rvList.setLayoutManager(new LinearLayoutManager(mContext));
                            rvList.setAdapter(adapter);

                            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    // Every row's isShow flips together, so one long press enters
                                    // selection mode and the next leaves it. The delete bar then
                                    // follows the pressed row's new state.
                                    for (BookmarkData bookmarkData : dataList) {
                                        bookmarkData.setShow(!bookmarkData.isShow());
                                    }
                                    if (dataList.get(i).isShow()) {
                                        llDelete.setVisibility(View.VISIBLE);
                                        imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                                    } else {
                                        llDelete.setVisibility(View.GONE);
                                    }
                                    baseQuickAdapter.notifyDataSetChanged();
                                    return true;
                                }
                            });

                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                                    if (dataList.get(i).isShow()) {
                                        // Toggles the tapped row, then assumes all rows are
                                        // checked and clears isAll at each unchecked row found.
                                        // With three rows and two checked, isAll ends false and
                                        // the icon shows as normal.
                                        dataList.get(i).setCheck(!dataList.get(i).isCheck());
                                        imgAll.setImageResource(R.mipmap.icon_item_check_bg);
                                        isAll = true;
                                        for (BookmarkData bookmarkData : dataList) {
                                            if (!bookmarkData.isCheck()) {
                                                isAll = false;
                                                imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                                            }
                                        }
                                        baseQuickAdapter.notifyDataSetChanged();
                                    } else {
                                        // With no PageData rows stored in LitePal, the bookmark
                                        // opens in a new WebActivity. Otherwise its title and url
                                        // go to WebPageUtil.setWebPage with index 0, and this
                                        // screen closes with RESULT_OK.
                                        if (LitePal.findAll(PageData.class).size() == 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", dataList.get(i).getUrl());
                                            toClass(WebActivity.class, bundle);
                                        } else {
                                            WebPageUtil.setWebPage(0, dataList.get(i).getTitle(), dataList.get(i).getUrl());
                                            setResult(RESULT_OK);
                                            onBackPressed();
                                        }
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
        return R.layout.activity_bookmark;
    }
}
