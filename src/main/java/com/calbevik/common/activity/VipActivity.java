/*
 * Runs the VIP purchase screen: it loads the plan list, lets the user pick a plan and a payment
 * method, and places the order through WeChat Pay or Alipay. On open it pauses the application
 * handler with stopHander, and onDestroy resumes it with restartHandler, so the two calls always
 * come as a pair. getProduct fills vipData (the plan the user has picked) and allVipData (the
 * lifetime plan). createOrder reads them to pick the price, the product id and the endpoint, and
 * the amount it stores in CApplication.vipMoney is later uploaded when an Alipay payment succeeds.
 * Leaving the screen, by the title-bar back or the hardware back, goes through cancelVip, which
 * offers a discount on the lifetime plan to users who are not VIP and may show a rewarded video
 * before closing.
 */
package com.calbevik.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.adapter.VipAdapter;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.DisaccountDialog;
import com.calbevik.common.dialog.LoginDialog;
import com.calbevik.common.model.alipay.AliData;
import com.calbevik.common.model.alipay.AliModel;
import com.calbevik.common.model.vip.VipData;
import com.calbevik.common.model.vip.VipModel;
import com.calbevik.common.model.wxpay.WXPayData;
import com.calbevik.common.model.wxpay.WXPayModel;
import com.calbevik.common.model.wxpay.WxPayOrderData;
import com.calbevik.common.model.wxpay.WxPayOrderModel;
import com.calbevik.common.myinterface.BackListener;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.PayRo;
import com.calbevik.common.ro.VipRo;
import com.calbevik.common.util.ArithmeticUtils;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VipActivity extends BaseActivity {
    private RecyclerView rvList;
    private TextView tvContent;
    private ImageView imgWx, imgAli;
    private Button btnBuy;
    /**
     * vipData is the plan currently selected in the grid and follows item clicks. allVipData is
     * set only when a plan named 终身会员 is found, and it is the source of the discount price and id.
     */
    private VipData allVipData, vipData;
    //微信支付,0 支付宝支付,1
    private int payType = 0;
    private ImageView imgPhoto;
    private TextView tvNickname, tvUserId;

    @Override
    protected int setLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void setView() {
        setTitleBg(0);
        setTitle("会员中心", Color.BLACK);
        setBack(R.mipmap.img_back_black_bg);
        // The title-bar back goes through the same cancelVip path as the hardware back key in
        // onKeyDown, so both exits see the discount dialog.
        setBack(new BackListener() {
            @Override
            public void backListener() {
                cancelVip();
            }
        });
        rvList = fvbi(R.id.rv_list);
        tvContent = fvbi(R.id.tv_content);
        imgWx = fvbi(R.id.img_pay_type_wx);
        imgAli = fvbi(R.id.img_pay_type_ali);
        btnBuy = fvbi(R.id.btn_buy_vip);
        imgPhoto = fvbi(R.id.img_user_photo);
        tvNickname = fvbi(R.id.tv_user_nickname);
        tvUserId = fvbi(R.id.tv_user_id);
    }

    /**
     * Read from the "isShow" extra, and false when the intent has no extras. It decides whether
     * declining the discount may lead to a rewarded video.
     */
    private boolean isShow;

    @Override
    protected void setData() {
        // Paused here and resumed in onDestroy, so the application-level handler stays stopped for
        // exactly the life of this screen.
        CApplication.getInstance().stopHander();
        getProduct();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            isShow = intent.getBooleanExtra("isShow", false);
        }
        initPrivacyTv(tvContent);

        // User details are filled in only when a token is stored. Without one the layout's default
        // nickname, ID and photo stay in place.
        if (!SPUtils.getParam("token", "").toString().isEmpty()) {
            if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                tvNickname.setText(SPUtils.getParam("nickname", "").toString());
            } else {
                tvNickname.setText("未登录");
            }
            Long userId = (Long) SPUtils.getParam("userId", 0l);
            if (userId != 0l) {
                tvUserId.setText("ID:" + userId);
            }
            if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                // A stored headimgurl of "1" shows the bundled logo instead of loading that value
                // as an image address.
                if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                    ImageLoaderManager.loadCircleImage(mContext, R.mipmap.icon_logo_bg, imgPhoto);
                } else {
                    ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                }
            }
        }

        // The interstitial is shown as soon as it loads. Load failures and closes are ignored, so
        // the screen works the same with or without the ad.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {
            }

            @Override
            public void adLoadFail(AdError error) {
            }
        });
    }

    @Override
    protected void setClick() {
        // The two payment icons act as a radio pair: each click sets payType and swaps the
        // selected and normal images, which createOrder then reads.
        imgWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 0;
                imgWx.setImageResource(R.mipmap.icon_vip_pay_select_bg);
                imgAli.setImageResource(R.mipmap.icon_vip_pay_normal_bg);
            }
        });
        imgAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 1;
                imgAli.setImageResource(R.mipmap.icon_vip_pay_select_bg);
                imgWx.setImageResource(R.mipmap.icon_vip_pay_normal_bg);
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored token the purchase is put off until LoginDialog reports success,
                // and then it continues as a full-price order (isDiscount 0). A failed login does
                // nothing.
                if (SPUtils.getParam("token", "").toString().isEmpty()) {
                    ToastUtil.showShortToast("请登录后购买");
                    LoginDialog dialog = new LoginDialog(mContext, 1, new LoginListener() {
                        @Override
                        public void LoginSuccess() {
                            createOrder(0);
                        }

                        @Override
                        public void LoginFail() {

                        }
                    });
                    dialog.show();
                } else {
                    createOrder(0);
                }
            }
        });
    }

    /**
     * isDiscount 0 charges the selected plan's price. With 1 it charges the lifetime plan's price
     * minus its discount, worked out by ArithmeticUtils.sub, for example sub(price, discount) for
     * that plan, and it also makes vipData point at allVipData, so the grid selection no longer
     * matters. The order methods it calls set vipMoney again in the same way before sending the
     * request.
     */
    private void createOrder(int isDiscount) {
        if (isDiscount == 0) {
            CApplication.getInstance().vipMoney = vipData.getProductPrice();
        } else {
            CApplication.getInstance().vipMoney = ArithmeticUtils.sub(allVipData.getProductPrice(), allVipData.getDiscount());
            vipData = allVipData;
        }
        // payType 0 goes to the in-app WeChat flow and any other value goes to Alipay.
        if (payType == 0) {
            createWXOrderNative(isDiscount);
        } else {
            createAliOrder(isDiscount);
        }
    }

    /**
     * Set only by the rewarded-video onReward callback. onClose reads it to tell an ad that was
     * watched to the end from one that was closed early.
     */
    private boolean isReward;

    /**
     * VIP users close the screen at once. Others get DisaccountDialog built from the lifetime
     * plan's price and discount. Buying there takes the same login-then-order path as the buy
     * button, but with isDiscount 1.
     */
    private void cancelVip() {
        if (!CApplication.getInstance().getIsVip()) {
            DisaccountDialog disaccountDialog = new DisaccountDialog(mContext, allVipData.getProductPrice(), allVipData.getDiscount(), new DisaccountDialog.DisAccountListener() {
                @Override
                public void buy() {
                    if (SPUtils.getParam("token", "").toString().isEmpty()) {
                        ToastUtil.showShortToast("请登录后购买");
                        LoginDialog dialog = new LoginDialog(mContext, 1, new LoginListener() {
                            @Override
                            public void LoginSuccess() {
                                createOrder(1);
                            }

                            @Override
                            public void LoginFail() {

                            }
                        });
                        dialog.show();
                    } else {
                        createOrder(1);
                    }
                }

                @Override
                public void notBuy() {
                    // Reset before each ad attempt so a reward from an earlier video cannot mark
                    // this one as earned.
                    isReward = false;
                    if (isShow) {
                        // The rewarded video is tried only when the intent asked for it (isShow)
                        // and the application allows the "激励视频" placement. Otherwise isOne becomes
                        // true without an ad, or the screen just closes when isShow is false.
                        if (CApplication.getInstance().isShowAd("激励视频")) {
                            showDialog("提示", "获取资源中，请稍后...");
                            RewardVideoAdUtil.getInstance().loadAd("激励视频", VipActivity.this, new RewardVideoExListener() {
                                @Override
                                public void onRewardFailed(ATAdInfo adInfo) {
                                    // A failed reward closes the loading dialog and the screen and
                                    // leaves CApplication.isOne as it was.
                                    dissmiss();
                                    finish();
                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    dissmiss();
                                    RewardVideoAdUtil.getInstance().showAd(activity);
                                }

                                @Override
                                public void onReward(ATAdInfo adInfo) {
                                    isReward = true;
                                }

                                @Override
                                public void onClose(ATAdInfo adInfo) {
                                    // Either way the screen closes. isOne is true only when
                                    // onReward fired before the close, and false when the video
                                    // was closed without a reward.
                                    if (isReward) {
                                        CApplication.getInstance().isOne = true;
                                        finish();
                                    } else {
                                        CApplication.getInstance().isOne = false;
                                        finish();
                                    }
                                }
                            });
                        } else {
                            CApplication.getInstance().isOne = true;
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
            disaccountDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Alipay order: the default endpoint and the selected plan's id are swapped for the discount
     * endpoint and the lifetime plan's id when isDiscount is 1. The product id is sent as a string
     * inside PayRo, along with the package name.
     */
    private void createAliOrder(int isDiscount) {
        CApplication.getInstance().vipMoney = vipData.getProductPrice();
        String url = "http://api.example/yg-api/pay/placeOrderAppStoreByAli";
        long productId = vipData.getId();
        if (isDiscount == 1) {
            CApplication.getInstance().vipMoney = ArithmeticUtils.sub(allVipData.getProductPrice(), allVipData.getDiscount());
            url = "http://api.example/yg-api/pay/placeOrderAppStoreDiscountByAli";
            productId = allVipData.getId();
        }
        PayRo ro = new PayRo();
        ro.setProductId(productId + "");
        ro.setPackageName(PackageUtils.getPackageName(mContext));
        showDialog("提示", "获取订单中...");
        HttpBuiler.postStringBuilder(url)
                .content(new Gson().toJson(ro))
                .build()
                .execute(new GenericsCallback<AliModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dissmiss();
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(AliModel aliModel, int i) {
                        dissmiss();
                        // ConvertUtil turns the response model into its data payload. A null
                        // payload or a null body both end in the same failure toast, so the SDK is
                        // started only with a non-null order string.
                        AliData data = new ConvertUtil<AliData>(mContext).convert(aliModel);
                        if (data != null) {
                            String orderInfo = data.getBody();   // 订单信息
                            if (orderInfo != null) {
                                startAlipay(orderInfo);
                            } else {
                                ToastUtil.showShortToast("支付宝下单失败");
                            }
                        } else {
                            ToastUtil.showShortToast("支付宝下单失败");
                        }
                    }
                });


    }

    /**
     * Bound to the main looper so that the result from the payment thread can finish the activity,
     * write preferences and show toasts on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                String aliInfo = msg.obj.toString();
                // A result string containing 9000 is taken as success. finish() only schedules the
                // close, so the VIP flag, the price upload and the toast below it still run.
                if (aliInfo.contains("9000")) {
                    finish();
                    SPUtils.setParam("isVip", true);
                    UploadAdPriceUtil.uploadPrice(mContext, CApplication.getInstance().vipMoney);
                    ToastUtil.showShortToast("支付成功");
                } else {
                    ToastUtil.showShortToast("支付失败");
                }
            }
        }
    };

    private static final int SDK_PAY_FLAG = 1;

    /**
     * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and hands its
     * result back through mHandler tagged with SDK_PAY_FLAG.
     */
    private void startAlipay(String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void createWXOrder(int isDiscount) {
        CApplication.getInstance().vipMoney = vipData.getProductPrice();
        String url = "http://api.example/yg-api/pay/placeWxOrderByH5/";
        long productId = vipData.getId();
        if (isDiscount == 1) {
            CApplication.getInstance().vipMoney = ArithmeticUtils.sub(allVipData.getProductPrice(), allVipData.getDiscount());
            url = "http://api.example/yg-api/pay/placeWxOrderDiscountByH5/";
            productId = allVipData.getId();
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("productId", productId);
        maps.put("channel", CApplication.getInstance().channel);
        maps.put("packageName", PackageUtils.getPackageName(mContext));
        HttpBuiler.postStringBuilder(url + SPUtils.getParam("userId", 0l))
                .content(new Gson().toJson(maps))
                .build()
                .execute(new GenericsCallback<WxPayOrderModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(WxPayOrderModel wxPayOrderModel, int i) {
                        WxPayOrderData data = new ConvertUtil<WxPayOrderData>(VipActivity.this).convert(wxPayOrderModel);
                        if (data != null) {
                            Intent intent = new Intent(VipActivity.this, WebActivity.class);
                            intent.putExtra("url", data.getUrl() + "&orderNo=" + data.getOrderNo());
                            startActivityForResult(intent, 100);
                        } else {
                            ToastUtil.showShortToast("下单失败");
                        }
                    }
                });

    }

    /**
     * In-app WeChat order: it picks the endpoint and product id the same way as createAliOrder,
     * then turns the server's signed fields into a PayReq for the WeChat SDK.
     */
    private void createWXOrderNative(int isDiscount) {
        CApplication.getInstance().vipMoney =  vipData.getProductPrice();
        String url = "http://api.example/yg-api/pay/placeOrderByWx";
        long productId = vipData.getId();
        if (isDiscount == 1) {
            CApplication.getInstance().vipMoney = ArithmeticUtils.sub(allVipData.getProductPrice(), allVipData.getDiscount());
            url = "http://api.example/yg-api/pay/placeOrderByWx1";
            productId = allVipData.getId();
        }
        PayRo ro = new PayRo();
        ro.setProductId(productId + "");
        ro.setPackageName(PackageUtils.getPackageName(mContext));
        showDialog("提示", "获取订单中...");
        HttpBuiler.postStringBuilder(url)
                .content(new Gson().toJson(ro))
                .build()
                .execute(new GenericsCallback<WXPayModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dissmiss();
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(WXPayModel wxPayModel, int i) {
                        dissmiss();
                        WXPayData data = new ConvertUtil<WXPayData>(mContext).convert(wxPayModel);
                        if (data != null) {
                            // The app id comes from the server response, not from a constant. It
                            // is registered with the API and saved under wx_pay_id in preferences
                            // before the request is sent.
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(VipActivity.this, data.getAppid());
                            wxApi.registerApp(data.getAppid());
                            SPUtils.setParam("wx_pay_id", data.getAppid());
                            PayReq req = new PayReq();
                            req.appId = data.getAppid();
                            req.partnerId = data.getPartnerid();
                            req.prepayId = data.getPrepayid();
                            req.nonceStr = data.getNoncestr();
                            req.packageValue = data.getPackage1();
                            req.timeStamp = data.getTimestamp();
                            req.sign = data.getSign();
                            // sendReq returning false means the request could not be handed to
                            // WeChat. Success is not reported here: onResume checks the
                            // application-wide isWXPaySuccess flag.
                            boolean b = wxApi.sendReq(req);
                            if (!b) {
                                ToastUtil.showShortToast("发起微信支付失败");
                            }
                        }
                    }
                });

    }

    /**
     * Fetches the plan list for this package name. It picks the default plan, sets the buy
     * button's price and builds the grid. On a network error it only closes the dialog, so the
     * list stays empty.
     */
    private void getProduct() {
        showDialog("提示", "获取会员信息中，请稍后....");
        VipRo ro = new VipRo();
        ro.setPackageName(PackageUtils.getPackageName(mContext));
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getProductList")
                .content(new Gson().toJson(ro))
                .build()
                .execute(new GenericsCallback<VipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dissmiss();
                    }

                    @Override
                    public void onResponse(VipModel vipModel, int i) {
                        dissmiss();
                        List<VipData> dataList = new ConvertUtil<List<VipData>>(mContext).convert(vipModel);
                        if (dataList != null) {
                            boolean isFind = false;
                            // 优先选中终身会员，没有则选中第一项
                            for (VipData data : dataList) {
                                // The first plan named 終身会员 is preferred, becomes both the
                                // selection and the discount source, and ends the loop. If no such
                                // plan exists, the first item is selected and allVipData stays
                                // unset. For example, a list of monthly, yearly and 终身会员 selects
                                // the third item.
                                if (data.getProductName().equals("终身会员")){
                                    isFind = true;
                                    data.setCheck(true);
                                    vipData = data;
                                    allVipData = data;
                                    break;
                                }
                            }
                            if (!isFind&&dataList.size() > 0) {
                                dataList.get(0).setCheck(true);
                                vipData = dataList.get(0);
                            }
                            // The price is formatted as-is into the label, so a price of 98 reads
                            // "￥98 立即支付".
                            btnBuy.setText(String.format("￥%s 立即支付", vipData.getProductPrice()));
                            initAdapter(dataList);
                        }
                    }
                });
    }

    /**
     * Three-column grid. Clicking an item clears every check flag, marks the clicked one and moves
     * vipData to it. allVipData is left alone, so the discount offer always refers to the lifetime
     * plan.
     */
    private void initAdapter(List<VipData> dataList) {
        VipAdapter adapter = new VipAdapter(dataList);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                for (VipData vipData : dataList) {
                    vipData.setCheck(false);
                }
                dataList.get(i).setCheck(true);
                vipData = dataList.get(i);
                btnBuy.setText(String.format("￥%s 立即支付", vipData.getProductPrice()));
                // The whole list is refreshed because the old selection and the new one both
                // change their check state.
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * LinkMovementMethod is needed for the ClickableSpan to receive taps. The agreement span is
     * appended after the plain prefix so that only the title in brackets is clickable.
     */
    private void initPrivacyTv(TextView tv) {
        tv.setLineSpacing(8f, 1.0f);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText("支付即同意");
        tv.append(generateSpan("《会员服务协议》", "http://privacy.example/prod-api/privacy/index/0457"));
    }

    private SpannableString generateSpan(final String name, final String url) {
        SpannableString span = new SpannableString(name);
        // The span covers the whole name, from 0 to its length. A tap opens WebActivity with the
        // span's address and its text as the title.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", name);
                toClass(WebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                try {
                    ds.setColor(0xFFFF8000);
                    ds.setUnderlineText(false);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before finishing, so it cannot close a later instance of this screen
        // when that instance resumes.
        if (CApplication.getInstance().isWXPaySuccess) {
            CApplication.getInstance().isWXPaySuccess = false;
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event (repeat count 0) is routed to cancelVip and consumed.
        // Held-key repeats and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelVip();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resumes the application handler that setData paused, after the base teardown has run.
        CApplication.getInstance().restartHandler();
    }
}
