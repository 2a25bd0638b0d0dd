/*
 * Backs the "mine" tab: a header with the user's avatar, nickname, ID and VIP status, a
 * five-column grid of browsing shortcuts, and a settings list. Most of the state comes from
 * SPUtils preferences: the token, isVip, loginChannel and the profile fields. onResume is the
 * refresh point. With a token it fills the header and asks the server for VIP status, and that
 * response rebuilds the settings list; without a token it rebuilds the list at once. Logout and
 * account deletion post to the server and, on code 200, reset stored state and the header and
 * rebuild the list. List clicks are dispatched by each item's label, so the labels used to build
 * the lists must match the switch cases exactly.
 */
package com.talrator.channel.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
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
import com.talrator.channel.R;
import com.talrator.channel.activity.BindingActivity;
import com.belsaro.dinyan.activity.BookmarkDirActivity;
import com.belsaro.dinyan.activity.DownloadActivity;
import com.talrator.channel.activity.FeedbackActivity;
import com.talrator.channel.activity.HistroyActivity;
import com.calbevik.common.activity.LoginActivity;
import com.calbevik.common.base.BaseActivity;
import com.talrator.channel.activity.MyCollectionActivity;
import com.talrator.channel.activity.UserInfoActivity;
import com.calbevik.common.activity.VipActivity;
import com.talrator.channel.adapter.HomeMineAdpater;
import com.talrator.channel.adapter.HomeSetAdapter;
import com.belsaro.dinyan.model.SetData;
import com.belsaro.dinyan.dialog.AddHomeBookmarkDialog;
import com.belsaro.dinyan.dialog.ClearDialog;
import com.talrator.channel.dialog.CodeDialog;
import com.talrator.channel.dialog.UpdateDialog;
import com.talrator.channel.myinterface.AppInsterAdListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainFragment5 extends BaseFragment {

    /**
     * Header views, assigned in initView and rewritten by onResume, loginOut, deleteUser and the
     * VIP-status callback.
     */
    private ImageView imgPhoto;
    private TextView tvNickname,tvId,tvVip;

    @Override
    protected void initView() {
        imgPhoto = fvbi(R.id.img_user_photo);
        tvNickname = fvbi(R.id.tv_nickname);
        tvId = fvbi(R.id.tv_user_id);
        rvList = fvbi(R.id.rv_list);
        rvList2 = fvbi(R.id.rv_list_2);
        tvVip = fvbi(R.id.tv_vip);
    }

    @Override
    protected void initClick() {
        fvbi(R.id.ll_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from the nickname text, not from the token. After logout or
                // deletion this fragment sets that exact placeholder, so the tap goes to
                // LoginActivity; any other text, including a stored nickname, opens
                // UserInfoActivity.
                if(tvNickname.getText().toString().equals("未登录")){
                    toClass(LoginActivity.class);
                }else{
                    toClass(UserInfoActivity.class);
                }
            }
        });
        fvbi(R.id.ll_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(VipActivity.class);
            }
        });
        // This icon opens the same web chat as the settings item with the same title.
        // initSetAdapter shows the icon only when the stored isVip flag is true and hides it
        // otherwise.
        fvbi(R.id.img_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title","实时客服");
                bundle.putString("url","http://support.chat-help.example/chatlink.html");
                toClass(WebActivity.class,bundle);
            }
        });
    }

    /**
     * Sends a GET with null parameters. On code 200 the response message is passed to CodeDialog
     * to display; any other code, or a transport error, shows a toast with the message.
     */
    private void getCode(){
        HttpBuiler.getBuilder("https://api.backend.example/yg-api/wechatApp/generateVerificationCode",null)
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                new ConvertUtil<>(getContext()).convert(response);
                if(response.getCode() == 200){
                    String strData = response.getMessage();
                    new CodeDialog(mContext,strData).show();
                }else{
                    ToastUtil.showShortToast(response.getMessage());
                }
            }
        });

    }

    /**
     * rvList holds the shortcut grid built by getHistroy, and rvList2 holds the settings list
     * built by initSetAdapter.
     */
    private RecyclerView rvList,rvList2;
    /**
     * Builds a fresh item list and a fresh adapter on each call, replacing whatever rvList2 showed
     * before, so it is safe to rerun after any login or VIP change. There are always five base
     * items. A VIP user whose loginChannel is "YK" and who has a token gets all nine. A guest with
     * no token, no VIP and another channel gets only the five.
     */
    private void initSetAdapter(){
        List<SetData> setDataList = new ArrayList<>();
        setDataList.add(new SetData(R.mipmap.icon_main5_1_bg,"我的收藏"));
        // The cast requires the stored isVip value to be a Boolean; getVipInfo and loginOut both
        // write it as one.
        if((Boolean) SPUtils.getParam("isVip",false)){
            setDataList.add(new SetData(R.mipmap.icon_main5_2_bg,"实时客服"));
            fvbi(R.id.img_kefu).setVisibility(View.VISIBLE);
        }else{
            fvbi(R.id.img_kefu).setVisibility(View.GONE);
        }
        setDataList.add(new SetData(R.mipmap.icon_main5_3_bg,"检查更新"));
        setDataList.add(new SetData(R.mipmap.icon_main5_4_bg,"用户协议"));
        setDataList.add(new SetData(R.mipmap.icon_main5_5_bg,"意见反馈"));
        setDataList.add(new SetData(R.mipmap.icon_main5_6_bg,"隐私政策"));
        // The account-binding item appears only when the stored login channel equals "YK".
        if(SPUtils.getParam("loginChannel","").toString().equals("YK")){
            setDataList.add(new SetData(R.mipmap.icon_main5_8_bg,"绑定账号"));
        }
        // Logout and account deletion are offered only while a non-empty token is stored.
        if(!SPUtils.getParam("token","").toString().isEmpty()){
            setDataList.add(new SetData(R.mipmap.icon_main5_10_bg,"退出登录"));
            setDataList.add(new SetData(R.mipmap.icon_main5_9_bg,"注销账号"));
        }

        rvList2.setLayoutManager(new LinearLayoutManager(mContext));
        HomeSetAdapter adapter = new HomeSetAdapter(setDataList);
        rvList2.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Items are matched by label rather than position because positions shift when
                // optional items are left out. For a non-VIP user, for example, the update check
                // sits at position 1 instead of 2.
                switch (setDataList.get(position).getName()){
                    case "我的收藏":
                        toClass(MyCollectionActivity.class);
                        break;
                    case "实时客服":
                        bundle.putString("title","实时客服");
                        bundle.putString("url","http://support.chat-help.example/chatlink.html");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "检查更新":
                        updateDialog();
                        break;
                    case "用户协议":
                        bundle = new Bundle();
                        bundle.putString("title","用户协议");
                        bundle.putString("url","http://docs-02.legal-pages.example/prod-api/privacy/index/0153");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "意见反馈":
                        toClass(FeedbackActivity.class);
                        break;
                    // Logout needs confirmation; cancelling just closes the dialog and sends no
                    // request.
                    case "退出登录":
                        //退出登录
                        new PublicTextDialog(mContext, "提示", "是否确认退出当前用户", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                loginOut();
                            }
                            @Override
                            public void cancleClick() {
                                return;
                            }
                        }).show();
                        break;
                    case "隐私政策":
                        bundle = new Bundle();
                        bundle.putString("title","隐私政策");
                        bundle.putString("url","http://docs-01.legal-pages.example/prod-api/privacy/index/0152");
                        toClass(WebActivity.class,bundle);
                        break;
                    case "绑定账号":
                        toClass(BindingActivity.class);
                        break;
                    case "注销账号":
                        //注销账号
                        new PublicTextDialog(mContext, "提示", "是否确认注销账户，注销后不可恢复", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                deleteUser();
                            }
                            @Override
                            public void cancleClick() {
                                return;
                            }
                        }).show();
                        break;
                }
            }
        });
    }


    private void updateDialog(){
        // A dialog appears only when the nowVersion held in CApplication's newAdData is greater
        // than 1000; otherwise the user gets a toast that there is no update.
        if(1000 < CApplication.getInstance().newAdData.getNowVersion()){
            new UpdateDialog(mContext, new AppInsterAdListener(){
                @Override
                public void download(String url) {
                    ((BaseActivity)getActivity()).downloadUrl = url;
                    if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }else{
                        ((BaseActivity)getActivity()).showDownlaod();

                    }
                }
                @Override
                public void close() {
                }
            }).show();
        }else{
            ToastUtil.showShortToast("暂无更新");
        }
    }

    /**
     * Shows a progress dialog, then posts an empty body. Both callbacks dismiss the dialog. A
     * transport error shows a failure toast, and a non-200 response changes nothing here beyond
     * what ConvertUtil does.
     */
    private void deleteUser(){
        showDialog("提示","注销用户中，请稍后....");
        HttpBuiler.postStringBuilder("https://api.backend.example/yg-api/wechatApp/deleteDownloadUser")
                .content("").build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("注销失败");
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                new ConvertUtil<>(mContext).convert(response);
                if(response.getCode() == 200){
                    // clearAll also removes the token, isVip and loginChannel. The initSetAdapter
                    // call below therefore produces only the five base items and hides the support
                    // icon.
                    SPUtils.clearAll();
                    imgPhoto.setImageResource(R.mipmap.icon_user_photo_bg);
                    tvNickname.setText("未登录");
                    tvId.setText("");
                    ToastUtil.showShortToast("注销成功");
                    tvVip.setText("开通VIP，畅享高级功能");
                    initSetAdapter();
                }
            }
        });
    }

    /**
     * Works like deleteUser, but on success it resets only the token, isVip and loginChannel
     * instead of clearing every preference. The stored nickname, avatar URL and user number stay,
     * but onResume reads them only while a token is present.
     */
    private void loginOut(){
        showDialog("提示","退出登录中，请稍后....");
        HttpBuiler.postStringBuilder("https://api.backend.example/yg-api/wechatApp/userLogout")
                .content("").build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("退出失败");
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                new ConvertUtil<>(mContext).convert(response);
                if(response.getCode() == 200){
                    SPUtils.setParam("token","");
                    SPUtils.setParam("isVip",false);
                    SPUtils.setParam("loginChannel","");
                    imgPhoto.setImageResource(R.mipmap.icon_user_photo_bg);
                    tvNickname.setText("未登录");
                    tvId.setText("");
                    tvVip.setText("开通VIP，畅享高级功能");
                    ToastUtil.showShortToast("退出成功");
                    // Runs after the preference writes so the rebuilt list drops the logout,
                    // deletion, binding and support entries.
                    initSetAdapter();
                }
            }
        });
    }


    /**
     * Rebuilt on every onResume with five fixed items in a five-column grid, which makes a single
     * row. Clicks are dispatched by label, as in the settings list.
     */
    public void getHistroy(){
        final List<SetData> setDataList = new ArrayList<>();
        setDataList.add(new SetData(R.mipmap.icon_home_mine_1_bg,"书签"));
        setDataList.add(new SetData(R.mipmap.icon_home_mine_2_bg,"添加书签"));
        setDataList.add(new SetData(R.mipmap.icon_home_mine_3_bg,"下载"));
        setDataList.add(new SetData(R.mipmap.icon_home_mine_4_bg,"历史"));
        setDataList.add(new SetData(R.mipmap.icon_home_mine_5_bg,"清理"));

        rvList.setLayoutManager(new GridLayoutManager(mContext,5));
        HomeMineAdpater adpater = new HomeMineAdpater(setDataList);
        rvList.setAdapter(adpater);
        adpater.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (setDataList.get(position).getName()){
                    case "书签":
                        toClass(BookmarkDirActivity.class);
                        break;
                    case "添加书签":
                        // Opens the add-bookmark dialog with an empty title and an empty URL, for
                        // the user to fill in.
                        new AddHomeBookmarkDialog(mContext,"","").show();
                        break;
                    case "下载":
                        toClass(DownloadActivity.class);
                        break;
                    case "历史":
                        toClass(HistroyActivity.class);
                        break;
                    case "清理":
                        // Passes the activity rather than mContext, unlike the bookmark dialog
                        // above.
                        new ClearDialog(getActivity()).show();
                        break;
                }
            }
        });
    }


    @Override
    protected void initData() {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main5;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a token, the header is filled from preferences and the settings list is rebuilt
        // only inside getVipInfo's success callback. If that request fails, the list keeps its
        // previous contents, or stays empty on a first visit. Without a token the list is rebuilt
        // here at once.
        if(!SPUtils.getParam("token","").toString().isEmpty()){
            ImageLoaderManager.loadCircleImage(mContext,SPUtils.getParam("headimgurl","").toString(),imgPhoto);
            tvNickname.setText(SPUtils.getParam("nickname","").toString());
            tvId.setText("ID:"+SPUtils.getParam("userNumber","").toString());
            getVipInfo();
        }else{
            initSetAdapter();
        }
        // The shortcut grid does not depend on login state, so it is rebuilt on every resume.
        getHistroy();
    }

    /**
     * Returns at once when no token is stored. On a transport error it only dismisses the dialog,
     * so isVip and the settings list stay as they were. On a response it stores the VIP flag and
     * then rebuilds the settings list, so the support item and icon follow the new status.
     */
    protected void getVipInfo(){
        if(SPUtils.getParam("token","").toString().isEmpty()){
            return;
        }
        HttpBuiler.postStringBuilder("http://api.backend.example/yg-api/pay/getUserVipStatus")
                .content("").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                dissmiss();
                // The result of ConvertUtil is cast to UserVipData and treated as "not VIP" when
                // it is null, so a missing payload and a status other than 1 end the same way.
                UserVipData data = (UserVipData) new ConvertUtil<>(mContext).convert(response);
                if(data != null){
                    if(data.getStatus() == 1){
                        // Keeps the first ten characters of the end time and adds the expiry
                        // suffix. This assumes the string has at least ten characters.
                        tvVip.setText(data.getEndTime().substring(0,10)+"到期");
                        SPUtils.setParam("isVip",true);
                    }else{
                        SPUtils.setParam("isVip",false);
                        tvVip.setText("开通VIP，畅享高级功能");
                    }
                }else{
                    SPUtils.setParam("isVip",false);
                    tvVip.setText("开通VIP，畅享高级功能");
                }
                // Runs on every response branch after isVip is written, so the list reflects the
                // flag just stored.
                initSetAdapter();
            }
        });
    }

}
