/*
 * Lets the user choose a name and a folder for the document at webPath, then downloads it there.
 * setData sets the defaults: the folder is the app's external Downloads directory, the icon
 * follows the numeric type extra, and the name is a prefix plus the current time. The rename and
 * folder dialogs overwrite the shown name and the stored path. The save button passes both, with
 * webPath, to a download dialog.
 */
package com.belsaro.dinyan.activity;

import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevik.common.CApplication;
import com.calbevik.common.ad.util.BannerAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.DownloadDialog;
import com.calbevik.common.myinterface.DownloadListener;
import com.calbevik.common.myinterface.PublicEditInterface;
import com.calbevik.common.util.DateUtil;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PublicEditDialog;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.dialog.SelectFloderDialog;
import com.belsaro.dinyan.model.DirData;
import com.belsaro.dinyan.myinterface.SelectFloderListener;

public class SaveFileActivity extends BaseActivity {

    private TextView tvFloder;
    private TextView tvFileName;
    private ImageView imgFileType;

    /**
     * Target directory for the download; it is set in setData, replaced by the folder dialog's
     * choice, and read only when save is pressed.
     */
    private String filePath;
    private String webPath;

    private FrameLayout flBanner;

    /**
     * Document kind from the intent extra "type"; the values 2, 3 and 4 select a spreadsheet,
     * word-processor or PDF icon.
     */
    private int type;

    private BannerAdUtil bannerAdUtil;

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_save_file;
    }

    @Override
    protected void setView() {
        imgFileType = fvbi(R.id.img_file_type);
        tvFloder = fvbi(R.id.tv_folder);
        tvFileName = fvbi(R.id.tv_file_name);
        flBanner = fvbi(R.id.fl_banner);
    }

    @Override
    protected void setData() {
        // Default folder used unless the user picks another; tvFloder is not updated here, so it
        // keeps whatever the layout shows.
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();

        // A missing extra defaults to 1, which no case below matches, so the image keeps the
        // layout's own icon.
        type = getIntent().getIntExtra("type", 1);
        webPath = getIntent().getStringExtra("webPath");
        switch (type) {
            case 2:
                imgFileType.setImageResource(R.mipmap.icon_file_type_excel_bg);
                break;
            case 3:
                imgFileType.setImageResource(R.mipmap.icon_file_type_word_bg);
                break;
            case 4:
                imgFileType.setImageResource(R.mipmap.icon_file_type_pdf_bg);
                break;
        }
        // The time part separates hours, minutes and seconds with dots instead of colons.
        tvFileName.setText("泰裤辣 " + DateUtil.getCurrentDate("yyyy-MM-dd HH.mm.ss"));

        bannerAdUtil = new BannerAdUtil();
        bannerAdUtil.showAd(mContext, CApplication.getInstance().getPlacementId("Banner"), flBanner);
    }

    @Override
    protected void setClick() {
        tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PublicEditDialog(mContext, "重命名", new PublicEditInterface() {
                    @Override
                    public void enter(String str) {
                        // The entered text becomes the name read at save time; cancelling keeps
                        // the previous name.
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
                        // Path and label change together, so from here on the shown folder name
                        // matches the directory the save uses.
                        filePath = dirData.getPath();
                        tvFloder.setText(dirData.getName());
                    }


                }).show();
            }
        });

        fvbi(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the text view at click time, so the latest rename is the
                // one used.
                new DownloadDialog(activity, webPath, filePath, tvFileName.getText().toString(), new DownloadListener() {
                    @Override
                    public void downloadSuccess(String filePath) {
                        ToastUtil.showShortToast("保存成功");
                        // Starts MainActivity and then leaves this screen through back handling.
                        toClass(MainActivity.class);
                        onBackPressed();
                    }

                    @Override
                    public void downlaodFail() {
                        // On failure the screen stays open, so the user can change the name or
                        // folder and press save again.
                        ToastUtil.showShortToast("保存失败");
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is created in setData; the null check covers destruction before that ran.
        if (bannerAdUtil != null) {
            bannerAdUtil.destroyAd();
        }
    }
}
