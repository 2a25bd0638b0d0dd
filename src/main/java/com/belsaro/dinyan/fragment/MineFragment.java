/*
 * Shows the user's profile screen: login state, VIP status, two four-column menu grids, a native
 * ad and an interstitial. initView finds the views, initData starts the ads and builds both grids,
 * and initClick wires the VIP, login and bind rows. The token, nickname, avatar, login channel and
 * isVip values in SPUtils are the shared state: login, bind, logout and deletion write them or
 * read them back. onResume redraws the header from those values, switches setAdapter between
 * login() and unlogin(), and then asks the server for VIP status. A confirmed VIP removes the
 * native ad and calls detachFloat on the host; logout and deletion call showFloat.
 */
package com.belsaro.dinyan.fragment;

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
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.NativeListener;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.NativeAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.dialog.LoginDialog;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.LoginInfoUtil;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.activity.AboutActivity;
import com.belsaro.dinyan.activity.BookmarkDirActivity;
import com.belsaro.dinyan.activity.DownloadActivity;
import com.talrator.channel.activity.FeedbackActivity;
import com.belsaro.dinyan.activity.FreeVipActivity;
import com.belsaro.dinyan.activity.WebHistroyActivity;
import com.belsaro.dinyan.adapter.SetAdapter2;
import com.belsaro.dinyan.dialog.AddHomeBookmarkDialog;
import com.belsaro.dinyan.dialog.BindNoticeDialog;
import com.belsaro.dinyan.dialog.ClearDialog;
import com.belsaro.dinyan.model.SetData;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Expects its host activity to be a BaseActivity, because VIP, logout and deletion callbacks cast
 * getActivity() to it to hide or show the floating part.
 */
public class MineFragment extends BaseFragment {

    /**
     * Label inside the VIP entry; it becomes "立即续费" when the server reports an active VIP whose
     * end year is below 2080.
     */
    private TextView tvVipName;
    private RecyclerView rvList;
    private RecyclerView rvList2;
    /**
     * Adapter of the second grid; it is null until initAdapter1 runs, and the login, logout,
     * deletion and onResume paths call it without a null check.
     */
    private SetAdapter2 setAdapter;
    private ImageView imgPhoto;
    private TextView tvNickname;
    /**
     * VIP line under the nickname: either the end date followed by "到期", or the unlock prompt
     * shown whenever the user is not a VIP.
     */
    private TextView tvVip;
    /**
     * Bind-account row, made visible only when the login channel is "YK" and isHaveQq() or
     * isHaveWx() is true.
     */
    private  LinearLayout llBangding;

    private ATNativeAdView atNativeAdView;

    /**
     * Created in initData; destroyed once VIP status is confirmed and again in onDestroy.
     */
    private  NativeAdUtil nativeAdUtil;

    @Override
    protected void initView() {
        tvVipName = fvbi(R.id.tv_vip_name);
        rvList=fvbi(R.id.rv_list);
        rvList2=fvbi(R.id.rv_list_1);
        imgPhoto=fvbi(R.id.img_user_photo);
        tvNickname=fvbi(R.id.tv_user_nickname);
        llBangding=fvbi(R.id.ll_bangding);
        tvVip=fvbi(R.id.tv_vip_time);
        atNativeAdView=fvbi(R.id.native_ad_view);
    }

