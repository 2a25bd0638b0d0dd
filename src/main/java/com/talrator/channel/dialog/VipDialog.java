/*
 * Shows a bottom sheet for buying a VIP product. On construction it loads the product list,
 * preselects one, and lets the user switch between two payment types before ordering. productId
 * and vipMoney are shared state: the product loader and item clicks write them, and they are read
 * when an order is placed or a payment succeeds. Pay type 1 posts a Wx order and opens the
 * returned URL in WebActivity. Any other type posts an Alipay order, runs PayTask on a background
 * thread and hands its result back to the main thread through mHandler.
 */
package com.talrator.channel.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.model.vip.VipData;
import com.calbevik.common.model.vip.VipModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.PayRo;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.adapter.VipAdapter;
import com.calbevik.common.model.alipay.AliData;
import com.calbevik.common.model.alipay.AliModel;
import com.calbevik.common.model.wxpay.WxPayOrderData;
import com.calbevik.common.model.wxpay.WxPayOrderModel;
import com.talrator.channel.myinterface.VipDismissListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Every close path ends in the overridden dismiss, so the VipDismissListener hears about each
 * dismissal.
 */
public class VipDialog extends BottomSheetDialog {
    private TextView tvVipName,tvLj,tvSize;
    private RecyclerView rvList;
    /**
     * Id of the selected product as a string. It stays null until getVipInfo's response or an item
     * click sets it.
     */
    private String productId;
    private ImageView imgAli,imgWx;
    /**
     * 1 selects the Wx order path and 2 selects Alipay. setPayType reacts only to these two
     * values.
     */
    private int payType;
    private Activity activity;
    /**
     * Price of the current selection. It is passed to UploadAdPriceUtil only after an Alipay
     * result counts as success.
     */
    private double vipMoney;
    private VipDismissListener vipDismissListener;
    public VipDialog(Context context, Activity activity, VipDismissListener vipDismissListener) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        this.activity =activity;
        this.vipDismissListener = vipDismissListener;
        setContentView(com.talrator.channel.R.layout.dialog_vip_layou);
        tvVipName = findViewById(com.talrator.channel.R.id.tv_vip_name);
        tvLj = findViewById(com.talrator.channel.R.id.tv_lijian);
        tvSize = findViewById(com.talrator.channel.R.id.tv_size);
        rvList = findViewById(com.talrator.channel.R.id.rv_list);
        imgAli = findViewById(com.talrator.channel.R.id.img_alipay);
        imgWx = findViewById(com.talrator.channel.R.id.img_wxpay);
        // The starting type comes from the application-wide setting. When it is 2 the Wx button is
        // hidden, so Alipay is the only visible choice.
        payType = CApplication.getInstance().payType;
        if(payType == 2){
            imgWx.setVisibility(View.GONE);
        }
        // Highlights the initial choice right away, so the buttons match payType before any
        // network reply arrives.
        setPayType();
        // Loads products asynchronously; its callback fills productId, vipMoney and the labels
        // later.
        getVipInfo();
        imgAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                setPayType();
            }
        });
        imgWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                setPayType();
            }
        });
        findViewById(com.talrator.channel.R.id.btn_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1 takes the Wx path; every other value falls through to Alipay.
                if(payType == 1)wxPay();
                else createAliOrder();
            }
        });
        findViewById(com.talrator.channel.R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Posts the selected product, the application's packageName field and its channel as JSON,
     * under the key names shown. The order endpoint is keyed by the stored userId. The returned
     * order URL opens in WebActivity. This method never sets isVip; only the Alipay handler does.
     */
    private void wxPay() {
        Map<String,Object> map=new HashMap<>();
        map.put("productId",productId);
        map.put("packgaeName",CApplication.getInstance().packageName);
        map.put("channel",CApplication.getInstance().channel);
        // When no userId is stored, the path ends in 0.
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/placeWxOrderByqixiang/"+ SPUtils.getParam("userId",0L)).
                content(new Gson().toJson(map)).build().execute(new GenericsCallback<WxPayOrderModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(WxPayOrderModel response, int id) {
                ConvertUtil<WxPayOrderData> convertUtil = new ConvertUtil<>(getContext());
                // ConvertUtil unwraps the response payload; a null result is reported as a failed
                // order.
                WxPayOrderData wxPayOrderData = convertUtil.convert(response);
                if(wxPayOrderData != null){
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    // orderNo is appended with '&'. For example, url "p?a=1" with orderNo "N7"
                    // becomes "p?a=1&orderNo=N7".
                    intent.putExtra("url",wxPayOrderData.getUrl() + "&orderNo=" + wxPayOrderData.getOrderNo());
                    getContext().startActivity(intent);
                }else{
                    ToastUtil.showShortToast("下单失败");
                }
            }
        });
    }

    /**
     * Builds a PayRo with the selected product and the application's package name, posts it, and
     * starts the Alipay SDK with the returned body string. A null payload and a null body both end
     * in the same failure toast.
     */
    private void createAliOrder(){
        PayRo payRo = new PayRo();
        payRo.setProductId(productId);
        payRo.setPackageName(CApplication.getInstance().getPackageName());
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/placeOrderDownloadByAli").content(new Gson().toJson(payRo)).build()
                .execute(new GenericsCallback<AliModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(AliModel response, int id) {
                        ConvertUtil<AliData> convertUtil = new ConvertUtil<>(getContext());
                        AliData aliData = convertUtil.convert(response);
                        if(aliData != null){
                            String orderInfo = aliData.getBody();
                            if(orderInfo != null){
                                startAlipay(orderInfo);
                            }else{
                                ToastUtil.showShortToast("支付宝下单失败");
                            }
                        }else{
                            ToastUtil.showShortToast("支付宝下单失败");
                        }
                    }
                });
    }

    /**
     * Tags messages from the payment thread; the handler ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Bound to the main looper, so the result from the background PayTask updates preferences,
     * shows toasts and dismisses on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    String res = msg.obj.toString();

                    // Success is a substring test for "9000" anywhere in the result text. On
                    // success the user is flagged VIP in preferences, the selected price is
                    // reported, and the dialog closes, which also notifies the listener.
                    if(res.contains("9000")){
                        SPUtils.setParam("isVip",true);
                        UploadAdPriceUtil.uploadPrice(getContext(),vipMoney);
                        ToastUtil.showShortToast("支付成功");
                        dismiss();
                    }else{
                        ToastUtil.showShortToast("支付失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * PayTask.pay blocks until the payment flow returns, so it runs on a new thread. The result
     * string is posted back to mHandler under SDK_PAY_FLAG.
     */
    private void startAlipay(String orderInfo){
        final String payInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is given the Activity passed to the constructor, not the dialog's
                // context.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Swaps the checked and normal images of the two buttons; values other than 1 and 2 leave both
     * images unchanged.
     */
    private void setPayType() {
        switch (payType) {
            case 1:
                imgWx.setImageResource(com.talrator.channel.R.mipmap.icon_wx_pay_check_bg);
                imgAli.setImageResource(com.talrator.channel.R.mipmap.icon_ali_pay_normal_bg);
                break;
            case 2:
                imgWx.setImageResource(com.talrator.channel.R.mipmap.icon_wx_pay_normal_bg);
                imgAli.setImageResource(com.talrator.channel.R.mipmap.icon_ali_pay_check_bg);
                break;
        }
    }
    /**
     * Requests the product list with the fixed packageName "shortDrama", then preselects one
     * product. The first product named "年度会员" wins; otherwise the first in the list is chosen. The
     * error callback is empty, so a failed request leaves the grid unset and productId null.
     */
    private void getVipInfo() {
        Map<String,Object> param = new HashMap<>();
        param.put("packageName","shortDrama");
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/getDownloadProductList")
                .content(new Gson().toJson(param))
                .build()
                .execute(new GenericsCallback<VipModel>(new JsonGenericsSerializator()) {

                    @Override
                    public void onResponse(VipModel response, int id) {
                        ConvertUtil<List<VipData>> convertUtil = new ConvertUtil<>(getContext());
                        List<VipData> list = convertUtil.convert(response);
                        if(list != null){
                            boolean isCheck = false;
                            for(VipData data : list){
                                if(data.getProductName().equals("年度会员")){
                                    data.setCheck(true);
                                    productId = data.getId() + "";
                                    vipMoney = data.getProductPrice();
                                    tvSize.setText(data.getChannel());
                                    tvVipName.setText(data.getProductName());
                                    // The discount label is set only here, from the preselected
                                    // product.
                                    tvLj.setText("支付宝立减" + data.getDiscount() + "元");
                                    isCheck = true;
                                    break;
                                }
                            }
                            // Fallback when no name matched. An empty list selects nothing but
                            // still gets an empty adapter.
                            if(!isCheck && list.size() > 0){
                                list.get(0).setCheck(true);
                                productId = list.get(0).getId() + "";
                                vipMoney = list.get(0).getProductPrice();
                                tvLj.setText("支付宝立减" + list.get(0).getDiscount() + "元");
                                tvSize.setText(list.get(0).getChannel());
                                tvVipName.setText(list.get(0).getProductName());
                            }
                            initAdapter(list);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Calls super first so the sheet is gone before the listener runs. Every dismissal reaches
     * vipDismissListener, including one made from cancel.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        vipDismissListener.vipdialogDismiss();
    }

    /**
     * Shows the products in a three-column grid; list is captured by the click listener, so item
     * positions index it directly.
     */
    private void initAdapter(List<VipData> list) {
        VipAdapter vipAdapter = new VipAdapter(list);
        rvList.setLayoutManager(new GridLayoutManager(getContext(),3));
        rvList.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                productId = list.get(position).getId() + "";
                vipMoney = list.get(position).getProductPrice();
                // Clears every check before setting the tapped one, so exactly one item stays
                // checked; notifyDataSetChanged then redraws all cells.
                for(VipData data : list)data.setCheck(false);
                list.get(position).setCheck(true);
                tvSize.setText(list.get(position).getChannel());
                tvVipName.setText(list.get(position).getProductName());
                vipAdapter.notifyDataSetChanged();
            }
        });
    }
}
