/*
 * Bottom sheet that fetches the current user's bookmark directories from a server and lists them;
 * tapping one closes the sheet and passes that directory to the SelectBookmarketDirListener. The
 * request starts in the constructor and runs asynchronously, so the sheet is empty until the
 * response arrives. The adapter and its click handler are created only inside the success
 * callback. On a network error a toast shows the message and the sheet stays open with no list.
 */
package com.belsaro.dinyan.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.belsaro.dinyan.adapter.SelectBookmarkDirectoryAdapter;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryData;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryModel;
import com.belsaro.dinyan.myinterface.SelectBookmarketDirListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectBookmarkDirDialog  extends BottomSheetDialog {

    private RecyclerView rvList;
    private SelectBookmarketDirListener listener;
    public SelectBookmarkDirDialog(Context context, SelectBookmarketDirListener listener) {
        super(context,R.style.CustomBottomSheetDialogTheme);
        setContentView(com.belsaro.dinyan.R.layout.dialog_bottom_select_bookmark_dir_layout);

        this.listener = listener;
        rvList = findViewById(com.belsaro.dinyan.R.id.rv_list);

        getDirectoryList();
    }

    private void getDirectoryList(){


        Map<String,Object> params = new HashMap<>();
        // The stored user id falls back to 0L when none is saved, and it is the only key in the
        // JSON body.
        params.put("userId", SPUtils.getParam("userId",0L));

        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/getDirectoryList")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<BookmarkDirectoryModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(BookmarkDirectoryModel response, int id) {
                        // ConvertUtil turns the response model into the item list; a null result
                        // leaves the RecyclerView without an adapter, so nothing is shown.
                        List<BookmarkDirectoryData> list = (List<BookmarkDirectoryData>) new ConvertUtil<>(SelectBookmarkDirDialog.this.getContext()).convert(response);
                        if (list != null){
                            SelectBookmarkDirectoryAdapter adapter = new SelectBookmarkDirectoryAdapter(list);

                            rvList.setLayoutManager(new LinearLayoutManager(SelectBookmarkDirDialog.this.getContext()));
                            rvList.setAdapter(adapter);


                            adapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                                    // list is the local captured from this response, so position i
                                    // indexes the same items the adapter displays; the sheet
                                    // closes before the listener runs.
                                    dismiss();
                                    listener.selectDirListener(list.get(i));
                                }
                            });
                        }
                    }
                });
    }
}
