/*
 * Shows a bottom sheet listing the user's bookmark directories fetched from the server, and hands
 * the tapped one back to the caller. The constructor inflates the layout and starts the request at
 * once, so the list stays blank until a response arrives. The layout manager and adapter are
 * attached only after a successful, non-null conversion. A tap closes the sheet and passes the
 * chosen BookmarkDirectoryData to the listener.
 */
package com.talrator.channel.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calbevik.common.R;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.adapter.SelectBookmarkDirectoryAdapter;
import com.talrator.channel.model.bookmarkDirectory.BookmarkDirectoryData;
import com.talrator.channel.model.bookmarkDirectory.BookmarkDirectoryModel;
import com.talrator.channel.myinterface.SelectBookmarketDirListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectBookmarkDirDialog extends BottomSheetDialog {
    private RecyclerView rvList;
    private SelectBookmarketDirListener listener;
    public SelectBookmarkDirDialog(Context context, SelectBookmarketDirListener listener) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        setContentView(com.talrator.channel.R.layout.dialog_bottom_select_bookmark_dir_layout);
        this.listener = listener;
        rvList = findViewById(com.talrator.channel.R.id.rv_list);
        getDirectoryList();
    }

    /**
     * Posts a JSON body holding only userId, read from preferences with a default of 0L. A user
     * who never stored an id is therefore sent as 0.
     */
    private void getDirectoryList(){
        Map<String,Object> map = new HashMap<>();
        map.put("userId", SPUtils.getParam("userId",0L));
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/getDirectoryList")
                .content(new Gson().toJson(map))
                .build()
                .execute(new GenericsCallback<BookmarkDirectoryModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a short toast with the exception message,
                        // and the sheet stays open with an empty list.
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(BookmarkDirectoryModel response, int id) {
                        // ConvertUtil turns the response model into the list of directory entries.
                        // A null result skips the whole setup, leaving the RecyclerView with no
                        // adapter.
                        List<BookmarkDirectoryData> datalist = (List<BookmarkDirectoryData>) new ConvertUtil<BookmarkDirectoryData>(getContext()).convert(response);
                        if (datalist != null) {
                            SelectBookmarkDirectoryAdapter adapter = new SelectBookmarkDirectoryAdapter(datalist);
                            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
                            rvList.setAdapter(adapter);
                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    dismiss();
                                    // datalist is the same list the adapter displays, so the
                                    // tapped position indexes the chosen directory directly.
                                    listener.selectDirListener(datalist.get(position));
                                }
                            });
                        }
                    }
                });
    }
}
