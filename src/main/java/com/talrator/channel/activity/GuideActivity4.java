/*
 * Guide screen shown before the main screen: it fetches a content list, fills a list of type cards
 * and floating title stickers from it, and lets the user reach MainActivity by watching a set
 * number of reward videos, by having VIP status or by redeeming a member code. setData reads the
 * reward-count setting and calls getContentList. Its callback stores the list in ContentDataUtil,
 * then either opens the main screen at once when unlocked or checks VIP status through
 * getVipInfo2. The card list and the ll_no_vip and ll_to_main buttons all lead into showRewardAd,
 * which counts rewarded views in showTimes against times. The sticker timer started in onResume
 * and the tip timer started on ad load are cancelled in onPause, onDestroy and on ad close.
 */
package com.talrator.channel.activity;

import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.ad.util.WebAdUtil;
import com.belsaro.dinyan.activity.MainActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.talrator.channel.AppApplication;
import com.talrator.channel.R;
import com.talrator.channel.adapter.GuideAdapter;
import com.talrator.channel.data.SmallTypeData;
import com.talrator.channel.dialog.VipDialog;
import com.talrator.channel.model.GuideData;
import com.talrator.channel.model.content.ContentData;
import com.talrator.channel.model.content.ContentModel;
import com.talrator.channel.myinterface.GuideListener;
import com.talrator.channel.myinterface.VipDismissListener;
import com.talrator.channel.util.AnimationUtil;
import com.talrator.channel.util.ContentDataUtil;
import com.talrator.channel.view.StickerView1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class GuideActivity4 extends BaseActivity {
    private RelativeLayout rlVip, llNoVip;
    private ImageView imgHand;
    private TextView tvUse1;
    private RecyclerView rvList;
    private RelativeLayout rlContent;
    /**
     * times is the number of rewarded views needed to pass (3 unless the setting or an unlock
     * changes it); showTimes counts the rewards earned in this activity and is compared against
     * times.
     */
    private int times = 3,showTimes;
    /**
     * Reset to false before each ad load and set true in onReward, so onClose only advances when
     * the reward callback fired for that ad.
     */
    private boolean isReward;
    private TextView tvSize,tvSize2;
    private WebView webView;
    /**
     * handler and runnable drive the once-a-second sticker loop; handlerDialog and runnableDialog
     * drive the repeating tip shown while an ad plays.
     */
    private Handler handler,handlerDialog;
    private Runnable runnable,runnableDialog;
    private Random random=new Random();
    private ImageView imgTopBg;
    @Override
    protected String getPlacementName() {
        return "";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_guide4;
    }

    @Override
    protected void setView() {
        rlVip=fvbi(R.id.rl_bottom_1);
        imgHand=fvbi(R.id.img_hand);
        llNoVip=fvbi(R.id.ll_no_vip);
        webView=fvbi(R.id.webview);
        rlContent=fvbi(R.id.rl_content);
        imgTopBg=fvbi(R.id.img_guide_top_bg);
        tvSize=fvbi(R.id.tv_reward_size);
        tvSize2=fvbi(R.id.tv_reward_size_2);
        rvList=fvbi(R.id.rv_list);
        tvUse1=fvbi(R.id.tv_use_1);
    }

    @Override
    protected void setData() {

        // Pay switch 2 shows the VIP purchase bar and hides the free path; any other value shows
        // the free path with a random usage count and an animated hand.
        if (AppApplication.getInstance().payTypeData.getPaySwitch() == 2) {
            rlVip.setVisibility(View.VISIBLE);
            llNoVip.setVisibility(View.GONE);
        } else {
            rlVip.setVisibility(View.GONE);
            llNoVip.setVisibility(View.VISIBLE);
            // nextInt(90000000) + 10000000 gives 10,000,000 to 99,999,999, so the shown count
            // always has eight digits.
            int size=new Random().nextInt(90000000)+10000000;
            tvUse1.setText(size+"人正在使用中");
            AnimationUtil.startScaleAnimation(imgHand);
        }
        //激励视频次数
        String incentivesTimes= CApplication.getInstance().newAdData.getIncentivesTimes();
        // An absent or empty setting means three views are needed.
        if(incentivesTimes==null||incentivesTimes.isEmpty()){
            times=3;
        }else{
            // The setting is read as two comma-separated numbers and only the first is used: "5,2"
            // gives times 5. A value that does not split into exactly two parts leaves times at
            // its field default of 3.
            String[] times1=incentivesTimes.split(",");
            if(times1.length==2){
                times=Integer.parseInt(times1[0]);
            }
        }
        // Unlocked users need zero views, so showRewardAd sends them straight on without an ad.
        if(AppApplication.getInstance().isUnLock()){
            times=0;
        }
        // Both counters show how many views remain.
        tvSize.setText(""+times);
        tvSize2.setText(""+times);
        //添加标题
        ImageLoaderManager.loadImage(mContext, SmallTypeData.getGuideTitleImageId(),imgTopBg);
        getContentList();
    }
    /**
     * Starts a loop that adds one floating sticker every second by reposting the same runnable;
     * onResume calls it on each resume, and onPause, onDestroy and a loaded ad remove the
     * callback.
     */
    private void initStick() {
        runnable = new Runnable() {
            @Override
            public void run() {
                addStickerView();
                handler.postDelayed(this, 1000);
            }
        };
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }
    private void getContentList() {
        showDialog("提示","获取资源中，请稍后...");
        // The request body is the JSON object built from this map, holding only the show type.
        Map map=new HashMap();
        map.put("type",CApplication.getInstance().showType);
        HttpBuiler.postStringBuilder("https://api.example/yg-api/common/adShow/getCoverImageList")
                .content(new Gson().toJson(map))
                .build().execute(new GenericsCallback<ContentModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, java.lang.Exception e, int id) {
                dissmiss();
                ToastUtil.showShortToast("获取内容失败");
                // The VIP check still runs on failure, so a paying user can pass even without
                // content.
                getVipInfo2();
            }

            @Override
            public void onResponse(ContentModel response, int id) {
                dissmiss();
                ConvertUtil<List<ContentData>> convertUtil=new ConvertUtil<>(mContext);
                List<ContentData> dataList =convertUtil.convert(response);
                // A null or empty list only closes the dialog: no adapter is built, and neither
                // navigation nor the VIP check runs.
                if(dataList!=null&&dataList.size()>0){
                    // The list must be stored before initAdapter and addStickerView read it back
                    // from ContentDataUtil.
                    ContentDataUtil.getInstance().setContentDataList(dataList);
                    initAdapter();
                    if(AppApplication.getInstance().isUnLock()){
                        toClass(MainActivity.class);
                        finish();
                    }else{
                        getVipInfo2();
                    }

                }
            }
        });
    }
    /**
     * Builds one card per type image id, each with up to ten entries drawn at random with
     * replacement from the stored list, so duplicates can occur; with 4 stored items each card
     * gets 4 picks from indexes 0 to 3.
     */
    private void initAdapter() {
        List<GuideData> dataList=new ArrayList<>();
        for(Integer imgId:SmallTypeData.getTypeList()){
            GuideData guideData=new GuideData();
            guideData.setImageId(imgId);
            dataList.add(guideData);
            List<ContentData> listContent=new ArrayList<>();
            for(int i=0;i<10&&i<ContentDataUtil.getInstance().getContentDataList().size();i++){
                int index=random.nextInt(ContentDataUtil.getInstance().getContentDataList().size());
                listContent.add(ContentDataUtil.getInstance().getContentDataList().get(index));
            }
            guideData.setContentDataList(listContent);
        }

        // The card's own click and a row click both act like the buttons: a reward ad when the
        // reward placement is enabled, otherwise straight to MainActivity.
        GuideAdapter guideAdapter=new GuideAdapter(dataList,new GuideListener() {
            @Override
            public void clickListener() {
                boolean isReward= CApplication.getInstance().isShowAd("激励视频");
                if(isReward){
                    showRewardAd();
                }else{
                    toClass(MainActivity.class);
                    finish();
                }
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(guideAdapter);
        guideAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                boolean isReward= CApplication.getInstance().isShowAd("激励视频");
                if(isReward){
                    showRewardAd();
                }else{
                    toClass(MainActivity.class);
                    finish();
                }
            }
        });
    }
    /**
     * Adds one sticker showing the title of a random stored entry; does nothing while the stored
     * list is null or empty.
     */
    private void addStickerView() {
        if(ContentDataUtil.getInstance().getContentDataList()!=null&&ContentDataUtil.getInstance().getContentDataList().size()>0) {

            StickerView1 stickerView=new StickerView1(mContext);
            rlContent.addView(stickerView);
            int index=random.nextInt(ContentDataUtil.getInstance().getContentDataList().size());
            stickerView.initData(ContentDataUtil.getInstance().getContentDataList().get(index).getTitle());
            // The start position depends on rlContent's height, which is only known after layout,
            // so it is set in a one-shot global layout listener that removes itself first.
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    stickerView.setBottomY(rlContent.getHeight());
                    stickerView.setInitLocation(rlContent);
                }
            });
        }
    }
    @Override
    protected void setClick() {
        fvbi(R.id.ll_no_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isReward= CApplication.getInstance().isShowAd("激励视频");
                if(isReward){
                    showRewardAd();
                }else{
                    toClass(MainActivity.class);
                    finish();
                }
            }
        });
        // Member-code redemption sends the entered code, oaid and saved userId (0 when none); code
        // 200 toasts a bind success asking for a restart and closes this screen, and any other
        // code shows the server's message.
        fvbi(R.id.img_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //兑换Vip
                new PublicEditDialog(mContext,"请输入您的会员码", new PublicEditInterface() {
                    @Override
                    public void enter(String content) {
                        Map map=new HashMap();
                        map.put("verificationCode",content);
                        map.put("oaid", CApplication.getInstance().oaid);
                        map.put("userId",SPUtils.getParam("userId",0L));

                        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/loginWithVerificationCode")
                                .content(new Gson().toJson(map)).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                dissmiss();
                                ToastUtil.showShortToast(e.getMessage());
                            }

                            @Override
                            public void onResponse(PublicData response, int id) {
                                dissmiss();
                                ConvertUtil<PublicData> convertUtil = new ConvertUtil<>(mContext);
                                convertUtil.convert(response);
                                if(response.getCode()==200){
                                    ToastUtil.showShortToast("绑定成功，请重新启动");
                                    finish();
                                }else{
                                    ToastUtil.showShortToast(response.getMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void cancle() {

                    }
                }).show();
            }
        });
        tvSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        fvbi(R.id.img_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After the purchase dialog closes, a wait dialog stays up for 3 s before VIP
                // status is requested, and getVipInfo2 closes it.
                new VipDialog(mContext, GuideActivity4.this, new VipDismissListener() {
                    @Override
                    public void vipdialogDismiss() {
                        showDialog("提示","获取VIP信息中");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getVipInfo2();
                            }
                        },3000);
                    }
                }).show();
            }
        });
        fvbi(R.id.ll_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isReward= CApplication.getInstance().isShowAd("激励视频");
                if(isReward){
                    showRewardAd();
                }else{
                    toClass(MainActivity.class);
                    finish();
                }
            }
        });
    }
    /**
     * Without a saved token no request is made. Otherwise status 1 saves isVip true and opens
     * MainActivity; any other status or a null payload saves isVip false and stays here. Errors
     * only close the dialog and leave isVip unchanged.
     */
    protected void getVipInfo2() {
        if(SPUtils.getParam("token","").toString().isEmpty()){
            dissmiss();
            return;
        }
        HttpBuiler.postStringBuilder("https://api.example/yg-api/pay/getUserVipStatus").content("")
                .build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                dissmiss();
                ConvertUtil<UserVipData> convertUtil = new ConvertUtil<>(mContext);
                UserVipData userVipData = convertUtil.convert(response);
                if(userVipData!=null){
                    if(userVipData.getStatus()==1){
                        SPUtils.setParam("isVip",true);
                        toClass(MainActivity.class);
                        finish();
                    }else{
                        SPUtils.setParam("isVip",false);
                    }
                }else{
                    SPUtils.setParam("isVip",false);
                }

            }
        });
    }

    /**
     * Once showTimes reaches times the user passes without an ad. Otherwise one ad is loaded;
     * onReward counts it, and onClose either unlocks, persisting lockDate, or updates the
     * remaining count. With times 3, after the first rewarded close showTimes is 1 and both
     * counters read 2.
     */
    private void showRewardAd() {
        if(showTimes>=times){
            toClass(MainActivity.class);
            finish();
        }else{
            showDialog("提示","资源获取中");
            isReward=false;
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardFailed() {
                    ToastUtil.showShortToast("再看"+(times-showTimes)+"次视频永久解锁");
                    dissmiss();
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // While the ad plays the sticker loop is stopped and the repeating tip starts;
                    // onClose stops the tip.
                    showDialog();
                    if(handler!=null)
                     handler.removeCallbacks(runnable);
                    RewardVideoAdUtil.getInstance().showAd(GuideActivity4.this);
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    isReward = true;
                    showTimes++;
                }

                @Override
                public void onClose(ATAdInfo entity) {
                    stopDialog();
                    // Closing without a reward changes neither counter but still shows the
                    // remaining-count toast below.
                    if(isReward){
                        if(showTimes>=times){
                            SPUtils.setParam("lockDate",true);
                            toClass(MainActivity.class);
                            finish();
                        }else{
                            tvSize.setText(""+(times-showTimes));
                            tvSize2.setText(""+(times-showTimes));
                        }

                    }

                    ToastUtil.showShortToast("再看"+(times-showTimes)+"次视频永久解锁");
                }
            });
        }

    }
    /**
     * Shows the task tip after 1 s and then every 3.5 s until stopDialog removes the runnable.
     */
    private void showDialog(){
        handlerDialog=new Handler();
        runnableDialog=new Runnable() {
            @Override
            public void run() {
                showDialog("按照提示完成任务，用心体验，即可领取福利哦！");
                handlerDialog.postDelayed(this,3500);
                }
        };
        handlerDialog.postDelayed(runnableDialog,1000);
    }
    /**
     * One-off tip with a fixed background colour, icon and corner radius that closes itself after
     * 1500 ms.
     */
    private void showDialog(String msg) {
        PopTip popTip=new PopTip(msg);
        popTip.setBackgroundColor(Color.parseColor("#F1A341"));
        popTip.setIconResId(R.mipmap.icon_www_tips);
        popTip.setRadius(50f);
        popTip.show();
        popTip.autoDismiss(1500);
    }
    private void stopDialog(){
        if(handlerDialog!=null){
            handlerDialog.removeCallbacks(runnableDialog);
        }
    }
    /**
     * Stops the sticker loop so no stickers are added while the screen is hidden; onResume starts
     * a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(handler!=null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Restarts the sticker loop and, when promotion data exists, loads the promotion page into
     * webView.
     */
    @Override
    public void onResume() {
        super.onResume();
        initStick();
        if(CApplication.getInstance().getPromoteWebData()!=null)
            WebAdUtil.getInstance().initWebView(webView,mContext,new DisplayMetrics(),CApplication.getInstance().getPromoteWebData().getPutLink(),getString(com.calbevik.common.R.string.app_id),CApplication.getInstance().channel, PackageUtils.getAppname(mContext));
    }

    /**
     * Stops both timers and releases the shared web ad helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null)
            handler.removeCallbacks(runnable);
        WebAdUtil.getInstance().destroy();
        stopDialog();

    }


}
