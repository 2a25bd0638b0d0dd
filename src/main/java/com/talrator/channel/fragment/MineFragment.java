/*
 * Builds the profile screen: initView binds the views, initData requests a native ad into the
 * bound ad view when the app-wide ad switch allows it and fills two four-column grids, and
 * initClick wires the header rows to the VIP, binding or user-info screens. initData and initClick
 * dereference the fields that initView binds, so initView has to run first. onResume reads token,
 * nickname, avatar and login channel from SPUtils to refresh the header, switches the second grid
 * between its login and unlogin states, then queries VIP status. getVipInfo, loginOut and
 * deleteUser post to the server and, on success, rewrite shared preference keys such as token and
 * isVip.
 */
package com.talrator.channel.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.AppApplication;
import com.talrator.channel.R;
import com.talrator.channel.activity.BindingActivity;
import com.talrator.channel.activity.BookmarkDirActivity;
import com.talrator.channel.activity.DownloadActivity;
import com.talrator.channel.activity.UserInfoActivity;
import com.talrator.channel.activity.VipActivity;
import com.talrator.channel.activity.WebHistroyActivity;
import com.talrator.channel.adapter.SetAdapter2;
import com.talrator.channel.data.SetData;
import com.talrator.channel.dialog.AddHomeBookmarkDialog;
import com.talrator.channel.dialog.ClearDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {
    /**
     * rvList shows the fixed tool grid built in initAdapter; rvList2 shows the account grid whose
     * contents are switched through setAdapter.
     */
    private RecyclerView rvList,rvList2;
    private ImageView imgPhoto;
    private TextView tvNickname,tvVipName,tvVip;
    private LinearLayout llBangding;
    /**
     * Created in initData; destroyed both when VIP status is confirmed and in onDestroy, and the
     * null checks there cover calls made before initData has run.
     */
    private NativeAdUtil nativeAdUtil;
    /**
     * Kept as a field because onResume, loginOut and deleteUser all switch this adapter between
     * its login and unlogin states after initAdapter1 has returned.
     */
    private SetAdapter2 setAdapter;
    private ATNativeAdView atNativeAdView;


    @Override
    protected void initView() {
        tvVipName = fvbi(R.id.tv_vip_name);
        rvList = fvbi(R.id.rv_list);
        rvList2 = fvbi(R.id.rv_list_1);
        imgPhoto = fvbi(R.id.img_user_photo);
        tvNickname = fvbi(R.id.tv_user_nickname);
        llBangding = fvbi(R.id.ll_bangding);
        tvVip = fvbi(R.id.tv_vip_time);
        atNativeAdView = fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initData() {
        nativeAdUtil = new NativeAdUtil();
        // The size is read from the view at this moment and passed unchanged as the requested ad
        // size.
        int width = atNativeAdView.getWidth();
        int height = atNativeAdView.getHeight();
        // The ad is requested only when CApplication reports this placement key as enabled;
        // otherwise nothing is loaded into the view.
        if (CApplication.getInstance().isShowAd("原生")) {
            nativeAdUtil.loadNativeAd(mContext, "原生", width, height, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // Showing happens only inside the loaded callback, so showNativeAd always runs
                    // against an ad that finished loading; the close callback is empty, so closing
                    // the ad triggers nothing here.
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView adView, ATAdInfo entity) {
                        }
                    });
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // A failed load is only logged; no retry is scheduled.
                    Log.e("AdError", adError.getFullErrorInfo());
                }
            });
        }
        initAdapter();
        initAdapter1();
    }

    @Override
    protected void initClick() {
        fvbi(R.id.ll_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(VipActivity.class);
            }
        });
        fvbi(R.id.ll_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the displayed nickname text: onResume, loginOut and
                // deleteUser write this label, so it also matches when a token exists but the
                // stored nickname is empty, and such a tap goes to BindingActivity.
                if (tvNickname.getText().toString().equals("未登录")){
                    toClass(BindingActivity.class);
                }else {
                    toClass(UserInfoActivity.class);
                }
            }
        });

        llBangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is only visible when onResume finds loginChannel equal to "YK", so this
                // route is reached only for that channel.
                toClass(BindingActivity.class);
            }
        });
    }

    private void getVipInfo(){
        // Without a token no request is made, so tvVip keeps its current text and isVip is not
        // rewritten.
        if (SPUtils.getParam("token","").toString().isEmpty()){
            return;
        }

        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getUserVipStatus")
                .content("")
                .build()
                .execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only dismisses the progress dialog; isVip and the
                        // header texts stay as they were.
                        dissmiss();
                    }

                    @Override
                    public void onResponse(UserVipModel response, int id) {
                        dissmiss();
                        // A null conversion result falls through to the non-VIP branch at the end
                        // of this method.
                        UserVipData publicData = (UserVipData) new ConvertUtil<>(mContext).convert(response);
                        if (publicData != null) {
                            if (publicData.getEndTime() != null && !publicData.getEndTime().isEmpty()) {
                                // Only end times longer than 10 characters count as VIP; the first
                                // 10 characters are kept as the shown date, so a 19-character
                                // value is cut to 10, while a value of exactly 10 characters takes
                                // the else branch and is treated as non-VIP.
                                if (publicData.getEndTime().length() > 10) {
                                    String time = publicData.getEndTime().substring(0,10);
                                    // The year check below reads back the first four characters of
                                    // this text, so the end time is expected to begin with a
                                    // four-digit year; any other text makes parseInt throw inside
                                    // the callback.
                                    tvVip.setText(time+"到期");
                                    // 到期年份在2080年及以后视为终身会员，隐藏开通入口
                                    if (Integer.parseInt(tvVip.getText().toString().substring(0,4)) >= 2080){
                                        fvbi(R.id.ll_to_vip).setVisibility(View.INVISIBLE);
                                    }else {
                                        tvVipName.setText("立即续费");
                                    }
                                    // Marks the user as VIP for later reads and tears down the
                                    // native ad so it no longer shows for this user.
                                    SPUtils.setParam("isVip",true);
                                    if (nativeAdUtil != null){
                                        nativeAdUtil.destroyAd();
                                    }
                                }else {
                                    // The too-short, empty or null end time and the null data case
                                    // all end the same way: isVip is set false and the unlock
                                    // prompt is shown.
                                    SPUtils.setParam("isVip",false);
                                    tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                                }
                            }else {
                                SPUtils.setParam("isVip",false);
                                tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                            }

                        }else {
                            SPUtils.setParam("isVip",false);
                            tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                        }
                    }
                });



    }

    private void initAdapter(){
        // Six entries on a four-column grid give two rows of four and two.
        List<SetData> setDataList = new ArrayList<>();
        setDataList.add(new SetData(R.mipmap.icon_mine_1_bg,"书签"));
        setDataList.add(new SetData(R.mipmap.icon_mine_2_bg,"历史"));
        setDataList.add(new SetData(R.mipmap.icon_mine_3_bg,"添加书签"));
        setDataList.add(new SetData(R.mipmap.icon_mine_5_bg,"无痕模式"));
        setDataList.add(new SetData(R.mipmap.icon_mine_6_bg,"下载"));
        setDataList.add(new SetData(R.mipmap.icon_mine_7_bg,"清理"));

        SetAdapter2 setAdapter2 = new SetAdapter2(setDataList);
        rvList.setLayoutManager(new GridLayoutManager(getContext(),4));
        rvList.setAdapter(setAdapter2);

        setAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Actions are chosen by the item's name rather than its position, so reordering
                // the list keeps each action tied to its entry.
                switch (setDataList.get(position).getName()){
                    case "历史":
                        toClass(WebHistroyActivity.class);
                        break;
                    case "书签":
                        toClass(BookmarkDirActivity.class);
                        break;
                    case "添加书签":
                        AddHomeBookmarkDialog addHomeBookmarkDialog = new AddHomeBookmarkDialog(mContext,"","");
                        addHomeBookmarkDialog.show();
                        break;
                    case "清理":
                        ClearDialog clearDialog = new ClearDialog(getActivity());
                        clearDialog.show();
                        break;
                    case "无痕模式":
                        // Toggles the app-wide incognito flag, then reads it back to pick the
                        // icon; the entry is changed in place and the notifyDataSetChanged below
                        // redraws it.
                        AppApplication.getInstance().setIncogintoMode();
                        if (AppApplication.getInstance().isNotrace()){
                            setDataList.get(position).setImageId(R.mipmap.icon_mine_5_check_bg);
                        }else {
                            setDataList.get(position).setImageId(R.mipmap.icon_mine_5_bg);
                        }
                        break;
                    case "下载":
                        toClass(DownloadActivity.class);
                        break;

                }
                // Runs after every click, including the cases that only open another screen.
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initAdapter1(){
        // The list starts empty; login() is called right after attaching the adapter, and onResume
        // later switches to login or unlogin according to whether a token is stored.
        List<SetData> setDataList = new ArrayList<>();

        setAdapter = new SetAdapter2(setDataList);
        rvList2.setLayoutManager(new GridLayoutManager(getContext(),4));
        rvList2.setAdapter(setAdapter);
        setAdapter.login();

        setAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                switch (setDataList.get(position).getName()){
                    case "用户协议":
                        // An interstitial is requested alongside opening the agreement page, and
                        // it appears only once its load completes.
                        showInsert();
                        bundle.putString("title","用户协议");
                        bundle.putString("url","http://agreement-02.example/prod-api/privacy/index/0153");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "隐私政策":
                        showInsert();
                        bundle.putString("title","隐私政策");
                        bundle.putString("url","http://agreement-01.example/prod-api/privacy/index/0152");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "注销用户":

                        // Account deletion runs only when the dialog is confirmed; cancelling does
                        // nothing.
                        PublicTextDialog publicTextDialog = new PublicTextDialog(mContext, "提示", "是否确认注销账户，注销后不可恢复", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                deleteUser();
                            }
                            @Override
                            public void cancleClick() {
                            }
                        });
                        publicTextDialog.show();

                        break;
                    case "退出登录":
                        PublicTextDialog publicTextDialog1 = new PublicTextDialog(mContext, "提示", "是否确认退出当前用户", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                loginOut();
                            }
                            @Override
                            public void cancleClick() {
                            }
                        });
                        publicTextDialog1.show();

                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void showInsert(){
        // Each call starts a new load through the shared InterstitialAdUtil instance and shows the
        // ad as soon as it loads; load failure and close are ignored.
        InterstitialAdUtil.getInstance().loadAd(getActivity(), "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {

            }

            @Override
            public void adClose() {
            }
        });
    }

    private void loginOut(){
        // The progress dialog opened here is dismissed in both the error and response callbacks.
        showDialog("提示", "退出登录中，请稍后....");
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/userLogout")
                .content("")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtil.showShortToast("退出失败");
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        new ConvertUtil<>(mContext).convert(response);
                        // Only code 200 clears the local session; the conversion result above is
                        // not used, and any other code leaves every stored value and view
                        // unchanged.
                        if (response.getCode() == 200) {
                            // Clears token, isVip, loginChannel and teamId (stored as a Long 0),
                            // then restores the default avatar and the not-logged-in label that
                            // the header click checks, and makes the VIP entry visible again since
                            // getVipInfo may have hidden it.
                            SPUtils.setParam("token","");
                            SPUtils.setParam("isVip",false);
                            SPUtils.setParam("loginChannel","");
                            SPUtils.setParam("teamId",Long.valueOf(0));
                            ImageLoaderManager.loadCircleImage(getContext(),com.calbevik.common.R.mipmap.icon_logo_bg,imgPhoto);
                            tvNickname.setText("未登录");
                            tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                            fvbi(R.id.ll_to_vip).setVisibility(View.VISIBLE);
                            ToastUtil.showShortToast("退出成功");
                            setAdapter.unlogin();
                        }

                    }

                });
    }

    private void deleteUser(){
        // Follows the same flow as loginOut, differing in the endpoint, the dialog and toast
        // texts, and in restoring the VIP entry first.
        showDialog("提示", "注销用户中，请稍后....");
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/deleteDownloadUser")
                .content("")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtil.showShortToast("注销失败");
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        new ConvertUtil<>(mContext).convert(response);
                        if (response.getCode() == 200) {
                            fvbi(R.id.ll_to_vip).setVisibility(View.VISIBLE);
                            SPUtils.setParam("token","");
                            SPUtils.setParam("isVip",false);
                            SPUtils.setParam("loginChannel","");
                            SPUtils.setParam("teamId",Long.valueOf(0));
                            ImageLoaderManager.loadCircleImage(getContext(),com.calbevik.common.R.mipmap.icon_logo_bg,imgPhoto);
                            tvNickname.setText("未登录");
                            tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                            ToastUtil.showShortToast("注销成功");
                            setAdapter.unlogin();
                        }
                    }

                });
    }

    @Override
    protected int setLayout() {
        // Layout inflated by BaseFragment; every id looked up with fvbi in this class has to exist
        // in it.
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty stored token is what this screen treats as logged in.
        if (!SPUtils.getParam("token", "").toString().isEmpty()) {
            if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                tvNickname.setText(SPUtils.getParam("nickname", "").toString());
            }else {
                tvNickname.setText("未登录");
            }
            if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                // A stored value of "1" means the bundled logo is shown; any other non-empty value
                // is handed to the image loader as the avatar source, and an empty value leaves
                // the current image untouched.
                if (SPUtils.getParam("headimgurl", "").toString().equals("1")){
                    ImageLoaderManager.loadCircleImage(getContext(), com.calbevik.common.R.mipmap.icon_logo_bg, imgPhoto);
                }else {
                    ImageLoaderManager.loadCircleImage(getContext(), SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                }

            }
            // Only the "YK" login channel shows the binding row.
            if (SPUtils.getParam("loginChannel", "").toString().equals("YK")){
                llBangding.setVisibility(View.VISIBLE);
            }else {
                llBangding.setVisibility(View.GONE);
            }
            setAdapter.login();
        }else {
            setAdapter.unlogin();
        }
        // VIP status is queried on every resume; without a token getVipInfo returns before any
        // request.
        getVipInfo();

    }

    @Override
    public void onDestroy() {
        // Releases the native ad if initData created the util, whether or not an ad was ever
        // shown.
        super.onDestroy();
        if (nativeAdUtil != null){
            nativeAdUtil.destroyAd();
        }
    }
}