    @Override
    protected void initData() {
        nativeAdUtil =new NativeAdUtil();
        // The view's current width and height are read here and passed to loadNativeAd as the ad
        // size.
        int adWidth=atNativeAdView.getWidth();
        int adHight=atNativeAdView.getHeight();
        // The native ad is loaded only when isShowAd("原生") is true, and the same "原生" key is used
        // to show it.
        if(CApplication.getInstance().isShowAd("原生")){
            nativeAdUtil.loadNativeAd(mContext, "原生", adWidth, adHight, atNativeAdView, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    // Showing waits for the loaded callback; the close callback does nothing, so a
                    // closed ad leaves the view as the ad library leaves it.
                    nativeAdUtil.showNativeAd("原生", new NativeListener() {
                        @Override
                        public void onCloseAd(ATNativeAdView atNativeAdView1, ATAdInfo atAdInfo) {

                        }
                    });
                }
                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // A failed load is only logged; nothing retries it.
                    Log.e("AdError",adError.getFullErrorInfo());
                }
            });
        }

        // initAdapter1 must run before any login or logout callback and before onResume's branch,
        // because they all call setAdapter.
        initAdapter();
        initAdapter1();

        // 加载插屏
        InterstitialAdUtil.getInstance().loadAd(getActivity(), "插屏",
                new IntersititialAdListener() {
                    @Override
                    public void adLoaded() {
                        // The interstitial is shown as soon as it loads, so it appears each time
                        // initData runs and the load succeeds.
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adClose() {

                    }

                    @Override
                    public void adLoadFail(AdError adError) {

                    }
                });

    }

    @Override
    protected void initClick() {
        fvbi(R.id.ll_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "YK" user who could bind through isHaveQq() or isHaveWx() is first asked to
                // bind; bindUser(1) then opens VipActivity after a successful login. Any other
                // channel, or no bind option, goes straight to VipActivity.
                if(LoginInfoUtil.getInstance().isHaveQq()||LoginInfoUtil.getInstance().isHaveWx()){
                    if(SPUtils.getParam("loginChannel","").toString().equals("YK")){
                        BindNoticeDialog noticeDialog=new BindNoticeDialog(mContext, new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                bindUser(1);
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                        noticeDialog.show();
                    }else {
                        toClass(VipActivity.class);
                    }

                }else {
                    toClass(VipActivity.class);
                }

            }
        });

        fvbi(R.id.ll_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login dialog opens only while the nickname label reads "未登录", which is the
                // text every logged-out path here writes; taps while a name is shown do nothing.
                if(tvNickname.getText().toString().equals("未登录")){
                    LoginDialog loginDialog= new LoginDialog(mContext, 0, new LoginListener() {
                        @Override
                        public void LoginSuccess() {
                            // Success is decided by whether a token is now stored in SPUtils, not
                            // by the callback alone; an empty token resets the header to
                            // logged-out and calls unlogin().
                            if(!SPUtils.getParam("token","").toString().isEmpty()){
                                if(!SPUtils.getParam("nickname","").toString().isEmpty()){
                                    tvNickname.setText(SPUtils.getParam("nickname","").toString());
                                }else {
                                    tvNickname.setText("未登录");
                                }
                                if(!SPUtils.getParam("headimgurl","").toString().isEmpty()){
                                    // A stored avatar of "1" selects the bundled default icon, any
                                    // other non-empty value is loaded as an image URL, and an
                                    // empty value leaves the current image unchanged.
                                    if(SPUtils.getParam("headimgurl","").toString().equals("1")){
                                        ImageLoaderManager.loadCircleImage(mContext,R.mipmap.icon_default, imgPhoto);
                                    }else {
                                        ImageLoaderManager.loadCircleImage(mContext,SPUtils.getParam("headimgurl","").toString(), imgPhoto);
                                    }
                                }

                                // For example, channel "YK" with isHaveWx() true shows the bind
                                // row; any other channel hides it.
                                if(SPUtils.getParam("loginChannel","").toString().equals("YK")){
                                    if(LoginInfoUtil.getInstance().isHaveQq()||LoginInfoUtil.getInstance().isHaveWx()){
                                        llBangding.setVisibility(View.VISIBLE);
                                    }else {
                                        llBangding.setVisibility(View.GONE);
                                    }
                                }else {
                                    llBangding.setVisibility(View.GONE);
                                }
                                setAdapter.login();
                                // getVipInfo is called only on this success path; LoginFail does
                                // nothing.
                                getVipInfo();
                            }else {
                                tvNickname.setText("未登录");
                                setAdapter.unlogin();
                            }
                        }

                        @Override
                        public void LoginFail() {

                        }
                    });
                    loginDialog.show();
                }
            }
        });

        llBangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty branch means bindUser(0) runs only when isHaveQq() or isHaveWx() is
                // true; otherwise the tap returns without effect.
                if(LoginInfoUtil.getInstance().isHaveQq()||LoginInfoUtil.getInstance().isHaveWx()){

                }else {
                    return;
                }
                bindUser(0);
            }
        });
    }

    /**
     * Opens the login dialog to bind an account and then refreshes the header as the login row
     * does. nextState chooses what follows success: 0, from the bind row, reloads VIP status; any
     * other value, 1 from the VIP row, opens VipActivity instead.
     */
    private void bindUser(int nextState) {
        LoginDialog loginDialog= new LoginDialog(mContext, 0, new LoginListener() {
            @Override
            public void LoginSuccess() {
                if(!SPUtils.getParam("token","").toString().isEmpty()){
                    if(!SPUtils.getParam("nickname","").toString().isEmpty()){
                        tvNickname.setText(SPUtils.getParam("nickname","").toString());
                    }else {
                        tvNickname.setText("未登录");
                    }
                    if(!SPUtils.getParam("headimgurl","").toString().isEmpty()){
                        if(SPUtils.getParam("headimgurl","").toString().equals("1")){
                            ImageLoaderManager.loadCircleImage(mContext,R.mipmap.icon_default, imgPhoto);
                        }else {
                            ImageLoaderManager.loadCircleImage(mContext,SPUtils.getParam("headimgurl","").toString(), imgPhoto);
                        }
                    }

                    if(SPUtils.getParam("loginChannel","").toString().equals("YK")){
                        if(LoginInfoUtil.getInstance().isHaveQq()||LoginInfoUtil.getInstance().isHaveWx()){
                            llBangding.setVisibility(View.VISIBLE);
                        }else {
                            llBangding.setVisibility(View.GONE);
                        }
                    }else {
                        llBangding.setVisibility(View.GONE);
                    }

                    setAdapter.login();
                    // With nextState 1, getVipInfo is skipped here; onResume calls it again when
                    // the user comes back from VipActivity.
                    if(nextState==0){
                        getVipInfo();
                    }else {
                        toClass(VipActivity.class);
                    }


                }else {
                    tvNickname.setText("未登录");
                    setAdapter.unlogin();
                }
            }

            @Override
            public void LoginFail() {

            }
        });
        loginDialog.show();
    }

    private void getVipInfo() {
        // Without a token no request is sent, so the VIP views keep whatever an earlier path set.
        if(SPUtils.getParam("token","").toString().isEmpty()){
            return;
        }
        // POSTs an empty body and parses the JSON reply into UserVipModel.
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getUserVipStatus")
                .content("")
                .build()
                .execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // dissmiss closes any progress dialog; on a network error the isVip flag
                        // and VIP views stay unchanged.
                        dissmiss();
                    }

                    @Override
                    public void onResponse(UserVipModel response, int id) {
                        dissmiss();
                        // convert yields the UserVipData payload or null, and null is handled like
                        // a non-VIP reply.
                        UserVipData result = new ConvertUtil<UserVipModel>(mContext).convert(response);
                        if(result!=null){
                            // The length check guarantees that substring(0,10) below is in range;
                            // an endTime such as "YYYY-MM-DD hh:mm:ss" is shown as "YYYY-MM-DD到期".
                            if(result.getEndTime()!=null&&!result.getEndTime().isEmpty()&&result.getEndTime().length()>10){
                                if(result.getStatus()==1){
                                    tvVip.setText(result.getEndTime().substring(0,10)+"到期");
                                    // Parses the first four characters of the label just written,
                                    // which are the first four of endTime. If they read 2080 or
                                    // more, the VIP entry is made INVISIBLE; otherwise its label
                                    // changes to "立即续费".
                                    if(Integer.parseInt(tvVip.getText().toString().substring(0,4))>=2080){
                                        fvbi(R.id.ll_to_vip).setVisibility(View.INVISIBLE);
                                    }else {
                                        tvVipName.setText("立即续费");
                                    }
                                    // status 1 alone marks the user as VIP; any other status, a
                                    // short or missing endTime, or a null payload stores false and
                                    // shows the unlock prompt.
                                    SPUtils.setParam("isVip",true);
                                    //vip了,去掉广告,,关闭悬浮部分
                                    if(nativeAdUtil!=null)
                                        nativeAdUtil.destroyAd();
                                    // The reply can arrive after the fragment has left its
                                    // activity, so a null activity skips hiding the floating part.
                                    if(getActivity()!=null)
                                        ((BaseActivity)getActivity()).detachFloat();
                                }else {
                                    SPUtils.setParam("isVip",false);
                                    tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                                }

                            }else {
                                // A status of 1 with an endTime of 10 characters or fewer still
                                // counts as non-VIP here.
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

    /**
     * Builds the first grid from six fixed entries. Clicks are routed by each entry's name, so
     * every name added here must match a case label exactly.
     */
    private void initAdapter() {

        List<SetData> setDataList = new ArrayList<>();
        setDataList.add(new SetData(R.mipmap.icon_mine_1_bg,"书签"));
        setDataList.add(new SetData(R.mipmap.icon_mine_2_bg,"历史"));
        setDataList.add(new SetData(R.mipmap.icon_mine_3_bg,"添加书签"));
        // The incognito icon is chosen from the current mode, so a recreated view shows the right
        // state.
        setDataList.add(new SetData(TKLApplication.getInstance().isIncognitoMode() ? R.mipmap.icon_mine_5_check_bg : R.mipmap.icon_mine_5_bg,"无痕模式"));
        setDataList.add(new SetData(R.mipmap.icon_mine_6_bg,"下载"));
        setDataList.add(new SetData(R.mipmap.icon_mine_7_bg,"清理"));

        SetAdapter2 adapter = new SetAdapter2(setDataList);
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //给RecyclerView设置适配器
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                switch (setDataList.get(i).getName()){
                    case "书签":
                        // Bookmarks and history both start with request code 1002.
                        toClassForActivity(BookmarkDirActivity.class, 1002);
                        break;
                    case "历史":
                        toClassForActivity(WebHistroyActivity.class, 1002);
                        break;
                    case "添加书签":
                        AddHomeBookmarkDialog addHomeBookmarkDialog=new AddHomeBookmarkDialog(mContext,"","");
                        addHomeBookmarkDialog.show();
                        break;
                    case "清理":
                        ClearDialog clearDialog=new ClearDialog(getActivity());
                        clearDialog.show();
                        break;
                    case "下载":
                        toClass(DownloadActivity.class);
                        break;
                    case "无痕模式":
                        // After the toggle call, isIncognitoMode is read back and decides the
                        // icon, so the icon follows whatever state the call leaves.
                        TKLApplication.getInstance().setIncogintoMode();
                        if(TKLApplication.getInstance().isIncognitoMode()){
                            setDataList.get(i).setImageId(R.mipmap.icon_mine_5_check_bg);
                        }else {
                            setDataList.get(i).setImageId(R.mipmap.icon_mine_5_bg);
                        }
                        break;
                }
                // Runs after every click, including navigation, so an icon changed in the
                // incognito case is redrawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter1() {
        // No line here adds to this list, but the click handler reads names from it by position,
        // so it works only if the adapter keeps its entries in this same list.
        List<SetData> setDataList=new ArrayList<>();
        setAdapter = new SetAdapter2(setDataList);
        rvList2.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //给RecyclerView设置适配器
        rvList2.setAdapter(setAdapter);
        // Starts in the logged-in layout; onResume later switches to unlogin() when no token is
        // stored.
        setAdapter.login();
        setAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // One Bundle serves every case; only the web-page cases fill in title and url for
                // WebActivity.
                Bundle bundle=new Bundle();
                switch (setDataList.get(i).getName()){
                    case "关于我们":
                        toClass(AboutActivity.class);
                        break;
                    case "免费领会员":
                        // The free VIP, agreement, privacy and feedback cases start an
                        // interstitial before navigating; about, live support, account deletion
                        // and logout do not.
                        showInsert();
                        toClass(FreeVipActivity.class);
                        break;
                    case "用户协议":
                        showInsert();
                        bundle.putString("title", "用户协议");
                        bundle.putString("url", "http://privacy-02.example/prod-api/privacy/index/0456");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "隐私政策":
                        showInsert();
                        bundle.putString("title", "隐私政策");
                        bundle.putString("url", "http://privacy-01.example/prod-api/privacy/index/0455");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "意见反馈":
                        showInsert();
                        toClass(FeedbackActivity.class);
                        break;
                    case "实时客服":
                        bundle.putString("title", "实时客服");
                        bundle.putString("url", "http://support.example/chatlink.html");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "注销用户":
                        // Account deletion runs only after the user confirms in this dialog;
                        // cancel does nothing.
                        PublicTextDialog publicTextDialog1= new PublicTextDialog(mContext, "提示", "是否确认注销账户，注销后不可恢复", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                deleteUser();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                        publicTextDialog1.show();
                        break;
                    case "退出登录":
                        // Logout also needs confirmation first, and loginOut does the network call
                        // and the state reset.
                        PublicTextDialog publicTextDialog= new PublicTextDialog(mContext, "提示", "是否确认退出当前用户", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                loginOut();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        });
                        publicTextDialog.show();
                        break;
                }
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each call starts a fresh interstitial load and shows the ad when it arrives; close and load
     * failure are ignored, so navigation never waits on the ad.
     */
    private void showInsert() {
        InterstitialAdUtil.getInstance().loadAd(getActivity(), "插屏",
                new IntersititialAdListener() {
                    @Override
                    public void adLoaded() {
                        InterstitialAdUtil.getInstance().showAd();
                    }

                    @Override
                    public void adClose() {

                    }

                    @Override
                    public void adLoadFail(AdError adError) {

                    }
                });
    }

    private void loginOut() {
        // The progress dialog opened here is closed by dissmiss on both the error and the response
        // path.
        showDialog("提示","退出登录中，请稍后....");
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
                        // The converted payload is not used; success depends only on
                        // response.getCode() being 200, and any other code leaves the login state
                        // untouched.
                        new ConvertUtil<PublicData>(mContext).convert(response);
                        if (response.getCode()==200){
                            // Clears the token, the VIP flag, the login channel and teamId.
                            // Nickname and headimgurl stay stored, but onResume and the login row
                            // ignore them while the token is empty.
                            SPUtils.setParam("token","");
                            SPUtils.setParam("isVip",false);
                            SPUtils.setParam("loginChannel","");
                            SPUtils.setParam("teamId",0L);

                            ImageLoaderManager.loadCircleImage(getContext(),R.mipmap.icon_default,imgPhoto);
                            tvNickname.setText("未登录");
                            tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                            // Shows the VIP entry again, since getVipInfo may have made it
                            // INVISIBLE.
                            fvbi(R.id.ll_to_vip).setVisibility(View.VISIBLE);
                            ToastUtil.showShortToast("退出成功");

                            // unlogin() changes the second grid and showFloat restores the
                            // floating part that a VIP reply had detached.
                            setAdapter.unlogin();

                            //退出后重新开启悬浮部分
                            if(getActivity()!=null)
                                ((BaseActivity)getActivity()).showFloat();
                        }
                    }
                });
    }

    /**
     * Same flow as loginOut against the account deletion endpoint: a 200 code clears the same four
     * SPUtils values and resets the header and grid; errors only show a toast.
     */
    private void deleteUser() {
        showDialog("提示","注销用户中，请稍后....");
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/deleteUser")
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
                        new ConvertUtil<PublicData>(mContext).convert(response);
                        if (response.getCode()==200){
                            // The VIP entry is made visible before the stored values are cleared,
                            // so a previously hidden entry reappears.
                            fvbi(R.id.ll_to_vip).setVisibility(View.VISIBLE);
                            SPUtils.setParam("token","");
                            SPUtils.setParam("isVip",false);
                            SPUtils.setParam("loginChannel","");
                            SPUtils.setParam("teamId",0L);

                            ImageLoaderManager.loadCircleImage(getContext(),R.mipmap.icon_default,imgPhoto);
                            tvNickname.setText("未登录");
                            tvVip.setText("点击解锁超级终身VIP，享受10+特权");
                            ToastUtil.showShortToast("注销成功");
                            setAdapter.unlogin();

                            //注销后重新开启悬浮部分
                            if(getActivity()!=null)
                                ((BaseActivity)getActivity()).showFloat();
                        }
                    }
                });
    }



    @Override
    protected int setLayout() {
        // Layout inflated by BaseFragment, from which the fvbi lookups resolve their IDs.
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        // Redraws the header on every return to this screen, because login, binding or purchase
        // may have happened in another screen or dialog.
        super.onResume();

        // A non-empty token means logged in. The nickname and avatar rules match the login
        // callbacks, and an empty nickname falls back to "未登录".
        if(!SPUtils.getParam("token","").toString().isEmpty()){
            if(!SPUtils.getParam("nickname","").toString().isEmpty()){
                tvNickname.setText(SPUtils.getParam("nickname","").toString());
            }else {
                tvNickname.setText("未登录");
            }
            if(!SPUtils.getParam("headimgurl","").toString().isEmpty()){
                if(SPUtils.getParam("headimgurl","").toString().equals("1")){
                    ImageLoaderManager.loadCircleImage(getContext(),R.mipmap.icon_default, imgPhoto);
                }else {
                    ImageLoaderManager.loadCircleImage(getContext(),SPUtils.getParam("headimgurl","").toString(), imgPhoto);
                }
            }
            // The conditions are nested the other way round from the login callbacks but give the
            // same result: the row is visible only for "YK" with isHaveQq() or isHaveWx().
            if(LoginInfoUtil.getInstance().isHaveQq()||LoginInfoUtil.getInstance().isHaveWx()){
                if(SPUtils.getParam("loginChannel","").toString().equals("YK")){
                    llBangding.setVisibility(View.VISIBLE);
                }else {
                    llBangding.setVisibility(View.GONE);
                }
            }else {
                llBangding.setVisibility(View.GONE);
            }
            setAdapter.login();
        }else {
            // The logged-out branch resets every header view, including the VIP entry, and hides
            // the bind row.
            ImageLoaderManager.loadCircleImage(getContext(),R.mipmap.icon_default, imgPhoto);
            tvNickname.setText("未登录");
            tvVip.setText("点击解锁超级终身VIP，享受10+特权");
            llBangding.setVisibility(View.GONE);
            fvbi(R.id.ll_to_vip).setVisibility(View.VISIBLE);

            setAdapter.unlogin();
        }

        // Called in both branches; with no token getVipInfo returns at once, so the logged-out
        // text set above stays.
        getVipInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAdUtil is null only if initData never ran; otherwise the ad is destroyed here even
        // if a VIP reply already destroyed it.
        if(nativeAdUtil!=null)
            nativeAdUtil.destroyAd();
    }
}
