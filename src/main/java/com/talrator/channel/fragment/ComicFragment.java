/*
 * Shows a grid of comic entries fetched from the list endpoint, with a banner of the same entries
 * in a header above it, and decides on each tap whether the entry opens right away, needs rewarded
 * video ads first, or brings up a VIP prompt. Unlocked entry names are kept in shared preferences
 * under "names", so a name unlocked once opens without ads on later taps. The ad count for an
 * entry lives in times, and isReward ties each ad's reward callback to its close callback. After
 * the first tap that reaches the ad-gated branch, isShowVip makes later taps show VipDialog
 * instead, provided the application's comic VIP flag is on; dismissing that dialog queries the VIP
 * status and stores it as "isVip".
 */
package com.talrator.channel.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.AppApplication;
import com.talrator.channel.R;
import com.talrator.channel.adapter.BannerComicAdapter;
import com.talrator.channel.adapter.ComicAdapter;
import com.talrator.channel.dialog.ComicDialog;
import com.talrator.channel.dialog.VipDialog;
import com.talrator.channel.model.comicList.ComicData;
import com.talrator.channel.model.comicList.ComicModel;
import com.talrator.channel.myinterface.BannerComicListener;
import com.talrator.channel.myinterface.VipDismissListener;
import com.youth.banner.Banner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ComicFragment extends BaseFragment {
    private Banner mBanner;
    private View headerView;
    private RecyclerView rvList;

    /**
     * Cleared at the start of every ad load and set only by onReward, so onClose counts an ad as
     * watched only if its reward was granted.
     */
    private boolean isReward;
    /**
     * Number of ads still to watch for the entry being unlocked; set from the entry's adverCount
     * in showDialog and counted down in onClose.
     */
    private int times = 0;
    private String classification;
    /**
     * Stays false until a tap reaches the ad-enabled branch of showDialog, so the first ad-gated
     * tap always goes through showDialog even when the VIP flag is on.
     */
    private boolean isShowVip;

    public ComicFragment(){

    }

    /**
     * The classification is sent as a filter field in the list request body; with the no-argument
     * constructor it stays null.
     */
    public ComicFragment(String classification){
        this.classification = classification;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_comic;
    }

    @Override
    protected void initView() {

        // Inflated with no parent so getList can attach it to the grid adapter as a header; the
        // banner is looked up inside it, not in the fragment layout.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.comic_title_layout, null);
        mBanner = headerView.findViewById(R.id.banner);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void initData() {

        getList();
    }

    private void getList(){

        Map<String,Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("classification", classification);
        map.put("name", "");
        map.put("plateType", "");

        // pageNum and pageSize go into both the query string and the JSON body. Each success
        // builds a new banner adapter and grid adapter from the response, and a failed request
        // leaves the views as they were.
        HttpBuiler.postStringBuilder("http://api.example/yg-api/app/cartoonManage/list?pageNum="+pageNum+"&pageSize="+pageSize).content(new Gson().toJson(map)).build().execute(new GenericsCallback<ComicModel>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(ComicModel response, int id) {
                // The banner and the grid are both backed by this one list, so a tap in either
                // gives the same ComicData to showVip.
                List<ComicData> dataList = new ConvertUtil<ComicData>(mContext).convert(response);

                //banner
                mBanner.setAdapter(new BannerComicAdapter(dataList, new BannerComicListener() {
                    @Override
                    public void clickListener(ComicData data) {
                        showVip(data);
                    }
                }));

                ComicAdapter comicAdapter = new ComicAdapter(dataList);
                rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvList.setAdapter(comicAdapter);
                // The header is added after the adapter is attached, which puts the banner above
                // the 3-column rows.
                comicAdapter.addHeaderView(headerView);
                comicAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The position is used directly as an index into dataList, the same list
                        // the adapter was built from.
                        ComicData data=dataList.get(position);
                        showVip(data);
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * A tap shows VipDialog only when both this fragment's isShowVip and the application flag are
     * true; in that case the entry itself is not opened, and the dismiss path refreshes VIP status
     * instead.
     */
    private void showVip(ComicData data){
        if (isShowVip && AppApplication.getInstance().isComicVipShow()){
            VipDialog vipDialog=new VipDialog(mContext, getActivity(), new VipDismissListener() {
                @Override
                public void vipdialogDismiss() {
                    // Records today's date, formatted as yyyy-MM-dd, under comic_lock_date when
                    // the VIP dialog closes.
                    SPUtils.setParam("comic_lock_date", DateUtil.getCurrentDate("yyyy-MM-dd"));
                    showDialog("提示", "获取VIP信息中");
                    // Waits 3000 ms before asking for VIP status; the loading dialog shown just
                    // before stays up until getVipInfo2 dismisses it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getVipInfo2();
                        }
                    }, 3000);
                }
            });
            vipDialog.show();
        }else{
            showDialog(data);
        }

    }

    /**
     * Chooses how an entry opens: names already stored open at once, otherwise the ad switch and
     * the entry's adverCount decide between a free unlock and showReward.
     */
    private void showDialog(ComicData data) {
        Log.e("names", SPUtils.getParam("names", "").toString());
        // "names" grows as a comma-joined string, for example ",A,B" after unlocking A and then B,
        // and the check is a contains test on that string.
        if (SPUtils.getParam("names", "").toString().contains(data.getName())){
            // plateType "0" opens the link and extract in an in-app ComicDialog; any other value
            // hands the link to the system with an ACTION_VIEW intent.
            if ("0".equals(data.getPlateType())){
                new ComicDialog(mContext, data.getPlateLink(), data.getExtract()).show();
            }else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(data.getPlateLink()));
                getContext().startActivity(intent);
            }
        }else{
            // The ad switch is looked up by this placement string; when it is on, the entry is
            // ad-gated and isShowVip is set for later taps.
            if (CApplication.getInstance().isShowAd("激励视频2")){
                this.isShowVip = true;
                // Integer.parseInt throws NumberFormatException if adverCount is null or not a
                // number.
                times=Integer.parseInt(data.getAdverCount());
                // An entry that needs zero ads is recorded in "names" and opened straight away.
                if (times == 0){
                    SPUtils.setParam("names", SPUtils.getParam("names", "").toString() + "," + data.getName());
                    Log.e("names", SPUtils.getParam("names", "").toString());
                    if ("0".equals(data.getPlateType())){
                        new ComicDialog(mContext, data.getPlateLink(), data.getExtract()).show();
                    }else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(data.getPlateLink()));
                        getContext().startActivity(intent);
                    }
                }else {
                    // With one or more ads required, opening is handed to showReward, which counts
                    // times down.
                    showReward(data.getPlateLink(), data.getExtract());
                }
            }else{
                // With ads switched off, every entry is unlocked for free: its name is appended
                // and it opens.
                SPUtils.setParam("names", SPUtils.getParam("names", "").toString() + "," + data.getName());
                Log.e("names", SPUtils.getParam("names", "").toString());
                if ("0".equals(data.getPlateType())){
                    new ComicDialog(mContext, data.getPlateLink(), data.getExtract()).show();
                }else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(data.getPlateLink()));
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Loads and shows one rewarded video per call and calls itself again from onClose until times
     * reaches zero. For adverCount "2", the first rewarded close leaves times at 1 and loads a
     * second ad, and the second close brings it to 0 and opens ComicDialog.
     */
    private void showReward(String plateLink, String extract){
        isReward = false;
        showDialog("提示","福利获取中...");
        RewardVideoExListener rewardVideoExListener = new RewardVideoExListener() {
            @Override
            public void onRewardFailed() {
                // A failed load hides the loading dialog and tells the user how many ads remain;
                // times keeps its value, but the next tap resets it from adverCount.
                dissmiss();
                ToastUtil.showShortToast("再看" + times + "次解锁");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // The loading dialog is removed before the ad is shown so it does not stay behind
                // the ad.
                dissmiss();
                RewardVideoAdUtil.getInstance().showAd(getActivity());
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                isReward = true;
            }

            @Override
            public void onClose(ATAdInfo atAdInfo) {
                // Closing an ad before its reward was granted leaves times unchanged and starts no
                // new ad, so the user must tap the entry again.
                if (isReward){
                    times--;
                    if (times == 0){
                        new ComicDialog(mContext, plateLink, extract).show();
                    }else{
                        showReward(plateLink, extract);
                    }
                }
            }
        };
        // The ad is loaded under this placement string with the listener above, which drives the
        // rest of the sequence.
        RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, rewardVideoExListener);
    }

    @Override
    protected void initClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Without a stored token it only hides the loading dialog and does not touch "isVip".
     */
    protected void getVipInfo2() {
        if (SPUtils.getParam("token", "").toString().isEmpty()) {
            dissmiss();
            return;
        }
        // Sent with an empty body; any status other than 1, or a response that converts to null,
        // stores isVip as false.
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getUserVipStatus").content("").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only hides the loading dialog, leaving the stored "isVip" as it
                // was.
                dissmiss();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                dissmiss();
                UserVipData data = new ConvertUtil<UserVipData>(mContext).convert(response);
                if (data != null) {
                    if (data.getStatus() == 1) {
                        SPUtils.setParam("isVip", true);
                    } else {
                        SPUtils.setParam("isVip", false);
                    }
                } else {
                    SPUtils.setParam("isVip", false);
                }
            }
        });
    }
}
