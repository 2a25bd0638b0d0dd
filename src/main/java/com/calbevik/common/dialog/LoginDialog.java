/*
 * Bottom-sheet login dialog offering WeChat, QQ, visitor and test entries, with every login button
 * gated by a privacy-agreement toggle. WeChat only sends an auth request and closes the sheet. QQ
 * and visitor logins post a JSON QQLoginRo, store the returned token and user fields through
 * SPUtils, and then query VIP status before calling LoginSuccess. The constructor also hands the
 * listener to CApplication. The WeChat refresh receiver is built during view setup and is
 * registered only between onStart and onStop.
 */
package com.calbevik.common.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.LoginActivity;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.model.User;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.model.qq.QQData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.QQLoginRo;
import com.calbevik.common.util.LoginInfoUtil;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.util.WxData;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BottomSheetDialog {
    /**
     * Used to start activities and cast to Activity for the QQ login, so the QQ path needs an
     * Activity context.
     */
    private Context context;
    /**
     * Created and registered in regToWx. The WeChat button sends its auth request through it, and
     * the refresh receiver registers it again.
     */
    private IWXAPI api;
    /**
     * Starts false, so each login button only shows a toast until the privacy image has been
     * tapped an odd number of times.
     */
    private boolean isAgree = false;
    private LoginListener loginListener;
    /**
     * A fresh instance is made on each QQ tap. Its open id and token are set from the login reply
     * before UserInfo reads getQQToken.
     */
    private Tencent mTencent;
    private LinearLayout llTest;
    /**
     * Created once in regToWx, before onStart can register it.
     */
    private BroadcastReceiver wxRefreshReceiver;

    /**
     * setContentView must run before initView, which looks up every view in that layout.
     * setCancelable(false) blocks back presses and outside taps, so only the close image and the
     * login paths dismiss the sheet.
     */
    public LoginDialog(Context context, int from, LoginListener loginListener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.loginListener = loginListener;
        // Passes the same listener to the application object so code outside this dialog can
        // report to it too.
        CApplication.getInstance().setLoginListener(loginListener);
        setContentView(R.layout.dialog_login_layout);
        // from is only compared with 1, which hides the visitor button.
        initView(from);
        setCancelable(false);
    }

    private void initView(int from) {
        llTest = findViewById(R.id.ll_login_test);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_wechart_login = findViewById(R.id.tv_wechart_login);
        TextView tv_qq_login = findViewById(R.id.tv_qq_login);
        ImageView imgAgree = findViewById(R.id.img_privacy);
        // regToWx must run here, during construction, so wxRefreshReceiver is non-null when
        // onStart registers it.
        regToWx();
        initPrivacyTv(tv_content);
        // The WeChat and QQ rows are shown only when LoginInfoUtil reports that option. A hidden
        // row's click listener is still attached but cannot be tapped.
        if (LoginInfoUtil.getInstance().isHaveWx()) {
            findViewById(R.id.ll_login).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_login).setVisibility(View.GONE);
        }

        if (LoginInfoUtil.getInstance().isHaveQq()) {
            findViewById(R.id.ll_login_qq).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_login_qq).setVisibility(View.GONE);
        }
        // The test entry shows only while CApplication's isAliyunDeviceOpen flag is false.
        if (!CApplication.getInstance().isAliyunDeviceOpen) {
            llTest.setVisibility(View.VISIBLE);
        } else {
            llTest.setVisibility(View.GONE);
        }
        if (from == 1) {
            findViewById(R.id.tv_tourist_login).setVisibility(View.GONE);
        }
        llTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test entry ignores isAgree: it closes the sheet and opens LoginActivity with
                // no listener call.
                dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        // A stored loginChannel of YK relabels the WeChat and QQ rows as binding actions and hides
        // visitor login. This check runs after the from check, so it can hide the visitor button
        // on its own.
        if (SPUtils.getParam("loginChannel", "").equals("YK")) {
            findViewById(R.id.tv_tourist_login).setVisibility(View.GONE);
            tv_wechart_login.setText("绑定微信");
            tv_qq_login.setText("绑定QQ");
        }

        findViewById(R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through this image calls neither LoginSuccess nor LoginFail.
                dismiss();
            }
        });
        findViewById(R.id.ll_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }
                // Requests snsapi_userinfo scope with a fixed state string. The sheet closes right
                // after sending, so this dialog handles no WeChat reply.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_yiqitan";
                api.sendReq(req);
                dismiss();
            }
        });
        findViewById(R.id.tv_tourist_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }
                // Visitor login first asks Umeng for the OAID, then sends only channel, app id,
                // app name plus channel, package name and that OAID. No user profile fields go
                // into this request.
                UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String s) {
                        QQLoginRo qqLoginRo = new QQLoginRo();
                        qqLoginRo.setChannel(CApplication.getInstance().channel);
                        qqLoginRo.setAppId(getContext().getString(R.string.app_id));
                        qqLoginRo.setMjName(getContext().getString(R.string.my_app_name) + CApplication.getInstance().channel);
                        qqLoginRo.setPackageName(PackageUtils.getPackageName(getContext()));
                        qqLoginRo.setOaid(s);
                        String json = new Gson().toJson(qqLoginRo);
                        Log.e("qqlogin1", json);
                        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/visitorLogin")
                                .content(json).build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // An HTTP failure shows the exception message and reports
                                // LoginFail, but leaves the sheet open so the user can retry.
                                ToastUtil.showShortToast(e.getMessage());
                                loginListener.LoginFail();
                            }

                            @Override
                            public void onResponse(LoginWXModel response, int id) {
                                Log.e("qqlogin1", "onResponse");
                                // A null result from ConvertUtil counts as a failed login.
                                LoginWXData data = new ConvertUtil<LoginWXData>(getContext()).convert(response);
                                if (data != null) {
                                    // The token is saved whenever data is non-null. The user
                                    // fields are saved only when getUser is non-null, so older
                                    // stored values remain otherwise.
                                    SPUtils.setParam("token", data.getAccessToken());
                                    User user = data.getUser();
                                    if (user != null) {
                                        SPUtils.setParam("nickname", user.getNickName());
                                        SPUtils.setParam("headimgurl", user.getAvator());
                                        SPUtils.setParam("userNumber", user.getUserNumber() + "");
                                        SPUtils.setParam("loginChannel", user.getLoginChannel());
                                        SPUtils.setParam("userId", user.getUserId());
                                    }
                                    // Success is not reported here. getVipInfo calls LoginSuccess
                                    // after its own request, on both its error and response paths.
                                    getVipInfo();
                                } else {
                                    loginListener.LoginFail();
                                }
                                // Dismissal follows both the success and failure branches once a
                                // response arrives, unlike the onError path above.
                                dismiss();
                            }
                        });
                    }
                });
            }
        });
        findViewById(R.id.ll_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }
                // The QQ app id comes from LoginInfoUtil. The Activity cast fails with
                // ClassCastException if the dialog was built with a non-Activity context.
                mTencent = Tencent.createInstance(LoginInfoUtil.getInstance().getQqId(), context);
                mTencent.login((Activity) context, "all", new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        Log.e("qqlogin1", "onComplete");
                        String openId;
                        try {
                            // The login reply must carry ret 0. Any other value shows a failure
                            // toast and returns without calling the listener or closing the sheet.
                            JSONObject jo = new JSONObject(response.toString());
                            int ret = jo.getInt("ret");
                            if (ret != 0) {
                                ToastUtil.showShortToast("登录失败");
                                return;
                            }
                            openId = jo.getString("openid");
                            String accessToken = jo.getString("access_token");
                            int expiresIn = jo.getInt("expires_in");
                            // Storing the open id and token on mTencent lets the UserInfo request
                            // below authenticate through getQQToken. expiresIn is passed as a
                            // string because setAccessToken takes it that way.
                            mTencent.setOpenId(openId);
                            mTencent.setAccessToken(accessToken, expiresIn + "");
                        } catch (JSONException e) {
                            ToastUtil.showShortToast("登录失败");
                            Log.e("qqlogin1", e.toString());
                            // Rethrowing ends the callback on malformed JSON. It also lets the
                            // compiler treat openId as definitely assigned where the request below
                            // uses it.
                            throw new RuntimeException(e);
                        }
                        UserInfo info = new UserInfo(context, mTencent.getQQToken());
                        info.getUserInfo(new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                // Avatar, city, province, nickname and gender type from this
                                // parsed profile are copied into the request built below.
                                QQData qqData = new Gson().fromJson(o.toString(), QQData.class);
                                Log.e("qqlogin1", qqData.toString());
                                if (qqData == null) {
                                    return;
                                }
                                UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                                    @Override
                                    public void onGetOaid(String s) {
                                        QQLoginRo qqLoginRo = new QQLoginRo();
                                        // For a stored visitor account the request also carries
                                        // the saved userId. The cast expects SPUtils to hand back
                                        // a Long, matching the 0L default. Other accounts leave
                                        // userId unset.
                                        if (SPUtils.getParam("loginChannel", "").equals("YK")) {
                                            qqLoginRo.setUserId((Long) SPUtils.getParam("userId", 0L));
                                        }
                                        qqLoginRo.setAvator(qqData.getFigureurl());
                                        qqLoginRo.setMjName(getContext().getString(R.string.my_app_name) + CApplication.getInstance().channel);
                                        qqLoginRo.setOpenId(openId);
                                        qqLoginRo.setChannel(CApplication.getInstance().channel);
                                        qqLoginRo.setAppId(getContext().getString(R.string.app_id));
                                        qqLoginRo.setCity(qqData.getCity());
                                        qqLoginRo.setProvince(qqData.getProvince());
                                        qqLoginRo.setNickName(qqData.getNickname());
                                        qqLoginRo.setSex(qqData.getGender_type());
                                        qqLoginRo.setPackageName(PackageUtils.getPackageName(getContext()));
                                        qqLoginRo.setOaid(s);
                                        String json = new Gson().toJson(qqLoginRo);
                                        Log.e("qqlogin11", json);
                                        // The reply is handled exactly like the visitor reply:
                                        // token and user fields are stored, then getVipInfo runs
                                        // and the sheet closes. A network error reports LoginFail
                                        // and keeps the sheet open.
                                        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/saveQqInfo")
                                                .content(json).build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                ToastUtil.showShortToast(e.getMessage());
                                                loginListener.LoginFail();
                                            }

                                            @Override
                                            public void onResponse(LoginWXModel response, int id) {
                                                Log.e("qqlogin1", "onResponse");
                                                LoginWXData data = new ConvertUtil<LoginWXData>(getContext()).convert(response);
                                                if (data != null) {
                                                    SPUtils.setParam("token", data.getAccessToken());
                                                    User user = data.getUser();
                                                    if (user != null) {
                                                        SPUtils.setParam("nickname", user.getNickName());
                                                        SPUtils.setParam("headimgurl", user.getAvator());
                                                        SPUtils.setParam("userNumber", user.getUserNumber() + "");
                                                        SPUtils.setParam("loginChannel", user.getLoginChannel());
                                                        SPUtils.setParam("userId", user.getUserId());
                                                    }
                                                    getVipInfo();
                                                } else {
                                                    loginListener.LoginFail();
                                                }
                                                dismiss();
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onError(UiError uiError) {
                                // Profile-lookup errors, cancels and warnings only log and toast.
                                // They do not call LoginFail and leave the sheet open.
                                Log.e("qqlogin1", uiError.toString());
                                ToastUtil.showShortToast("登录失败");
                            }

                            @Override
                            public void onCancel() {
                                Log.e("qqlogin1", "onCancel");
                                ToastUtil.showShortToast("登录失败");
                            }

                            @Override
                            public void onWarning(int i) {
                                Log.e("qqlogin1", "onWarning");
                                ToastUtil.showShortToast("登录失败");
                            }
                        });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Failures of the QQ login step itself behave the same way: a log line and
                        // a toast, with no listener call and no dismissal.
                        Log.e("qqlogin1", uiError.toString());
                        ToastUtil.showShortToast("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        Log.e("qqlogin1", "onCancel");
                        ToastUtil.showShortToast("登录失败");
                    }

                    @Override
                    public void onWarning(int i) {
                        Log.e("qqlogin1", "onWarning");
                        ToastUtil.showShortToast("登录失败");
                    }
                });
            }
        });
        // Each tap flips isAgree and swaps the icon to match. The state lives only in this dialog
        // instance, so a new dialog starts unchecked again.
        imgAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    isAgree = false;
                    imgAgree.setImageResource(R.mipmap.icon_normal_privacy_bg);
                } else {
                    isAgree = true;
                    imgAgree.setImageResource(R.mipmap.icon_check_privacy_bg);
                }
            }
        });
    }

    /**
     * Posts an empty body to the VIP status endpoint and ends in LoginSuccess on both paths. A
     * network error leaves the stored isVip unchanged, while any response rewrites it before
     * reporting.
     */
    private void getVipInfo() {
        HttpBuiler.postStringBuilder("https://api.example/yg-api/pay/getUserVipStatus").content("").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed VIP lookup is still reported as a successful login, since the token was
                // saved before this request.
                ToastUtil.showShortToast("登录成功");
                LoginDialog.this.loginListener.LoginSuccess();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                UserVipData data = new ConvertUtil<UserVipData>(context).convert(response);
                if (data != null) {
                    // An end time that is null, empty or at most 10 characters long clears VIP. A
                    // longer value sets it when status is 1 and clears it for any other status.
                    if (data.getEndTime() == null || data.getEndTime().isEmpty() || data.getEndTime().length() <= 10) {
                        SPUtils.setParam("isVip", false);
                    } else {
                        SPUtils.setParam("isVip", data.getStatus() == 1);
                    }
                } else {
                    // A null converted result also stores isVip as false.
                    SPUtils.setParam("isVip", false);
                }
                ToastUtil.showShortToast("登录成功");
                LoginDialog.this.loginListener.LoginSuccess();
            }
        });
    }

    /**
     * Registers the app id with the WeChat SDK now and again whenever WeChat broadcasts a refresh;
     * the refresh receiver is registered while the dialog is shown and unregistered when it stops.
     */
    private void regToWx() {
        // The third argument, true, asks the WeChat SDK to check the app signature when it creates
        // the API object.
        api = WXAPIFactory.createWXAPI(getContext(), WxData.WEIXIN_APP_ID, true);
        api.registerApp(WxData.WEIXIN_APP_ID);
        //微信刷新时重新注册app
        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(WxData.WEIXIN_APP_ID);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay balanced.
        getContext().registerReceiver(wxRefreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContext().unregisterReceiver(wxRefreshReceiver);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 初始化隐私政策和用户协议
     */
    private void initPrivacyTv(TextView privacyTv) {
        // LinkMovementMethod must be set, or the ClickableSpans appended below would not receive
        // taps.
        privacyTv.setLineSpacing(8, 1.0f);
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // setText replaces any layout text first, so the result is the plain prefix, the agreement
        // link, the joining word and the privacy link, in that order.
        privacyTv.setText("已阅读并同意");
        //用户协议
        privacyTv.append(generateSpan("《用户协议》", "http://docs-b.example/prod-api/privacy/index/0456"));
        privacyTv.append("与");
        //隐私政策
        privacyTv.append(generateSpan("《隐私政策》", "http://docs-a.example/prod-api/privacy/index/0455"));
    }

    /**
     * Wraps the whole name in a ClickableSpan that opens WebActivity, passing the url and the name
     * as title extras. Exclusive span ends keep text appended right after the span from joining
     * the link.
     */
    private SpannableString generateSpan(String name, String url) {
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        bundle.putString("title", name);
                                        Intent intent = new Intent(getContext(), WebActivity.class);
                                        intent.putExtras(bundle);
                                        getContext().startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        try {
                                            ds.setColor(0xFFDB5675);
                                            ds.setUnderlineText(false);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
