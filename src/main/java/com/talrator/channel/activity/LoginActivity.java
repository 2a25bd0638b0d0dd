/*
 * Runs a sign-in screen with two routes: phone login with an SMS code, and a visitor login keyed
 * by the device OAID. Tapping the send-code label posts the number to a code endpoint. On a 200
 * reply it starts a one-second Handler countdown that rewrites the label, and the label text also
 * guards against repeat requests. The login button checks phone, code and consent before posting,
 * and both login routes convert the JSON reply to a LoginWXData, save the token and user fields
 * through SPUtils, and close the activity. A consent line holds two clickable spans that open
 * WebActivity with a URL and a title.
 */
package com.talrator.channel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.User;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.QQLoginRo;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    private ImageView imgAgree;
    private TextView tvContent;
    /**
     * Consent flag flipped by the checkbox image; the login button refuses to continue while it is
     * false, and it starts unchecked whenever the activity is created.
     */
    private boolean isAgree = false;
    private EditText edtPhone,edtCode;
    private TextView tvCode;
    /**
     * Created lazily on the first successful code send and kept for later sends, which post the
     * same runnable again.
     */
    private Handler handler;
    /**
     * Seconds left in the resend countdown; startTime resets it to 60 and each runnable tick
     * subtracts one.
     */
    private int time = 60;
    private Runnable runnable;
    @Override
    protected void setView() {
        imgAgree = fvbi(R.id.img_check);
        tvContent = fvbi(R.id.tv_content);
        edtPhone = fvbi(R.id.edt_phone);
        edtCode = fvbi(R.id.edt_code);
        tvCode = fvbi(R.id.tv_get_code);
    }

    @Override
    protected void setData() {
        initPrivacyTv(tvContent);
    }

    @Override
    protected void setClick() {
        imgAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon swap keeps the image in step with isAgree, which is the only state the
                // login check reads.
                if (isAgree){
                    isAgree = false;
                    imgAgree.setImageResource(R.mipmap.icon_login_normal_bg);
                } else {
                    isAgree = true;
                    imgAgree.setImageResource(R.mipmap.icon_login_check_bg);
                }
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number passes only if it is exactly 11 characters and starts with "1"; no
                // other characters are checked.
                if (edtPhone.getText().toString().length() != 11 || !edtPhone.getText().toString().startsWith("1")){
                    ToastUtil.showShortToast("手机号错误");
                } else {
                    // During the countdown the label shows a number, so a code is requested only
                    // when the label reads its idle text again.
                    if (tvCode.getText().toString().equals("获取")){
                        getCode();
                    }
                }
            }
        });

        fvbi(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtPhone.getText().toString().length() != 11 || !edtPhone.getText().toString().startsWith("1")){
                    ToastUtil.showShortToast("手机号错误");
                    return;
                }
                // Only the length is checked here: the code must be exactly 4 characters.
                if (edtCode.getText().toString().length() != 4){
                    ToastUtil.showShortToast("验证码长度错误");
                    return;
                }
                // Consent is checked last, so a bad phone number or code is reported first.
                if (!isAgree){
                    ToastUtil.showShortToast("请先阅读并同意用户协议与隐私政策");
                    return;
                }
                login();
            }
        });

        fvbi(R.id.tv_tour_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitorLogin();
            }
        });
    }

    private void visitorLogin(){
        // The OAID arrives through an asynchronous callback, so the request is built inside it;
        // the id is stored on the application and sent in the same step.
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                CApplication.getInstance().oaid = s;
                QQLoginRo qqLoginRo = new QQLoginRo();
                qqLoginRo.setChannel(CApplication.getInstance().channel);
                qqLoginRo.setPackageName(PackageUtils.getPackageName(mContext));
                qqLoginRo.setOaid(s);
                Gson gson = new Gson();
                String json = gson.toJson(qqLoginRo);
                HttpBuiler.postStringBuilder("http://api.example/yg-api/wechatApp/downloadVisitorLogin").content(json).build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(LoginWXModel response, int id) {
                        // ConvertUtil pulls the payload out of the wrapper model, and a null
                        // result is reported as a failed login.
                        LoginWXData loginWXData = new ConvertUtil<LoginWXModel,LoginWXData>(mContext).convert(response);
                        if (loginWXData != null){
                            SPUtils.setParam("token",loginWXData.getAccessToken());
                            User user = loginWXData.getUser();
                            if (user != null){
                                SPUtils.setParam("nickname",user.getNickName());
                                SPUtils.setParam("headimgurl",user.getAvator());
                                // Concatenating with "" stores the user number as a string.
                                SPUtils.setParam("userNumber",user.getUserNumber() + "");
                                SPUtils.setParam("userId",user.getUserId());
                                SPUtils.setParam("phone",user.getPhone());
                                // An account with no phone keeps the channel the server returned;
                                // any non-empty phone stores "SJ" instead.
                                if (user.getPhone() == null || user.getPhone().isEmpty()){
                                    SPUtils.setParam("loginChannel",user.getLoginChannel());
                                } else {
                                    SPUtils.setParam("loginChannel","SJ");
                                }
                            }
                            // The screen closes whenever conversion succeeded, even with a null
                            // user, in which case only the token was saved.
                            finish();
                        } else {
                            ToastUtil.showShortToast("登录失败");
                        }
                    }
                });

            }
        });
    }

    private void login(){
        Map<String,String> mapParams = new HashMap<>();
        // The request body is a flat JSON object with the keys mobile and smsCode, built from the
        // raw field text.
        mapParams.put("mobile",edtPhone.getText().toString());
        mapParams.put("smsCode",edtCode.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(mapParams);
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/login/byMobile").content(json).build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(LoginWXModel response, int id) {
                dissmiss();
                // Same persistence steps as visitorLogin; when the saved keys change, both blocks
                // need the same change.
                LoginWXData loginWXData = new ConvertUtil<LoginWXModel,LoginWXData>(mContext).convert(response);
                if (loginWXData != null){
                    SPUtils.setParam("token",loginWXData.getAccessToken());
                    User user = loginWXData.getUser();
                    if (user != null){
                        SPUtils.setParam("nickname",user.getNickName());
                        SPUtils.setParam("headimgurl",user.getAvator());
                        SPUtils.setParam("userNumber",user.getUserNumber() + "");
                        SPUtils.setParam("userId",user.getUserId());
                        SPUtils.setParam("phone",user.getPhone());
                        if (user.getPhone() == null || user.getPhone().isEmpty()){
                            SPUtils.setParam("loginChannel",user.getLoginChannel());
                        } else {
                            SPUtils.setParam("loginChannel","SJ");
                        }
                    }
                    finish();
                } else {
                    ToastUtil.showShortToast("登录失败");
                }
            }
        });
    }

    private void getCode(){
        // The progress dialog is shown before the request, and both callbacks dismiss it before
        // doing anything else.
        showDialog("提示","获取验证码中，请稍后...");
        Map<String,String> mapParams = new HashMap<>();
        mapParams.put("phone",edtPhone.getText().toString());
        Gson gson = new Gson();
        String json = gson.toJson(mapParams);
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/sendPhoneCode").content(json).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                // Any code other than 200 closes the dialog with no toast and no countdown, so the
                // label keeps its idle text and the user can tap again.
                if (response.getCode() == 200){
                    ToastUtil.showShortToast("验证码发送成功");
                    startTime();
                }
            }
        });
    }

    private void startTime(){
        time = 60;
        if (handler == null){
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Trace: from 60 the label shows 59, 58 … down to 0, one value per second; the
                    // tick after 0 restores the idle text and stops reposting, about 61 seconds in
                    // all.
                    if (time > 0){
                        time--;
                        tvCode.setText(time + "");
                        handler.postDelayed(runnable,1000);
                    } else {
                        tvCode.setText("获取");
                    }
                }
            };
            handler.postDelayed(runnable,1000);
        } else {
            handler.postDelayed(runnable,1000);
        }
    }

    private void initPrivacyTv(TextView textView) {
        textView.setLineSpacing(8, 1);
        // LinkMovementMethod is what passes touches to the ClickableSpans; without it the two
        // links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText("已阅读并同意");
        // Each link is appended as its own span, so the plain joining text between them stays
        // unclickable.
        textView.append(generateSpan("《用户协议》","http://terms-b.example/prod-api/privacy/index/0153"));
        textView.append("与");
        textView.append(generateSpan("《隐私政策》", "http://terms-a.example/prod-api/privacy/index/0152"));
    }

    private SpannableString generateSpan(String content, final String url) {
        SpannableString spannableString = new SpannableString(content);
        // The span covers the whole link text, and the exclusive flags keep it from spreading to
        // text appended afterwards.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                // The page title passed to WebActivity is the bracketed link text itself.
                bundle.putString("title",content);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                try {
                    // Sets a fixed ARGB link colour and removes the default underline that
                    // ClickableSpan would draw.
                    ds.setColor(0xFF3081EF);
                    ds.setUnderlineText(false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    /**
     * Returns a fixed Chinese label as this screen's placement name for the BaseActivity hook.
     */
    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
