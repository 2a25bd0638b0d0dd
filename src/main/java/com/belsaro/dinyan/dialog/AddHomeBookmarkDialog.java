/*
 * Lets the user save a page, prefilled with its title and URL, as a bookmark on the server.
 * Tapping the directory label opens SelectBookmarkDirDialog, whose callback stores the chosen id
 * in dirId; the confirm button then validates the fields and posts them through addBookmark. The
 * dialog closes only after the server answers with code 200, so a failed save leaves it open for
 * another try.
 */
package com.belsaro.dinyan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryData;
import com.belsaro.dinyan.myinterface.SelectBookmarketDirListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AddHomeBookmarkDialog extends Dialog {
    /**
     * Stays 0 until a directory is picked, which the confirm check reads as not selected.
     */
    private long dirId;
    public AddHomeBookmarkDialog(Context context, String title, String url) {
        super(context, 2131952751);
        setContentView(R.layout.dialog_add_bookmark_layout);
        EditText edtTitle = findViewById(R.id.edt_title);
        EditText edtUrl = findViewById(R.id.edt_url);
        TextView tvName = findViewById(R.id.tv_dir);
        // Prefills the fields so the user can edit them before saving.
        edtTitle.setText(title);
        edtUrl.setText(url);

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectBookmarkDirDialog(getContext(), new SelectBookmarketDirListener() {
                    @Override
                    public void selectDirListener(BookmarkDirectoryData data) {
                        // Overwrites any earlier pick, so the last selection wins.
                        dirId = data.getId();
                        tvName.setText(data.getName());
                    }
                }).show();
            }
        });

        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtTitle.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("标题不能为空");
                    return;
                }
                if (edtUrl.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("网址不能为空");
                    return;
                }
                if (dirId == 0) {
                    ToastUtil.showShortToast("请选择目录");
                    return;
                }
                if (edtUrl.getText().toString().startsWith("http")) {
                    addBookmark(edtTitle.getText().toString(), edtUrl.getText().toString(), dirId);
                } else {
                    addBookmark(edtTitle.getText().toString(), "https://" + edtUrl.getText().toString(), dirId);
                }
            }
        });
    }

    /**
     * Sends the bookmark as a JSON body built from a map; the user id comes from shared
     * preferences and defaults to 0 when none is stored. The result arrives in the callbacks
     * below.
     */
    private void addBookmark(String title, String url, long directory) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("url", url);
        params.put("directory", directory);
        params.put("userId", SPUtils.getParam("userId", 0L));
        HttpBuiler.postStringBuilder("http://bookmark-api.example/yg-api/common/adShow/insertBookmark")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures only show the exception message; the dialog stays open.
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        // Any other code is ignored silently: no toast, and the dialog remains
                        // shown.
                        if (response.getCode() == 200) {
                            ToastUtil.showShortToast("添加成功");
                            dismiss();
                        }

                    }
                });
    }
}
