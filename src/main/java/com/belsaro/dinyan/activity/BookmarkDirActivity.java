/*
 * Fetches the user's bookmark directories from the server, filtered by the search text, and lets
 * the user add a directory, select several for deletion, or open one. Adding and deleting both end
 * by calling getDirectoryList again, which builds a new adapter and attaches new item listeners on
 * every successful response. Selection state is kept on each BookmarkDirectoryData: the show flag
 * marks selection mode and the check flag marks a selected item. The activity's isAll flag,
 * mirrored by the imgAll icon, tracks whether every item is checked. Opening a directory starts
 * BookmarkActivity with request code 1001, and an OK result from it closes this screen with OK as
 * well.
 */
package com.belsaro.dinyan.activity;

import android.app.Activity;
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

import androidx.annotation.Nullable;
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
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.BookmarkDirectoryAdapter;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryData;
import com.belsaro.dinyan.model.bookmarkDirectory.BookmarkDirectoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BookmarkDirActivity extends BaseActivity {
    private EditText edtContent;
    private RecyclerView rvList;
    private ImageView imgAll;
    private TextView tvAll,tvDelete;
    private LinearLayout llDelete;

    /**
     * True only while every loaded item is checked. isCheckAll flips it, an item tap in selection
     * mode recomputes it, and a successful delete sets it back to false.
     */
    private boolean isAll;
    /**
     * Replaced by a new instance on each successful list load, and null until the first one
     * arrives.
     */
    private BookmarkDirectoryAdapter adapter;
    @Override
    protected void setView() {
        edtContent=fvbi(R.id.edt_search);
        rvList=fvbi(R.id.rv_list);
        imgAll=fvbi(R.id.img_all);
        tvAll=fvbi(R.id.tv_all);
        tvDelete=fvbi(R.id.tv_delete);
        setBack(R.mipmap.img_back_black_bg);
        setTitle("书签目录",Color.BLACK);
        llDelete=fvbi(R.id.ll_delete);
    }

    @Override
    protected void setData() {
        // The first fetch runs before the user has typed anything, so the name filter holds
        // whatever text the field starts with. The interstitial below is shown as soon as it
        // reports loaded.
        getDirectoryList();
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adClose() {

            }

            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
    }

    @Override
    protected void setClick() {
        fvbi(R.id.tv_right).setOnClickListener(v -> {
            // The text confirmed in this dialog is used as the new directory's name.
            new PublicEditDialog(mContext, "", new PublicEditInterface() {
                @Override
                public void enter(String content) {
                    InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
                        @Override
                        public void adClose() {

                        }

                        @Override
                        public void adLoaded() {
                            InterstitialAdUtil.getInstance().showAd();
                        }

                        @Override
                        public void adLoadFail(AdError adError) {

                        }
                    });
                    // The request is sent right away and does not wait for the ad to load or
                    // close, so the ad and the add run independently.
                    addDirectory(content);
                }

                @Override
                public void cancle() {

                }
            }).show();
        });
        // The icon and its label both call the same toggle, so tapping either one does the same
        // thing.
        imgAll.setOnClickListener(v -> {
            isCheckAll();
        });
        tvAll.setOnClickListener(v -> {
            isCheckAll();
        });
        tvDelete.setOnClickListener(v -> {
            new PublicTextDialog(mContext, "删除目录", "您确定要删除所选中目录吗？", new PublicTextDialogInterface() {
                @Override
                public void enterClick() {
                    deleteBookmark();
                }

                @Override
                public void cancleClick() {

                }
            }).show();
        });
        edtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action reloads the list and is consumed by returning
                // true. Any other action returns false so the default handling still applies.
                if (i==EditorInfo.IME_ACTION_SEARCH){
                    getDirectoryList();
                    return true;
                }
                return false;
            }
        });
        fvbi(R.id.tv_search).setOnClickListener(v -> {
            getDirectoryList();
        });
    }

    /**
     * Sets every item's check flag to the opposite of the current isAll. For example, with three
     * items and isAll false, all three become checked, isAll becomes true and the icon switches to
     * the checked image. It leaves the show flags alone, so it does not enter or leave selection
     * mode.
     */
    private void isCheckAll(){
        if (isAll){
            isAll=false;
            for (BookmarkDirectoryData data:adapter.getData()){
                data.setCheck(false);
            }
            imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
        }else {
            isAll=true;
            for (BookmarkDirectoryData data:adapter.getData()){
                data.setCheck(true);
            }
            imgAll.setImageResource(R.mipmap.icon_item_check_bg);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Gathers the ids of the checked items in adapter order and posts them as a JSON object with a
     * single "directoryIds" array. The request is still sent when nothing is checked, with an
     * empty array.
     */
    private void deleteBookmark(){
        Map<String,Object> map=new HashMap<>();
        List<Integer> list=new ArrayList<>();
        for (BookmarkDirectoryData data:adapter.getData()){
            if (data.isCheck()){
                list.add(data.getId());
            }
        }
        map.put("directoryIds",list);
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/deleteDirectory").content(new Gson().toJson(map)).
                build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or parse failure only shows the exception message, and the list and
                // selection stay as they were.
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                // Only code 200 counts as success; any other code shows nothing and changes
                // nothing. On success the select-all state and the delete bar are reset before
                // reloading, because the reload replaces the items these flags referred to.
                if (response.getCode()==200){
                    ToastUtil.showShortToast("删除成功");
                    isAll=false;
                    imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                    llDelete.setVisibility(View.GONE);
                    getDirectoryList();
                }
            }
        });
    }

    /**
     * Sends the new directory's name, a fixed package name, and the stored userId, which falls
     * back to 0L when none has been saved.
     */
    private void addDirectory(String name){
        Map<String,Object> map=new HashMap<>();
        map.put("name",name);
        map.put("packageName","com.belsaro.dinyan");
        map.put("userId",SPUtils.getParam("userId",0L));
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/insertDirectory").content(new Gson().toJson(map)).
                build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                if (response.getCode()==200){
                    ToastUtil.showShortToast("添加成功");
                    getDirectoryList();
                }
            }
        });
    }

    private void getDirectoryList(){
        Map<String,Object> map=new HashMap<>();
        // The same stored userId as addDirectory, so both requests refer to the same user, plus
        // the current search text as the name filter.
        map.put("userId",SPUtils.getParam("userId",0L));
        map.put("name",edtContent.getText().toString());

        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/getDirectoryList").content(new Gson().toJson(map)).
                build().execute(new GenericsCallback<BookmarkDirectoryModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(BookmarkDirectoryModel response, int id) {
                // When the conversion yields null, nothing is replaced and the previous adapter
                // and list stay on screen.
                List<BookmarkDirectoryData> dataList=new ConvertUtil<List<BookmarkDirectoryData>>(mContext).convert(response);
                if (dataList!=null){
                    // The listeners below capture this dataList, so every tap and long press acts
                    // on the list from this load only.
                    adapter=new BookmarkDirectoryAdapter(dataList);
                    rvList.setLayoutManager(new LinearLayoutManager(mContext));
                    rvList.setAdapter(adapter);

                    // Long press toggles the selection mode for all items
                    adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                            for (BookmarkDirectoryData data:dataList){
                                data.setShow(!data.isShow());
                            }
                            // The pressed item's new show flag decides what happens next. Entering
                            // selection mode shows the delete bar and resets the icon to
                            // unchecked. The check flags and isAll are not cleared here.
                            if (dataList.get(i).isShow()){
                                llDelete.setVisibility(View.VISIBLE);
                                imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                            }else {
                                llDelete.setVisibility(View.GONE);
                            }
                            baseQuickAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                            // In selection mode a tap toggles that item's check flag, then isAll
                            // is recomputed: it starts as true and any unchecked item sets it to
                            // false. For example, with two items where only the first is checked,
                            // the second one resets isAll to false and the icon to normal.
                            if (dataList.get(i).isShow()){
                                dataList.get(i).setCheck(!dataList.get(i).isCheck());
                                imgAll.setImageResource(R.mipmap.icon_item_check_bg);
                                isAll=true;
                                for (BookmarkDirectoryData data:dataList){
                                    if (!data.isCheck()){
                                        isAll=false;
                                        imgAll.setImageResource(R.mipmap.icon_item_normal_bg);
                                    }
                                }
                                baseQuickAdapter.notifyDataSetChanged();
                            }else {
                                // Outside selection mode a tap opens the directory, passing its
                                // name and id.
                                Bundle bundle=new Bundle();
                                bundle.putString("name",dataList.get(i).getName());
                                bundle.putInt("id",dataList.get(i).getId());
                                toClass(BookmarkActivity.class,bundle,1001);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with an OK result is passed on, and this screen then closes and
        // returns OK to its own caller.
        if (requestCode==1001&&resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
