/*
 * Receives WeChat login results and turns them into an app session. setData and onNewIntent pass
 * each incoming intent to the WeChat API, which calls back onReq or onResp on this activity. On
 * success, onResp waits for the device OAID and then posts the authorization code with channel,
 * package and OAID to the login server. It saves the returned token and profile through SPUtils,
 * sets the application's isLogin flag and notifies the shared login listener. getAccess_token and
 * getUserMesg form a separate chain that queries WeChat directly: the token call passes the openid
 * and access token to the profile call, which stores the profile and marks the user logged in.
 */
package com.belsaro.dinyan.wxapi;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.User;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.WXLoginRo;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.util.WxData;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.TKLApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in setData; onNewIntent reuses it, so setData must have run before a new intent
     * arrives.
     */
    private IWXAPI mWeixinAPI;

    @Override
    protected int setLayout() {
        return R.layout.activity_wxentry;
    }


    @Override
    protected void setView() {


    }

    @Override
    protected void setData() {
        // The final true asks the SDK to check the WeChat app signature.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, WxData.WEIXIN_APP_ID, true);
        // Parses the WeChat result from the launch intent and dispatches it to onReq or onResp
        // below.
        mWeixinAPI.handleIntent(getIntent(), this);

    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls consistent with the intent just
        // handled.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity simply closes.
        finish();
    }
    @Override  //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    public void onResp(BaseResp resp) {
        Log.e("-----", "errStr: " + resp.errStr);
        Log.e("-----", "openId: " + resp.openId);
        Log.e("-----", "transaction: " + resp.transaction);
        Log.e("-----", "errCode: " + resp.errCode);
        Log.e("-----", "getType: " + resp.getType());
        Log.e("-----", "checkArgs: " + resp.checkArgs());

        // Only denial, cancel and success are handled; any other code matches no case, so no toast
        // or finish happens here.
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("--------","codeeee: "+resp.errCode);

                ToastUtil.showShortToast("登录失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast holds for responses to a SendAuth request, and the one-time code is
                // forwarded to the login server below.
                String code = ((SendAuth.Resp) resp).code;

                // The login request is built inside the OAID callback so the OAID can be included;
                // nothing is sent until the callback runs.
                UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        WXLoginRo wxLoginRo = new WXLoginRo();
                        // The stored userId is attached only when the saved loginChannel is "YK";
                        // otherwise the request carries no user id.
                        if (SPUtils.getParam("loginChannel", "").equals("YK")) {
                            wxLoginRo.setUserId((Long) SPUtils.getParam("userId", 0L));
                        }
                        wxLoginRo.setChannel(CApplication.getInstance().channel);
                        // The name is the app name followed directly by the channel, so app name A
                        // and channel c1 give Ac1.
                        wxLoginRo.setMjName(getString(R.string.app_name) + CApplication.getInstance().channel);
                        wxLoginRo.setCode(code);
                        wxLoginRo.setAppId(getResources().getString(R.string.weixin_appid));
                        wxLoginRo.setPackageName(PackageUtils.getPackageName(mContext));
                        wxLoginRo.setOaid(oaid);
                        String jsonObject = new Gson().toJson(wxLoginRo);
                        HttpBuiler
                                .postStringBuilder("http://login-server.example/yg-api/wechatApp/getAccessToken")
                                .content(jsonObject)
                                .build()
                                .execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                                    // On a network or parse failure the session is marked logged
                                    // out, the activity closes and the listener receives
                                    // LoginFail.
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                        dissmiss();
                                        ToastUtil.showShortToast(e.getMessage());
                                        TKLApplication.getInstance().isLogin = false;
                                        finish();
                                        CApplication.getInstance().getLoginListener().LoginFail();
                                    }

                                    @Override
                                    public void onResponse(LoginWXModel response, int id) {
                                        // A null converted result is treated as failure: no token
                                        // is stored and LoginFail is sent.
                                        LoginWXData loginWXData = new ConvertUtil<LoginWXData>(mContext).convert(response);
                                        if (loginWXData!=null) {
                                            SPUtils.setParam("token", loginWXData.getAccessToken());
                                            TKLApplication.getInstance().isLogin = true;
                                            User user = loginWXData.getUser();
                                            // Profile fields are written only when the response
                                            // includes a user; the token and login flag are kept
                                            // either way.
                                            if (user!=null) {
                                                SPUtils.setParam("nickname", user.getNickName());
                                                SPUtils.setParam("userNumber", user.getUserNumber() + "");
                                            SPUtils.setParam("headimgurl", user.getAvator());
                                            SPUtils.setParam("loginChannel", user.getLoginChannel());
                                            SPUtils.setParam("userId", user.getUserId());

                                            }
                                            ToastUtil.showShortToast("登录成功");
                                            // The activity finishes before the listener is told of
                                            // success.
                                            finish();
                                            CApplication.getInstance().getLoginListener().LoginSuccess();
                                        }else{
                                            finish();
                                            CApplication.getInstance().getLoginListener().LoginFail();
                                        }

                                        // Runs on both branches, after the listener has already
                                        // been notified.
                                        dissmiss();
                                    }
                                });
                    }
                });

                break;
        }

    }
    /**
     * 获取openid accessToken值用于后期操作
     * @param code 请求码
     */
    private void getAccess_token(String code) {
        // Builds WeChat's OAuth2 token URL from the app id, app secret and code, with grant_type
        // set to authorization_code.
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WxData.WEIXIN_APP_ID
                + "&secret=" + WxData.APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HttpBuiler.getBuilder(path, null).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // JSONObject.getString throws when a key is missing, as in an error reply, so
                    // the exception is printed and getUserMesg is never called.
                    String open_id = jsonObject.getString("openid").toString().trim();
                    String access_token =jsonObject.getString("access_token").toString().trim();
                    getUserMesg(access_token,open_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed token request does nothing; the activity stays open and the login flag is
            // unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * 获取微信的个人信息
     */
    private void getUserMesg(String access_token, String open_id) {
        // Requests the user's profile with the token and openid obtained in getAccess_token.
        String path ="https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+open_id;
        HttpBuiler.getBuilder(path,null).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(String response, int id) {
                Log.e("------", "全部数据: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    SPUtils.setParam("nickname", jsonObject.getString("nickname"));
                    SPUtils.setParam("openid", jsonObject.getString("openid"));
                    SPUtils.setParam("headimgurl", jsonObject.getString("headimgurl"));
                    // sex is stored as an int, unlike the string fields above.
                    SPUtils.setParam("sex", jsonObject.getInt("sex"));
                    TKLApplication.getInstance().isLogin = true;
                    finish();
                } catch (JSONException e) {
                    // Unlike getAccess_token, this method rethrows a parse failure unchecked
                    // instead of printing it.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }
}
