/*
 * Runs a login screen that checks that both fields are filled and then posts the username and
 * password as a JSON body. The response is converted into login data, and if that succeeds the
 * token and user profile fields are written to SPUtils before the screen closes. A failed request
 * only shows the exception message, and the screen stays open.
 */
package com.calbevik.common.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.User;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {
    private EditText edtUsername;
    private EditText edtPassword;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void setView() {
        edtUsername = fvbi(R.id.edt_username);
        edtPassword = fvbi(R.id.edt_password);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setClick() {
        fvbi(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fvbi(R.id.ll_login_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is checked before the password, so only one toast shows when both
                // are empty; text made only of spaces passes.
                if (edtUsername.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("账号不能为空");
                    return;
                }
                if (edtPassword.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("密码不能为空");
                    return;
                }
                login();
            }
        });
    }

    private void login() {
        // Gson turns this map into a JSON object body with the keys username and password.
        Map<String, String> map = new HashMap<>();
        map.put("username", edtUsername.getText().toString());
        map.put("password", edtPassword.getText().toString());
        HttpBuiler.postStringBuilder("http://app-server.example/yg-api/app/login").
                content(new Gson().toJson(map)).
                build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse failures show the raw exception message and leave the
                        // screen open for another try.
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(LoginWXModel response, int id) {
                        Log.e("qqlogin1", "login response received");
                        // ConvertUtil decides whether the response counts as a success; null data
                        // means nothing is stored and the screen stays open.
                        LoginWXData data = new ConvertUtil<LoginWXData>(mContext).convert(response);
                        if (data != null) {
                            // The token is saved even when the response has no user object.
                            SPUtils.setParam("token", data.getAccessToken());
                            User user = data.getUser();
                            if (user != null) {
                                SPUtils.setParam("nickname", user.getNickName());
                                SPUtils.setParam("headimgurl", user.getAvator());
                                // Concatenating with an empty string stores the number as text, so
                                // 42 is saved as "42".
                                SPUtils.setParam("userNumber", "" + user.getUserNumber());
                                SPUtils.setParam("loginChannel", user.getLoginChannel());
                                SPUtils.setParam("userId", user.getUserId());
                            }
                            ToastUtil.showShortToast("登录成功");
                            // The screen closes only after a successful conversion, so cancel and
                            // success are the only ways it finishes.
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
