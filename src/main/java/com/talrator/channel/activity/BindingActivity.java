/*
 * Binds a phone number to the stored user. The user enters an 11-digit number starting with "1",
 * requests an SMS code, types the 4-digit code, ticks the agreement icon and submits. A 200
 * response saves the login channel and phone through SPUtils and closes the screen. After a code
 * request succeeds, tvCode runs a 60-second countdown, and its text also decides whether a tap may
 * send another request. The agreement line holds two clickable spans that open WebActivity.
 */
package com.talrator.channel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BindingActivity extends BaseActivity {

    /**
     * Starts false, so the user must tick the icon before login() can run.
     */
    private boolean isAgree = false;
    private ImageView imgAgree;
    private TextView tvContent, tvCode;
    private EditText edtPhone, edtCode;
    /**
     * Seconds left on the countdown; startTime resets it to 60 and each tick lowers it by one.
     */
    private int time = 60;

    /**
     * Created lazily on the first startTime call and reused on later calls.
     */
    private Handler handler;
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
            public void onClick(View view) {
                // Flips the flag and swaps the image together, so the icon always matches isAgree.
                if (isAgree) {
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
            public void onClick(View view) {
                // Accepts only text exactly 11 characters long that begins with "1"; a
                // 10-character entry, or one starting with "2", shows the error toast.
                if (edtPhone.getText().toString().length()!=11||!edtPhone.getText().toString().startsWith("1")){
                    ToastUtil.showShortToast("手机号错误");
                    return;
                }

                // The label doubles as a gate: while it shows a countdown number, taps send
                // nothing, so a new code can be requested only after the countdown returns the
                // label to "获取".
                if (tvCode.getText().toString().equals("获取")){
                    getCode();
                }
            }
        });

        fvbi(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtPhone.getText().toString().length()!=11||!edtPhone.getText().toString().startsWith("1")){
                    ToastUtil.showShortToast("手机号错误");
                    return;
                }

                if (edtCode.getText().toString().length()!=4){
                    ToastUtil.showShortToast("验证码长度错误");
                    return;
                }

                // The checks run in order (phone, then code length, then agreement), and the first
                // one that fails shows a toast and stops.
                if (!isAgree){
                    ToastUtil.showShortToast("请先阅读并同意用户协议与隐私政策");
                    return;
                }

                login();
            }
        });
    }

    private void login(){
        // The raw map is serialized by Gson into the JSON request body.
        Map map=new HashMap();
        map.put("mobile",edtPhone.getText().toString());
        map.put("smsCode",edtCode.getText().toString());
        // Reads userId from SPUtils with a default of 0L and sends it as a string, so with no
        // stored id the value is "0".
        map.put("userId",SPUtils.getParam("userId",0L)+"");
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/login/withSmsCode").
                content(new Gson().toJson(map)).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                // Only code 200 counts as success; any other code shows the server message and
                // keeps the screen open.
                if (response.getCode()==200){
                    ToastUtil.showShortToast("绑定成功");
                    // Saves the channel marker "SJ" and the bound phone for other code that reads
                    // SPUtils.
                    SPUtils.setParam("loginChannel","SJ");
                    SPUtils.setParam("phone",edtPhone.getText().toString());
                    finish();
                }else{
                    ToastUtil.showShortToast(response.getMessage());
                }
            }
        });
    }

    private void getCode(){
        // Both callbacks below dismiss this dialog.
        showDialog("提示","获取验证码中，请稍后...");
        Map map = new HashMap();
        map.put("phone", edtPhone.getText().toString());
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/sendPhoneCode").
                content(new Gson().toJson(map)).
                build().
                execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(PublicData response, int id) {
                        dissmiss();
                        // The countdown starts only on 200; any other code just closes the dialog,
                        // and the label stays "获取".
                        if (response.getCode() == 200) {
                            ToastUtil.showShortToast("验证码发送成功");
                            startTime();
                        }
                    }
                });
    }

    private void startTime(){
        time = 60;
        // On the first call this builds the runnable and schedules the first tick one second
        // later.
        if (handler==null){
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The first tick shows 59, and after 60 ticks time reaches 0; the next run
                    // puts "获取" back and stops rescheduling.
                    if (time>0){
                        time--;
                        tvCode.setText(""+time);
                        // The runnable reposts itself once per second instead of looping, so the
                        // UI thread is never blocked.
                        handler.postDelayed(runnable,1000);
                    }else{
                        tvCode.setText("获取");
                    }
                }
            };
            handler.postDelayed(runnable,1000);
        }else{
            // Later calls reuse the runnable that already exists.
            handler.postDelayed(runnable,1000);
        }
    }

    private void initPrivacyTv(TextView tvTips) {
        tvTips.setLineSpacing(8f, 1f);
        // LinkMovementMethod lets the ClickableSpans appended below receive taps.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText("已阅读并同意");
        tvTips.append(generateSpan("《用户协议》","http://docs2.example/prod-api/privacy/index/0153"));
        tvTips.append("与");
        tvTips.append(generateSpan("《隐私政策》","http://docs1.example/prod-api/privacy/index/0152"));
    }

    /**
     * Wraps the whole text (0 to its length) in one ClickableSpan bound to the given url.
     */
    private SpannableString generateSpan(String text, final String web) {
        SpannableString spannableStringBuilder = new SpannableString(text);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                // WebActivity receives the url and, as its title, the span's own text.
                bundle.putString("url",web);
                bundle.putString("title",text);
                Intent intent=new Intent(mContext, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in blue without an underline.
                try {
                    //设置文字颜色
                    ds.setColor(0xFF3081EF);
                    ds.setUnderlineText(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    protected int setLayout() {
        // Returned to BaseActivity as the layout to inflate.
        return R.layout.activity_binding;
    }

    @Override
    protected String getPlacementName() {
        // Supplies a fixed placement name to BaseActivity.
        return "热启动开屏1";
    }
}
