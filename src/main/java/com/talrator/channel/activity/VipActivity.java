/*
 * Shows VIP membership plans and buys the selected one through either WeChat or Alipay. setData
 * loads the banner images and starts getVipInfo. That response fills the plan grid and preselects
 * a plan into productId and vipMoney, and grid clicks later overwrite those two fields. The buy
 * button reads payType: 1 posts a WeChat order and opens the returned URL in a browser, while any
 * other value creates an Alipay order and runs the SDK payment on a worker thread. The SDK result
 * comes back to mHandler on the main thread, which on success marks the user as VIP, reports
 * vipMoney and closes the screen.
 */
package com.talrator.channel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.util.UploadAdPriceUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.vip.VipData;
import com.calbevik.common.model.vip.VipModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.PayRo;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.talrator.channel.R;
import com.talrator.channel.adapter.VipBigAdapter;
import com.talrator.channel.adapter.VipImageAdapter;
import com.talrator.channel.model.alipay.AliData;
import com.talrator.channel.model.alipay.AliModel;
import com.talrator.channel.model.wxPay.WxPayOrderData;
import com.talrator.channel.model.wxPay.WxPayOrderModel;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VipActivity extends BaseActivity {
    private Banner banner;
    private LinearLayout llWx;
    private LinearLayout llAli;
    private RecyclerView rvList;
    private TextView tvLj, tvSize, tvName;
    /**
     * 1 selects WeChat and 2 selects Alipay; it starts from the application-wide value and changes
     * only through the two option clicks.
     */
    private int payType;
    /**
     * The what tag for messages posted from the Alipay worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Id of the currently selected plan, kept as text; it stays null until getVipInfo's response
     * or a grid click sets it.
     */
    private String productId;
    /**
     * Price of the selected plan, passed to uploadPrice only after a successful Alipay payment.
     */
    private double vipMoney;

    /**
     * Bound to the main looper, so the payment result produced on a background thread is handled
     * where views and finish() may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Success is any result string containing 9000 anywhere, while the no-toast
                    // branch needs the whole string to equal 6001; every other result shows the
                    // failure toast.
                    if (msg.obj.toString().contains("9000")) {
                        VipActivity.this.finish();
                        // Only this handler stores isVip, and only the Alipay path posts to it;
                        // the WeChat path ends by opening a browser.
                        SPUtils.setParam("isVip", true);
                        UploadAdPriceUtil.uploadPrice(mContext, vipMoney);
                        ToastUtil.showShortToast("支付成功");
                    } else {
                        if (msg.obj.toString().equals("6001")) {
                            // no toast for this result
                        } else {
                            ToastUtil.showShortToast("支付失败");
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("会员");
        setTitleBg(0);
        banner = fvbi(R.id.banner);
        rvList = fvbi(R.id.rv_list);
        llAli = fvbi(R.id.ll_ali_pay);
        llWx = fvbi(R.id.ll_wx_pay);
        tvLj = fvbi(R.id.tv_lijian);
        tvSize = fvbi(R.id.tv_size);
        tvName = fvbi(R.id.tv_vip_name);
    }

    @Override
    protected void setData() {
        // A value of 2 hides the WeChat option, leaving Alipay as the only choice; any value other
        // than 1 or 2 highlights neither option, yet the buy button still falls through to Alipay.
        payType = CApplication.getInstance().payType;
        if (payType == 2) {
            llWx.setVisibility(View.GONE);
        }
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.vip_title_1_bg);
        data.add(R.mipmap.vip_title_2_bg);
        data.add(R.mipmap.vip_title_3_bg);
        banner.setAdapter(new VipImageAdapter(data));
        // Runs after payType is read, so the matching option starts out highlighted.
        setPayType();
        getVipInfo();
    }

    @Override
    protected void setClick() {
        llAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 2;
                setPayType();
            }
        });
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 1;
                setPayType();
            }
        });
        fvbi(R.id.btn_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only 1 means WeChat; every other payType value creates an Alipay order.
                if (payType == 1) {
                    wxPay();
                } else {
                    createAliOrder();
                }
            }
        });

    }

    /**
     * Places a WeChat order for the selected plan on the server, then hands payment off to
     * whatever app handles the returned URL.
     */
    private void wxPay() {
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        map.put("packgaeName", CApplication.getInstance().packageName);
        map.put("channel", CApplication.getInstance().channel);
        // The stored userId is appended to the path; with no saved id the default 0 is used, so
        // the path ends in /0.
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/placeWxOrderByqixiang/" + SPUtils.getParam("userId", 0L))
                .content(new Gson().toJson(map)).build()
                .execute(new GenericsCallback<WxPayOrderModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // This path shows no progress dialog, so errors only toast the exception
                        // message.
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(WxPayOrderModel response, int id) {
                        ConvertUtil<WxPayOrderData> convertUtil = new ConvertUtil<>(mContext);
                        // A null result from convert is treated as an order failure.
                        WxPayOrderData orderData = convertUtil.convert(response);
                        if (orderData != null) {
                            // The order number is appended with &, so the returned URL must
                            // already carry a query string; e.g. url .../pay?a=1 and orderNo 42
                            // give .../pay?a=1&orderNo=42.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(orderData.getUrl()+"&orderNo="+orderData.getOrderNo()));
                            startActivity(intent);

                        } else {
                            ToastUtil.showShortToast("下单失败");
                        }
                    }
                });
    }

    /**
     * Requests an Alipay order string for the selected plan, showing a dialog until the request
     * ends.
     */
    private void createAliOrder() {
        PayRo payRo = new PayRo();
        payRo.setProductId(productId);
        // Uses the Context package name, unlike wxPay, which sends the CApplication packageName
        // field.
        payRo.setPackageName(CApplication.getInstance().getPackageName());
        showDialog("提示", "获取订单中...");
        HttpBuiler.postStringBuilder("http://api.example/yg-api/pay/placeOrderDownloadByAli")
                .content(new Gson().toJson(payRo)).build()
                .execute(new GenericsCallback<AliModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Both callbacks dismiss first, so the dialog closes on every outcome.
                        dissmiss();
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(AliModel response, int id) {
                        dissmiss();
                        ConvertUtil<AliData> convertUtil = new ConvertUtil<>(mContext);
                        AliData aliData = convertUtil.convert(response);
                        // Only a non-null body is passed on; it is the order string handed to
                        // PayTask.pay.
                        if (aliData != null) {
                            String body = aliData.getBody();
                            if (body != null) {
                                startAlipay(body);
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
     * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and its result
     * string is posted to mHandler tagged SDK_PAY_FLAG; the true argument asks the SDK to show its
     * loading view.
     */
    private void startAlipay(String body) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                String result = alipay.pay(body, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Highlights the chosen payment option and resets the other; values other than 1 or 2 leave
     * both backgrounds unchanged.
     */
    private void setPayType() {
        switch (payType) {
            case 1:
                llWx.setBackgroundResource(R.drawable.vip_item_check_bg);
                llAli.setBackgroundResource(R.drawable.vip_item_normal_bg);
                break;
            case 2:
                llAli.setBackgroundResource(R.drawable.vip_item_check_bg);
                llWx.setBackgroundResource(R.drawable.vip_item_normal_bg);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the plan list and fills the grid; failures are ignored silently, leaving the grid
     * empty and productId unset.
     */
    @Override
    protected void getVipInfo() {
        String url = "http://api.example/yg-api/pay/getDownloadProductList";
        Map<String, String> params = new HashMap<>();
        // The package name is sent as the fixed value shortDrama, not as this app's package name.
        params.put("packageName", "shortDrama");
        HttpBuiler
                .postStringBuilder(url)
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<VipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(VipModel response, int id) {
                        ConvertUtil<List<VipData>> convertUtil =
                                new ConvertUtil<List<VipData>>(VipActivity.this.mContext);
                        List<VipData> results = convertUtil.convert(response);
                        if (results != null) {
                            // preselect the yearly plan, else the first one
                            boolean is = false;
                            // The break keeps only the first plan named 年度会员 checked, and fills
                            // productId, vipMoney and the three labels from that plan.
                            for (VipData result : results) {
                                if (result.getProductName().equals("年度会员")) {
                                    is = true;
                                    result.setCheck(true);
                                    productId = result.getId() + "";
                                    vipMoney = result.getProductPrice();
                                    tvLj.setText("立减" + result.getDiscount() + "元");
                                    tvSize.setText(result.getChannel());
                                    tvName.setText(result.getProductName());
                                    break;
                                }
                            }
                            // Falls back to the first plan only when no name matched; an empty
                            // list selects nothing but still builds an empty grid.
                            if (!is && results.size() > 0) {
                                results.get(0).setCheck(true);
                                productId = results.get(0).getId() + "";
                                vipMoney = results.get(0).getProductPrice();
                                tvLj.setText("立减" + results.get(0).getDiscount() + "元");
                                tvSize.setText(results.get(0).getChannel());
                                tvName.setText(results.get(0).getProductName());
                            }
                            initAdapter(results);
                        }


                    }
                });
    }

    /**
     * Shows the plans three per row, and each click copies the tapped plan's id, price, channel
     * and name into the fields and labels. The adapter shows this same list, so changed check
     * flags appear once notifyDataSetChanged redraws every item.
     */
    private void initAdapter(List<VipData> data) {
        VipBigAdapter adapter = new VipBigAdapter(data);
        rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                productId = data.get(i).getId() + "";
                vipMoney = data.get(i).getProductPrice();
                // Clearing every flag first keeps exactly one plan checked, including the one
                // preselected by getVipInfo.
                for (VipData datum : data) {
                    datum.setCheck(false);
                }
                data.get(i).setCheck(true);
                tvSize.setText(data.get(i).getChannel());
                tvName.setText(data.get(i).getProductName());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected String getPlacementName() {
        return "";
    }
}
