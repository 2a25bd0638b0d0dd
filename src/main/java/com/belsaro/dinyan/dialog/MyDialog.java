/*
 * Builds the browser's bottom-sheet menu: a profile header from stored preferences, a grid of
 * seven actions, and a banner ad. Most actions dismiss the sheet and call back into MyListener,
 * while the incognito toggle and downloads run here without closing it. The grid is rebuilt on
 * every show, and the banner created in the constructor is destroyed in dismiss.
 */
package com.belsaro.dinyan.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.BannerAdUtil;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.activity.DownloadActivity;
import com.belsaro.dinyan.adapter.SetAdapter;
import com.belsaro.dinyan.model.SetData;
import com.belsaro.dinyan.myinterface.MyListener;

import java.util.ArrayList;
import java.util.List;

public class MyDialog extends BottomSheetDialog {
    private RecyclerView rvList;
    private MyListener myListener;
    /**
     * ClearDialog needs an Activity, and the same reference is passed to the ad loaders.
     */
    private Activity context;

    private FrameLayout flBanner;
    private BannerAdUtil bannerAdUtil;
    public MyDialog(Activity context, MyListener myListener) {
        // The theme comes from the common library's R, while layout and view ids come from this
        // app's R, hence the fully qualified names.
        super(context, R.style.CustomBottomSheetDialogTheme);
        setContentView(com.belsaro.dinyan.R.layout.dialog_my_layout);
        flBanner = findViewById(com.belsaro.dinyan.R.id.fl_banner);

        this.context = context;
        bannerAdUtil = new BannerAdUtil();
        bannerAdUtil.showAd(context, CApplication.getInstance().getPlacementId("Banner"), flBanner);
        ImageView imgUserPhoto = findViewById(com.belsaro.dinyan.R.id.img_user_photo);
        TextView tvUserNickname = findViewById(com.belsaro.dinyan.R.id.tv_user_nickname);

        // With no stored nickname the header reads as not logged in.
        if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
            tvUserNickname.setText(SPUtils.getParam("nickname", "").toString());
        } else {
            tvUserNickname.setText("未登录");
        }
        if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
            // A stored value of "1" loads the fixed resource passed as a number instead of a URL;
            // an empty value leaves the layout's default photo.
            if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                ImageLoaderManager.loadCircleImage(getContext(), 2131689585, imgUserPhoto);
            } else {
                ImageLoaderManager.loadCircleImage(getContext(), SPUtils.getParam("headimgurl", "").toString(), imgUserPhoto);
            }
        }
        this.myListener = myListener;
        rvList = findViewById(com.belsaro.dinyan.R.id.rv_list);

        findViewById(com.belsaro.dinyan.R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping the profile row closes the sheet before asking the listener to show the user
        // page.
        findViewById(com.belsaro.dinyan.R.id.ll_show_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                myListener.showMine();
            }
        });

    }


    @Override
    public void show() {
        // the list is built on each show, so the incognito icon follows the stored state
        initAdapter();
        super.show();
    }

    @Override
    public void dismiss() {
        // Every item that closes the sheet passes through here, so the banner is released each
        // time it is dismissed.
        super.dismiss();
        if (bannerAdUtil != null) bannerAdUtil.destroyAd();
    }

    private void initAdapter() {
        // The order here fixes the positions used by the click switch below; with four columns the
        // seven items lay out as a row of four and a row of three.
        List<SetData> setDataList = new ArrayList<>();
        setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_1_bg, "书签"));
        setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_2_bg, "历史"));
        setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_3_bg, "添加书签"));
        setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_4_bg, "刷新"));
        // The incognito icon reflects the application's current mode at build time.
        if (TKLApplication.getInstance().isIncognitoMode()) {
            setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_5_tre_bg, "无痕模式"));
        } else {
            setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_5_bg, "无痕模式"));
        }

        setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_6_bg, "下载"));
        setDataList.add(new SetData(com.belsaro.dinyan.R.mipmap.icon_set_7_bg, "清理"));
        SetAdapter adapter = new SetAdapter(setDataList);

        rvList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (position) {
                    case 0:
                        dismiss();
                        myListener.toBookmark();
                        break;
                    case 1:
                        dismiss();
                        myListener.toHistroy();
                        break;
                    case 2:
                        dismiss();
                        myListener.addBookmark();
                        break;
                    // Requests an interstitial ad, then closes and refreshes; the ad shows later
                    // only if loading succeeds.
                    case 3:
                        showInsert();
                        dismiss();
                        myListener.refresh();
                        break;
                    case 4:
                        showInsert();
                        // The sheet stays open: the mode is toggled on the application, read back,
                        // and the item's icon swapped so the redraw below shows the new state.
                        TKLApplication.getInstance().setIncogintoMode();
                        if (TKLApplication.getInstance().isIncognitoMode()) {
                            setDataList.get(position).setImageId(com.belsaro.dinyan.R.mipmap.icon_set_5_tre_bg);
                        } else {
                            setDataList.get(position).setImageId(com.belsaro.dinyan.R.mipmap.icon_set_5_bg);
                        }

                        break;
                    case 5:
                        // Opens downloads without dismissing the sheet.
                        getContext().startActivity(new Intent(getContext(), DownloadActivity.class));
                        break;
                    case 6:
                        dismiss();
                        // ClearDialog is built from the stored Activity, since it takes that type
                        // rather than the dialog's context.
                        new ClearDialog(context).show();
                        break;

                }
                // Runs after every tap, including those that already dismissed the sheet; it is
                // what makes the incognito icon change visible.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the interstitial only once it has loaded; failures and close events are ignored, so
     * callers continue immediately.
     */
    private void showInsert () {
        InterstitialAdUtil.getInstance().loadAd(context, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adLoadFail(AdError adError) {

            }

            @Override
            public void adClose() {

            }
        });
    }
}
