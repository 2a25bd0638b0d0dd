/*
 * Shared base for export screens that reads the intent extras, offers an editable file name and
 * target folder, and shows three export cards in a grid. Tapping a card goes through showReward,
 * which may require a completed rewarded video before saveAdapter maps the card position to
 * savePDF, saveImage or saveToGallery. Subclasses implement those three hooks. They must also
 * assign tvFileName, tvFloder and rvList before calling initSaveData and initSaveClickListener,
 * because both methods dereference those views.
 */
package com.belsaro.dinyan.save;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.myinterface.RewardVideoExListener;
import com.calbevik.common.ad.util.RewardVideoAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.activity.MainActivity;
import com.belsaro.dinyan.adapter.ExportFileAdapter;
import com.belsaro.dinyan.dialog.SelectFloderDialog;
import com.belsaro.dinyan.model.DirData;
import com.belsaro.dinyan.model.ImageData;
import com.belsaro.dinyan.model.SetData;
import com.belsaro.dinyan.myinterface.SelectFloderListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SaveActivity extends BaseActivity {
    protected TextView tvFileName, tvFloder;
    protected RecyclerView rvList;
    protected int type;
    protected ImageData imageData;
    protected String filePath;
    protected String path;
    /**
     * Set only when onReward fires for the current ad; checked on close to choose between saving
     * and the VIP screen.
     */
    private boolean isReward;

    protected void initSaveData() {
        // Missing extras give 0 and null; if the data extra is not an ImageData, the cast throws.
        type = getIntent().getIntExtra("type", 0);
        imageData = (ImageData) getIntent().getSerializableExtra("data");
        // Default target is the app-specific external Downloads directory until a folder is picked
        // in the dialog below.
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
        // Default name is a fixed prefix plus the current time, with dots instead of colons
        // between hours, minutes and seconds.
        tvFileName.setText("泰裤辣 " + DateUtil.getCurrentDate("yyyy-MM-dd HH.mm.ss"));
        initAdapter();
    }

    protected void initSaveClickListener() {
        fvbi(R.id.img_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toClass(MainActivity.class);
                finish();
            }
        });
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicEditDialog(mContext, "重命名", new PublicEditInterface() {
                    @Override
                    public void enter(String str) {
                        tvFileName.setText(str);
                    }

                    @Override
                    public void cancle() {
                    }
                }).show();
            }
        });
        tvFloder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectFloderDialog(mContext, "文档保存至", new SelectFloderListener() {
                    @Override
                    public void sclectDir(DirData dirData) {
                        // filePath can change here after setup, so its value is only final when
                        // the user taps an export card.
                        filePath = dirData.getPath();
                        tvFloder.setText(dirData.getName());
                    }
                }).show();
            }
        });
    }

    protected void initAdapter() {
        List<SetData> l = new ArrayList<>();
        // List order fixes the positions 0, 1 and 2 that saveAdapter switches on; reordering the
        // cards means changing that switch as well.
        l.add(new SetData(R.mipmap.icon_save_card_1_bg,"PDF导出"));
        l.add(new SetData(R.mipmap.icon_save_card_2_bg,"图片导出"));
        l.add(new SetData(R.mipmap.icon_save_card_3_bg,"保存至相册"));
        ExportFileAdapter adapter = new ExportFileAdapter(l);
        rvList.setLayoutManager(new GridLayoutManager(mContext,4));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                showReward(i);
            }
        });
    }

    private void saveAdapter(int i) {
        // Any position outside 0 to 2 falls through with no action.
        switch (i) {
            case 0:
                savePDF();
                break;
            case 1:
                saveImage();
                break;
            case 2:
                saveToGallery();
                break;
        }
    }

    private void showReward(int i) {
        // When the reward ad is disabled, the else branch runs the export immediately.
        if (CApplication.getInstance().isShowAd("激励视频")) {
            showDialog("提示", "获取资源中，请稍后...");
            RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
                @Override
                public void onRewardFailed(ATAdInfo atAdInfo) {
                    // A failed ad load still runs the export for the tapped card.
                    dissmiss();
                    saveAdapter(i);
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    dissmiss();
                    // Reset before each show so a reward earned on an earlier ad cannot unlock
                    // this export.
                    isReward = false;
                    RewardVideoAdUtil.getInstance().showAd(activity);
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    isReward = true;
                }

                @Override
                public void onClose(ATAdInfo atAdInfo) {
                    // Example: closing the video before it grants the reward leaves isReward
                    // false, so nothing is saved and VipActivity opens instead.
                    if (isReward) {
                        saveAdapter(i);
                    } else {
                        toClass(VipActivity.class);
                    }
                }
            });
        } else {
            saveAdapter(i);
        }
    }

    protected abstract void saveImage();

    protected abstract void saveToGallery();

    protected abstract void savePDF();
}
