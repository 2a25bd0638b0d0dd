/*
 * Shows a searchable list of image entries fetched from a remote cover-image endpoint, with up to
 * five in a banner above a three-column grid, and opens each entry's H5 page in WebActivity.
 * setView finds the views, setData builds the adapter and issues the first request, and setClick
 * wires the search box to clear the grid and request again with the typed title. Banner and grid
 * clicks share the clicks counter. On every third click, when the ad switch allows it,
 * showRewardAd plays reward videos until the configured count is reached and then opens the page.
 */
package com.talrator.channel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.AppApplication;
import com.talrator.channel.R;
import com.talrator.channel.adapter.HomeAdapter;
import com.talrator.channel.adapter.ImageAdapter;
import com.talrator.channel.model.ImageData;
import com.talrator.channel.model.ImageModel;
import com.talrator.channel.myinterface.BannerClickListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ContentListActivity extends BaseActivity {

    private HomeAdapter homeAdapter;
    private EditText edtSearch;

    /**
     * Search text sent as the title parameter. It stays empty until the user submits a non-empty
     * search, and the last value is kept for later requests.
     */
    private String title = "";

    @Override
    protected void setView() {
        setBack();
        rvList = fvbi(R.id.rv_list);
        // Inflated without a parent because initAdapter later attaches it as the adapter header,
        // so the banner and search box sit above the grid rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.content_list_title_layout,null);
        mBanner = headerView.findViewById(R.id.banner);
        edtSearch = headerView.findViewById(R.id.edt_search);
    }

    @Override
    protected void setData() {
        setTitle("韩漫");
        // initAdapter must run before getContentList, since the response callback writes into
        // dataList and homeAdapter. It also needs rvList and headerView, which setView assigns.
        initAdapter();
        getContentList();
    }

    @Override
    protected void setClick() {
        // Only the IME search action is consumed. An empty query returns true without sending a
        // request, and any other action returns false so the editor's default handling runs.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                String s = edtSearch.getText().toString();
                if (!s.isEmpty()){
                    title = s;
                    // The grid is emptied before the request so old rows don't stay visible. The
                    // banner keeps its old items until the new response replaces its adapter.
                    dataList.clear();
                    homeAdapter.notifyDataSetChanged();
                    getContentList();
                }
                return true;
            } else {
                return false;
            }
        });
    }

    private void getContentList() {
        Map<String, Object> params = new HashMap<>();
        // type and classType are fixed filters. pageNum 1 with pageSize 10000 asks for the whole
        // result in one page, so nothing here pages further.
        params.put("type",1);
        params.put("classType",5);
        params.put("title",title);
        params.put("pageNum",1);
        params.put("pageSize",10000);
        HttpBuiler.postStringBuilder("http://api.example/yg-api/common/adShow/getCoverImageList")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<ImageModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast("获取内容失败");
                    }

                    @Override
                    public void onResponse(ImageModel response, int id) {
                        // The converter turns the response into the entry list. A null or empty
                        // list leaves both the banner and the grid as they are.
                        List<ImageData> list = (List<ImageData>) new ConvertUtil<ImageModel>(mContext).convert(response);
                        if (list != null && list.size()>0){
                            // the first five items go to the banner, the rest to the grid
                            if (list.size()<5){
                                mBanner.setAdapter(new ImageAdapter(list, new BannerClickListener() {
                                    @Override
                                    public void clickListener(ImageData data) {
                                        // Same gating as the grid click in initAdapter. clicks
                                        // starts at 1, so the first two clicks open directly and
                                        // raise it to 3, and the third click checks the ad switch.
                                        if (clicks%3 == 0){
                                            if (CApplication.getInstance().isShowAd("激励视频")){
                                                showRewardAd(data);
                                            } else {
                                                toWebResultActivity(data);
                                            }
                                        } else {
                                            clicks++;
                                            toWebResultActivity(data);
                                        }
                                    }
                                }));
                            } else {
                                // Exactly five items go to the banner, and entries from index 5 on
                                // are appended to the grid. For example, 12 results give 5 banner
                                // pages and 7 grid cells.
                                mBanner.setAdapter(new ImageAdapter(list.subList(0,5), new BannerClickListener() {
                                    @Override
                                    public void clickListener(ImageData data) {
                                        if (clicks%3 == 0){
                                            if (CApplication.getInstance().isShowAd("激励视频")){
                                                showRewardAd(data);
                                            } else {
                                                toWebResultActivity(data);
                                            }
                                        } else {
                                            clicks++;
                                            toWebResultActivity(data);
                                        }
                                    }
                                }));
                                dataList.addAll(list.subList(5,list.size()));
                                homeAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    /**
     * Set by onReward and read by onClose of the current video, so only a video that reached its
     * reward counts toward showTimes.
     */
    private boolean isReward;
    /**
     * Rewarded videos watched toward the current unlock. It is reset to 0 once it reaches
     * getRewardTimes().
     */
    private int showTimes;
    /**
     * Click counter shared by the banner and the grid. A multiple of 3 sends the click to the
     * reward-video branch.
     */
    private int clicks = 1;
    private List<ImageData> dataList;
    private Banner mBanner;
    private View headerView;
    private RecyclerView rvList;
    private void initAdapter() {
        dataList = new ArrayList<>();
        homeAdapter = new HomeAdapter(dataList);
        rvList.setLayoutManager(new GridLayoutManager(mContext,3));
        rvList.setAdapter(homeAdapter);
        homeAdapter.addHeaderView(headerView);
        homeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position is used directly as an index into dataList.
                if (position>=0){
                    // When the ad switch is off, this branch does not increment clicks. It
                    // therefore stays a multiple of 3, and every later click also lands here and
                    // opens the page directly.
                    if (clicks%3 == 0){
                        if (CApplication.getInstance().isShowAd("激励视频")){
                            showRewardAd(dataList.get(position));
                        } else {
                            toWebResultActivity(dataList.get(position));
                        }
                    } else {
                        clicks++;
                        toWebResultActivity(dataList.get(position));
                    }
                }
            }
        });
    }

    private void showRewardAd(ImageData contentData){
        // The loading dialog is closed both when the ad fails and when it loads.
        showDialog("提示","资源获取中");
        // Cleared for each load so that a reward from an earlier video can't count for this one.
        isReward = false;
        RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
            @Override
            public void onRewardFailed() {
                // A failed ad load falls back to opening the page directly.
                toWebResultActivity(contentData);
                dissmiss();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                dissmiss();
                RewardVideoAdUtil.getInstance().showAd(ContentListActivity.this);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                isReward = true;
            }

            @Override
            public void onClose(ATAdInfo atAdInfo) {
                if (isReward){
                    clicks++;
                    showTimes++;
                    // With getRewardTimes() returning 2, the first rewarded close sets showTimes
                    // to 1 and loads another video. The second sets it to 2, resets it to 0 and
                    // opens the page. clicks rises by one per rewarded video, here from 3 to 5.
                    if (showTimes>= AppApplication.getInstance().getRewardTimes()){
                        showTimes = 0;
                        toWebResultActivity(contentData);
                    } else {
                        // The recursive call clears isReward and loads the next video for the same
                        // entry.
                        showRewardAd(contentData);
                    }
                } else {
                    // A close without a reward counts nothing, and no page opens. The toast shows
                    // the remaining count; for example, 2 required with 1 watched shows 1.
                    ToastUtil.showShortToast("再看"+(AppApplication.getInstance().getRewardTimes()-showTimes)+"次视频永久解锁");
                }
            }
        });
    }

    private void toWebResultActivity(ImageData data){
        Bundle bundle = new Bundle();
        // WebActivity receives the entry's H5 address under the url key.
        bundle.putString("url",data.getH5Url());
        toClass(WebActivity.class,bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_content_list;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

}
