/*
 * Builds the drama home screen: when the drama SDK has started, it fetches the category names and
 * fills a ViewPager with a home page plus one DJTypeFragment per category, with a TabLayout
 * showing the titles. Tapping the search row opens SearchDramaActivity. It also holds a
 * rewarded-ad flow. showRewardAd loads an ad and shows a repeating tip while it plays. Each
 * rewarded close adds to showTimes, and once the application's required count is reached it opens
 * WebResultActivity with a search URL built from the content. If the ad fails to load, it goes
 * straight to that page.
 */
package com.talrator.channel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.google.android.material.tabs.TabLayout;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.adapter.FragmentAdapter;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.util.ToastUtil;
import com.kongzue.dialogx.dialogs.PopTip;
import com.talrator.channel.AppApplication;
import com.talrator.channel.R;
import com.talrator.channel.activity.SearchDramaActivity;
import com.talrator.channel.activity.WebResultActivity;
import com.talrator.channel.model.content.ContentData;
import com.talrator.channel.util.SearchUtil;

import java.util.ArrayList;
import java.util.List;

public class MainFragment1 extends BaseFragment {
    private RecyclerView rvList;
    private RecyclerView rvList1;

    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager vpContent;
    private TabLayout tlTitle;
    private int clicks = 1;
    private EditText edtSearch;
    private int showTimes;
    private boolean isReward;
    private Handler handlerDialog;
    private Runnable runnableDialog;

    @Override
    protected void initView() {
        tlTitle = fvbi(R.id.tl_title);
        vpContent = fvbi(R.id.vp_content);
        rvList = fvbi(R.id.rv_list);
        rvList1 = fvbi(R.id.rv_list_1);
        edtSearch = fvbi(R.id.edt_sarch);
    }

    @Override
    protected void initData() {
        getCateGoryList();
    }

    @Override
    protected void initClick() {
        fvbi(R.id.ll_to_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(SearchDramaActivity.class);
            }
        });
    }

    private void getCateGoryList() {
        //判断SDK是否正常启动
        if (!DJXSdk.isStartSuccess()) {
            // If the SDK did not start, no tabs are built and nothing here retries.
            return;
        }
        DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> model, DJXOthers others) {
                fragmentList.add(new DJHomeFragment());
                for (String s : model) {
                    fragmentList.add(new DJTypeFragment(s));
                }
                // The title is inserted at index 0 only after the category fragments are created,
                // so titles line up with fragmentList: categories ["A","B"] give fragments [home,
                // A, B] and titles ["首页","A","B"].
                model.add(0, "首页");
                FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),
                        fragmentList, model);
                vpContent.setAdapter(fragmentAdapter);
                // A limit of 20 keeps up to 20 pages on each side alive, so category grids and
                // their cards are not rebuilt when swiping; their visibility hints pause
                // off-screen cards.
                vpContent.setOffscreenPageLimit(20);
                tlTitle.setupWithViewPager(vpContent);

            }

            @Override
            public void onError(DJXError error) {
            }
        });
    }

    /**
     * The first tip appears after 1 s, then the runnable re-posts itself every 3.5 s until
     * stopDialog removes it; each tip dismisses itself after 1.5 s, so tips do not overlap.
     */
    private void showDialog() {
        handlerDialog = new Handler();
        runnableDialog = new Runnable() {
            @Override
            public void run() {
                showDialog("按照提示完成任务，用心体验，即可领取福利哦！");
                handlerDialog.postDelayed(this, 3500);
            }
        };
        handlerDialog.postDelayed(runnableDialog, 1000);
    }

    private void showDialog(String s) {
        PopTip popTip = new PopTip(s);
        popTip.setBackgroundColor(0xFFF1A341);
        popTip.setIconResId(R.mipmap.icon_www_tips);
        popTip.setRadius(50);
        popTip.show();
        popTip.autoDismiss(1500);
    }

    private void stopDialog() {
        // Removes the same runnable instance that was posted; the null check covers a call before
        // any tip loop was started.
        if (handlerDialog != null) handlerDialog.removeCallbacks(runnableDialog);
    }


    //激励广告
    private void showRewardAd(ContentData contentData) {
        showDialog("提示", "资源获取中");
        // Reset for each ad so that only a reward earned during this ad counts when it closes.
        isReward = false;
        RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
            @Override
            public void onRewardFailed() {
                //广告加载失败，跳转结果页
                toWebResultActivity(contentData);
                dissmiss();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                dissmiss();
                showDialog();
                RewardVideoAdUtil.getInstance().showAd(getActivity());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                //奖励
                isReward = true;
            }

            // With a required count of 3, the first and second rewarded closes load another ad,
            // and the third resets showTimes to 0 and opens the result page; a close without a
            // reward after one success tells the user 3 - 1 = 2 more are needed.
            @Override
            public void onClose(ATAdInfo entity) {
                //广告关闭
                stopDialog();
                if (isReward) {
                    clicks++;
                    showTimes++;
                    if (showTimes >= AppApplication.getInstance().getRewardTimes()) {
                        showTimes = 0;
                        toWebResultActivity(contentData);
                    } else {
                        //未达到所需次数，继续加载激励广告
                        showRewardAd(contentData);
                    }
                } else {
                    ToastUtil.showShortToast("再看" + (AppApplication.getInstance().getRewardTimes() - showTimes) + "次视频永久解锁");
                }
            }
        });
    }

    //跳转结果页
    private void toWebResultActivity(ContentData contentData) {
        // Replaces the literal placeholder {搜索词} in the configured search URL with the content
        // title followed by the suffix SearchUtil gives for its type.
        String url = CApplication.getInstance().browserSearchUrl.replace("{搜索词}", contentData.getTitle() + SearchUtil.getSarchData(contentData.getType()));
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        toClass(WebResultActivity.class, bundle);

        // The content is recorded in the application's trace after the result page has been
        // requested.
        AppApplication.getInstance().addTrace(contentData);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main1;
    }
}
