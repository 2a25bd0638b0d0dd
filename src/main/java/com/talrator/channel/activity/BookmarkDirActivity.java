/*
 * Lists a user's bookmark directories, lets the user filter, add and batch-delete them, and opens
 * a directory's bookmarks on tap. Every network reply ends in getDirectoryList, which fetches the
 * list again and rebuilds the adapter and its click listeners around the new data. A long press
 * toggles an edit mode in which taps check rows instead of opening them. The isAll flag, the
 * select-all icon and the delete bar are state shared by the select-all handler, the row listeners
 * and the delete callback. A result of RESULT_OK from the opened directory is passed back up and
 * closes this screen.
 */
package com.talrator.channel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.talrator.channel.R;
import com.talrator.channel.adapter.BookmarkDirectoryAdapter;
import com.talrator.channel.model.bookmarkDirectory.BookmarkDirectoryData;
import com.talrator.channel.model.bookmarkDirectory.BookmarkDirectoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The base class calls setView, setData, setClick and setLayout. The listeners in setClick and the
 * list load both use the views found in setView.
 */
public class BookmarkDirActivity extends BaseActivity {

    private EditText edtContent;

    private RecyclerView rvList;

    /**
     * Stays null until the first list response with data arrives, and is replaced by a new
     * instance on every reload. isCheckAll and deleteBookmark read their rows from whichever
     * instance is current.
     */
    private BookmarkDirectoryAdapter adapter;

    private ImageView imgAll;

    private TextView tvAll, tvDelete;

    private LinearLayout llDelete;

    /**
     * Mirrors whether every row is checked. It is set by the select-all toggle and recomputed
     * after each checkbox tap in edit mode. A successful delete resets it to false.
     */
    private boolean isAll;

    /**
     * 开屏广告位名称
     */
    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    /**
     * Looks up the views and sets the back icon and title. It does not create the adapter; the
     * list load does that.
     */
    @Override
    protected void setView() {
        edtContent = fvbi(R.id.edt_search);
        rvList = fvbi(R.id.rv_list);
        setBack(com.calbevik.common.R.mipmap.img_back_black_bg);
        setTitle("书签目录", Color.BLACK);
        llDelete = fvbi(R.id.ll_delete);
        imgAll = fvbi(R.id.img_all);
        tvAll = fvbi(R.id.tv_all);
        tvDelete = fvbi(R.id.tv_delete);
    }

    /**
     * Runs the first list load. It uses the search box's current text, so it normally starts with
     * an empty filter.
     */
    @Override
    protected void setData() {
        getDirectoryList();
    }

