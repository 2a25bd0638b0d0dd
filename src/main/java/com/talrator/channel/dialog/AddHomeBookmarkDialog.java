/*
 * Saves a page as a bookmark on the server, starting from a given title and address. It reuses the
 * plain add-bookmark layout and prefills both fields. The chosen directory is kept in dirId, which
 * starts at 0 and changes only when the user taps the directory label and picks an entry in
 * SelectBookmarkDirDialog. The confirm view runs the same checks as the plain dialog and then
 * calls addBookmark, which posts JSON and closes the dialog only on a successful reply.
 */
package com.talrator.channel.dialog;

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
import com.talrator.channel.model.bookmarkDirectory.BookmarkDirectoryData;
import com.talrator.channel.myinterface.SelectBookmarketDirListener;
import com.belsaro.dinyan.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AddHomeBookmarkDialog extends Dialog {

    /**
     * 0 means no directory picked yet, and the confirm handler refuses to save while it stays 0.
     */
    private long dirId;
    public AddHomeBookmarkDialog(Context context, String title, String url) {
        super(context, R.style.mydialog);
        setContentView(com.talrator.channel.R.layout.dialog_add_bookmark_layout);

        EditText edtTitle = findViewById(com.talrator.channel.R.id.edt_title);
        EditText edtUrl = findViewById(com.talrator.channel.R.id.edt_url);
        TextView tvName = findViewById(com.talrator.channel.R.id.tv_dir);
        edtTitle.setText(title);
        edtUrl.setText(url);

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectBookmarkDirDialog selectBookmarkDirDialog = new SelectBookmarkDirDialog(getContext(), new SelectBookmarketDirListener() {
                    @Override
                    public void selectDirListener(BookmarkDirectoryData bookmarkDirectoryData) {
                        // The stored id and the visible label change together, so the name shown
                        // matches the id that will be sent.
                        dirId = bookmarkDirectoryData.getId();
                        tvName.setText(bookmarkDirectoryData.getName());
                    }
                });
                selectBookmarkDirDialog.show();
            }
        });

        findViewById(com.talrator.channel.R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(com.talrator.channel.R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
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
                    // No dismiss follows, so the dialog stays open until addBookmark's reply
                    // reports success.
                    addBookmark(edtTitle.getText().toString(), "https://" + edtUrl.getText().toString(), dirId);
                }


            }
        });
    }

    /**
     * Gson serialises the title, url, directory id and stored user id into a JSON body, which is
     * posted; the callback runs when the reply arrives.
     */
    private void addBookmark(String title, String url, long dirId) {
         Map<String, Object> params = new HashMap<>();
         params.put("title", title);
         params.put("url", url);
         params.put("directory", dirId);
         // If no userId was ever stored, 0L is sent.
         params.put("userId", SPUtils.getParam("userId", 0l));
         HttpBuiler.postStringBuilder("http://app-server.example/yg-api/common/adShow/insertBookmark").content(new Gson().toJson(params)).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
             @Override
             public void onError(Call call, Exception e, int id) {
                // A network or parsing failure shows the exception message and leaves the dialog
                // open.
                ToastUtil.showShortToast(e.getMessage());
             }

             @Override
             public void onResponse(PublicData response, int id) {
                // Only code 200 closes the dialog. Any other code leaves it open with no message.
                if (response.getCode() == 200) {
                    ToastUtil.showShortToast("添加成功");
                    dismiss();
                }

             }
         });
    }
}
