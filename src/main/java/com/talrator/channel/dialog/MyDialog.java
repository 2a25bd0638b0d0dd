/*
 * Shows a bottom-sheet menu with the user's nickname and avatar, a banner ad, and an eight-tile
 * grid of browser actions. The constructor inflates the layout, starts the banner in fl_banner,
 * fills the profile from saved preferences and builds the grid. Each tile's list index is the
 * position the click switch matches, so the order of entries in initAdapter and the switch cases
 * must stay in step. Most tiles close the sheet and then hand off to the caller's MyListener, and
 * dismissing always destroys the banner ad.
 */
package com.talrator.channel.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.util.BannerAdUtil;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.talrator.channel.AppApplication;
import com.talrator.channel.activity.DownloadActivity;
import com.talrator.channel.adapter.SetAdapter;
import com.talrator.channel.data.SetData;
import com.talrator.channel.myinterface.MyListener;

import java.util.ArrayList;
import java.util.List;

public class MyDialog extends BottomSheetDialog {
    private Activity context;

    private MyListener myListener;
    private RecyclerView rvList;
    private BannerAdUtil bannerAdUtil;
    private FrameLayout flBanner;
    /**
     * The sheet is closed first and the banner released afterwards, and every tile path and the
     * close icon go through this override. The null check covers a helper that was never created.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(bannerAdUtil != null){
            bannerAdUtil.destroyAd();
        }
    }

    public MyDialog(Activity context,  MyListener myListener) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        setContentView(com.talrator.channel.R.layout.dialog_my_layout);

        flBanner = findViewById(com.talrator.channel.R.id.fl_banner);
        this.context = context;
        bannerAdUtil = new BannerAdUtil();
        // The placement id is looked up by the key "Banner" and the ad renders into flBanner, so
        // flBanner has to be found before this call.
        bannerAdUtil.initAd(context, CApplication.getInstance().getPlacementId("Banner"), flBanner);

        ImageView imgUserPhoto = findViewById(com.talrator.channel.R.id.img_user_photo);

        TextView tvUserNickname = findViewById(com.talrator.channel.R.id.tv_user_nickname);
        // The default value is "", so a nickname that was never stored is treated the same as an
        // empty one and gets the fixed placeholder label.
        if(!SPUtils.getParam("nickname","").toString().isEmpty()){
            tvUserNickname.setText(SPUtils.getParam("nickname","").toString());
        }else{
            tvUserNickname.setText("未登录");
        }

        // With no saved avatar value, the ImageView keeps whatever image the layout gives it. Any
        // other value except "1" is loaded as an image source and cropped to a circle.
        if(!SPUtils.getParam("headimgurl","").toString().isEmpty()){
            // "1" stands for the default avatar
            if(SPUtils.getParam("headimgurl","").toString().equals("1")){
                ImageLoaderManager.loadCircleImage(getContext(), R.mipmap.icon_logo_bg,imgUserPhoto);
            }else{
                ImageLoaderManager.loadCircleImage(getContext(), SPUtils.getParam("headimgurl","").toString(),imgUserPhoto);
            }
        }
        // The grid's click handler reads this field only when a tile is tapped, so it holds the
        // caller's listener by then.
        this.myListener = myListener;

        rvList = findViewById(com.talrator.channel.R.id.rv_list);
        initAdapter();
        findViewById(com.talrator.channel.R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds eight SetData tiles in display order, where index equals click position. For example,
     * index 4 is the incognito tile and index 5 is downloads. The fifth icon is picked from the
     * current incognito state so the grid opens showing it.
     */
    private void initAdapter() {
        List<SetData> datalist = new ArrayList<>();
        datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_1_bg,"书签"));
        datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_2_bg,"历史"));
        datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_3_bg,"添加书签"));
        datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_4_bg,"刷新"));
        if(AppApplication.getInstance().isNotrace()){
            datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_5_tre_bg,"无痕模式"));
        }else{
            datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_5_bg,"无痕模式"));
        }
        datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_6_bg,"下载"));
        datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_7_bg,"清理"));
        datalist.add(new SetData(com.talrator.channel.R.mipmap.icon_set_bg,"设置"));

        SetAdapter adapter = new SetAdapter(datalist);
        // With four columns, the eight tiles fill exactly two rows.
        rvList.setLayoutManager(new GridLayoutManager(getContext(),4));
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Positions 0–3, 6 and 7 dismiss before acting, so the banner is already destroyed
                // when the listener or the next dialog runs.
                switch (position){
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
                    case 3:
                        dismiss();
                        myListener.refresh();
                        break;
                    case 4:
                        // toggle incognito mode and update its icon
                        AppApplication.getInstance().setIncogintoMode();
                        // The icon is chosen by reading the state back after the toggle, so it
                        // matches whatever the application now holds. The sheet stays open for
                        // this tile.
                        if(AppApplication.getInstance().isNotrace()){
                            datalist.get(position).setImageId(com.talrator.channel.R.mipmap.icon_set_5_tre_bg);
                        }else{
                            datalist.get(position).setImageId(com.talrator.channel.R.mipmap.icon_set_5_bg);
                        }
                        break;
                    case 5:
                        // Opens the downloads screen without dismissing the sheet.
                        getContext().startActivity(new Intent(getContext(), DownloadActivity.class));
                        break;
                    case 6:
                        dismiss();
                        // ClearDialog is built with the Activity passed to the constructor, not
                        // with getContext().
                        new ClearDialog(context).show();
                        break;
                    case 7:
                        dismiss();
                        myListener.showMine();
                        break;
                }
                // Runs after every tap and redraws all tiles, which is what makes a swapped
                // incognito icon appear.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