    @Override
    protected void setClick() {
        // Opens a text-entry dialog. Confirming sends the entered name to addDirectory, and
        // cancelling does nothing.
        fvbi(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicEditDialog(mContext, "", new PublicEditInterface() {
                    @Override
                    public void enter(String s) {
                        addDirectory(s);
                    }

                    @Override
                    public void cancle() {

                    }
                }).show();
            }
        });

        // The select-all icon and its label share one handler, so tapping either one flips the
        // same state.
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

        // The confirmation dialog runs the delete only on confirm, and it deletes whatever rows
        // are checked at that moment.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicTextDialog(mContext, "删除目录",
                        "您确定要删除所选中目录吗？", new PublicTextDialogInterface() {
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

        // Pressing the keyboard's search action reloads the list with the box's text as the name
        // filter.
        edtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    getDirectoryList();
                    return true;
                }
                return false;
            }
        });

        fvbi(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDirectoryList();
            }
        });
    }

    /**
     * Flips isAll, sets the check flag of every row in the current adapter to match, and swaps the
     * icon. For example, with isAll false and three rows, all three become checked, isAll becomes
     * true and the checked icon shows.
     */
    private void isCheckAll(){
        if (isAll){
            isAll = false;
            for (BookmarkDirectoryData bookmarkDirectoryData : adapter.getData()){
                bookmarkDirectoryData.setCheck(false);
            }
            imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
        } else {
            isAll = true;
            for (BookmarkDirectoryData bookmarkDirectoryData : adapter.getData()){
                bookmarkDirectoryData.setCheck(true);
            }
            imgAll.setImageResource(R.mipmap.icon_item_check_bg);
        }
        // A full refresh is needed because every row's check flag may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the ids of checked rows and posts them as a JSON array under directoryIds. If no
     * row is checked, an empty list is still sent.
     */
    private void deleteBookmark(){
        Map<String, Object> params = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        for (BookmarkDirectoryData bookmarkDirectoryData : adapter.getData()){
            if (bookmarkDirectoryData.isCheck()){
                list.add(bookmarkDirectoryData.getId());
            }
        }
        // Gson serialises the map to an object whose directoryIds field holds the id list, for
        // example ids 4 and 9 become [4,9].
        params.put("directoryIds", list);
        HttpBuiler
                .postStringBuilder("http://bookmark.example/yg-api/common/adShow/deleteDirectory")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // Only code 200 counts as success, and any other code is ignored without a
                        // message. On success the selection state, icon and delete bar are reset
                        // before reloading, because the reload builds a fresh adapter whose rows
                        // start unchecked.
                        if (response.getCode() == 200){
                            ToastUtil.showShortToast("删除成功");
                            isAll = false;
                            imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                            llDelete.setVisibility(View.GONE);
                            getDirectoryList();
                        }
                    }
                });
    }

    /**
     * Posts the new directory name together with a fixed package name and the stored user id. The
     * name is sent exactly as typed, including an empty string.
     */
    private void addDirectory(String name){
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("packageName", "com.belsaro.dinyan");
        // If no user id has been stored, 0L is sent instead.
        params.put("userId", SPUtils.getParam("userId", 0L));
        HttpBuiler
                .postStringBuilder("http://bookmark.example/yg-api/common/adShow/insertDirectory")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // On code 200 the list is reloaded so the new directory appears. Other
                        // codes produce no feedback.
                        if (response.getCode() == 200){
                            ToastUtil.showShortToast("添加成功");
                            getDirectoryList();
                        }
                    }
                });
    }

    /**
     * Posts the user id and the search text as a name filter. If the converted result is non-null,
     * it installs a new adapter, a new layout manager and new listeners. Every add, delete and
     * search ends here.
     */
    private void getDirectoryList(){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SPUtils.getParam("userId", 0L));
        // An empty search box sends an empty string as the filter rather than omitting the field.
        params.put("name", edtContent.getText().toString());
        HttpBuiler
                .postStringBuilder("http://bookmark.example/yg-api/common/adShow/getDirectoryList")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<BookmarkDirectoryModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(BookmarkDirectoryModel model, int id) {
                        // ConvertUtil turns the response model into the row list. A null result
                        // means nothing is replaced, so the previous list and adapter stay on
                        // screen.
                        List<BookmarkDirectoryData> dataList =
                                new ConvertUtil<List<BookmarkDirectoryData>>(mContext).convert(model);
                        // Both listeners below capture this dataList. They therefore act on the
                        // rows of this load only, and the next reload replaces them along with the
                        // adapter.
                        if (dataList != null){
                            adapter = new BookmarkDirectoryAdapter(dataList);
                            rvList.setLayoutManager(new LinearLayoutManager(mContext));
                            rvList.setAdapter(adapter);
                            // A long press on any row flips the show flag of every row, which
                            // toggles edit mode for the whole list.
                            adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                    // Inverting each flag, rather than setting them all to one
                                    // value, keeps the rows in step only while their flags already
                                    // agree. A fresh load gives them matching flags.
                                    for (BookmarkDirectoryData bookmarkDirectoryData : dataList){
                                        bookmarkDirectoryData.setShow(!bookmarkDirectoryData.isShow());
                                    }
                                    // Whether edit mode is now on decides the delete bar. For
                                    // example, a long press when all rows have show false sets
                                    // them all true, shows the bar and resets the select-all icon
                                    // to unchecked.
                                    if (dataList.get(position).isShow()){
                                        llDelete.setVisibility(View.VISIBLE);
                                        imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                                    } else {
                                        llDelete.setVisibility(View.GONE);
                                    }
                                    adapter.notifyDataSetChanged();
                                    return true;
                                }
                            });

                            // A tap either toggles a row's checkbox in edit mode or opens that
                            // directory.
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                                    // In edit mode the tap flips this row's check flag, then
                                    // recomputes isAll. The flag starts at true and drops to false
                                    // at the first unchecked row, so with three rows of which two
                                    // are checked it ends false with the normal icon.
                                    if (dataList.get(position).isShow()){
                                        dataList.get(position).setCheck(!dataList.get(position).isCheck());
                                        imgAll.setImageResource(R.mipmap.icon_item_check_bg);
                                        // The checked icon is set first and then replaced by the
                                        // normal icon if any row is unchecked. The final icon
                                        // therefore always matches isAll.
                                        isAll = true;
                                        for (BookmarkDirectoryData bookmarkDirectoryData : dataList){
                                            if (!bookmarkDirectoryData.isCheck()){
                                                isAll = false;
                                                imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Outside edit mode, the directory's name and id are
                                        // passed to BookmarkActivity under the keys name and id.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("name", dataList.get(position).getName());
                                        bundle.putInt("id", dataList.get(position).getId());
                                        // Request code 1001 is the one onActivityResult checks
                                        // for.
                                        toClass(BookmarkActivity.class, bundle, 1001);
                                    }

                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_bookmark_dir;
    }

    /**
     * When the opened directory screen returns RESULT_OK, this screen returns RESULT_OK to its own
     * caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or any result besides RESULT_OK (such as pressing back), leave this
        // screen open without reloading the list.
        if (requestCode == 1001 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
