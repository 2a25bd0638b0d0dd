/*
 * Lists download records stored with LitePal, opens a tapped file from the public Downloads
 * directory according to its extension, and lets the user select records and delete them. The
 * right-hand title button acts as the mode flag: its label decides whether a tap enters selection
 * mode or leaves it. Each record's show flag tells the item click handler whether to toggle
 * selection or open the file. Deletion removes the file, then the database row, then the adapter
 * entry, in that order. An interstitial ad is requested when data is set and is shown as soon as
 * it loads.
 */
package com.talrator.channel.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbevik.common.R;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.util.ToastUtil;
import com.maning.updatelibrary.InstallUtils;
import com.talrator.channel.adapter.DownloadAdapter;
import com.talrator.channel.data.DownloadData;
import com.talrator.channel.dialog.BigImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DownloadActivity extends BaseActivity {

    private RecyclerView rvList;
    private DownloadAdapter downloadAdapter;
    /**
     * Its label is the only record of whether the screen is in selection mode; setClick compares
     * it with the text set in setData.
     */
    private TextView tvRight;

    @Override
    protected void setView() {
        setBack(com.calbevik.common.R.mipmap.img_back_black_bg);
        setTitle("下载", Color.BLACK);
        rvList = fvbi(com.talrator.channel.R.id.rv_list);
        tvRight = fvbi(com.talrator.channel.R.id.tv_right);
    }

    @Override
    protected void setData() {
        // This starting label means normal mode, and the click handler branches on exactly this
        // text, so the two strings must stay identical.
        tvRight.setText("管理");
        initAdapter();
        // The ad is shown from the load callback, so it appears as soon as it is ready; close and
        // load failure need no handling here.
        InterstitialAdUtil.getInstance().loadAd(activity, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
    }

    @Override
    protected void setClick() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering selection mode marks every row as shown and unchecked, so no earlier
                // selection carries over.
                if (tvRight.getText().toString().equals("管理")) {
                    tvRight.setText("完成");
                    for (DownloadData data : downloadAdapter.getData()) {
                        data.setShow(true);
                        data.setCheck(false);
                    }
                    downloadAdapter.notifyDataSetChanged();
                } else {
                    // When leaving selection mode, deletion is offered only if at least one row is
                    // checked; otherwise the rows simply return to normal mode.
                    boolean check = false;
                    for (DownloadData data : downloadAdapter.getData()) {
                        if (data.isCheck()) {
                            check = true;
                        }
                    }
                    if (check) {
                        new PublicTextDialog(mContext, "删除文件", "文件删除后不可恢复确定是否继续？", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                // Checked rows are collected first so the adapter's list is not
                                // changed while it is being iterated; each file is deleted in the
                                // same pass.
                                List<DownloadData> delete = new ArrayList<>();
                                for (DownloadData data : downloadAdapter.getData()) {
                                    if (data.isCheck()) {
                                        delete.add(data);
                                        deleteFile(data);
                                    }
                                }
                                // Database rows are removed only after all files are gone, then
                                // the same records are dropped from the adapter list before every
                                // row is reset to normal mode.
                                for (DownloadData downloadData : delete) {
                                    downloadData.delete();
                                }
                                downloadAdapter.getData().removeAll(delete);
                                tvRight.setText("管理");
                                for (DownloadData data : downloadAdapter.getData()) {
                                    data.setShow(false);
                                }
                                downloadAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancleClick() {

                            }
                        }).show();
                    }else{
                        tvRight.setText("管理");
                        for (DownloadData data : downloadAdapter.getData()) {
                            data.setShow(false);
                        }
                        downloadAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Resolves the record's stored path against the public Downloads directory, the same base the
     * item click uses to open files. The boolean result of File.delete is ignored, so a file that
     * is already missing does not stop the record deletion.
     */
    public void deleteFile(DownloadData data) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File destFile = new File(dir + "/" + data.getFilePath());
        destFile.delete();
    }

    private void initAdapter() {
        // The list loaded here is both the adapter's data and the list the click handler indexes
        // by position.
        List<DownloadData> all = LitePal.findAll(DownloadData.class);
        downloadAdapter = new DownloadAdapter(all);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(downloadAdapter);
        downloadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                DownloadData data = all.get(position);
                // In selection mode a tap only flips the check flag; otherwise the file is opened
                // according to its extension.
                if (data.isShow()) {
                    data.setCheck(!data.isCheck());
                    adapter.notifyDataSetChanged();
                } else {
                    String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String path = dir + "/" + data.getFilePath();
                    File destFile = new File(path);
                    // The suffix is the text after the last dot, with case kept as written. For
                    // report.v2.pdf the split gives report, v2 and pdf, and the last element, pdf,
                    // is used. A name with no dot yields the whole name. A suffix not listed below
                    // leaves the tap with no effect.
                    String suffix = destFile.getName().split("\\.")[destFile.getName().split("\\.").length - 1];
                    switch (suffix) {
                        case "apk":
                            installApk(path);
                            break;
                        case "pdf":
                        case "PDF":
                            // The authority must match a FileProvider declared for this package,
                            // or getUriForFile throws IllegalArgumentException; the read grant
                            // lets the viewer app open the content URI.
                            Uri pdfUri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", destFile);
                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                            pdfIntent.setDataAndType(pdfUri, "application/pdf");
                            pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // If no installed app handles the PDF type, startActivity throws
                            // ActivityNotFoundException, which is caught here and shown as a
                            // toast.
                            try {
                                startActivity(pdfIntent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtil.showShortToast("未找到可以打开PDF的应用，请安装PDF阅读器");
                            }
                            break;
                        case "jpg":
                        case "png":
                            // Images are shown inside the app from the file path rather than
                            // through an external viewer.
                            BigImageDialog imageDialog = new BigImageDialog(mContext, destFile.getPath());
                            imageDialog.show();
                            break;
                        case "doc":
                        case "docx":
                        case "xlsx":
                            openDoc(destFile);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Passes the absolute APK path to InstallUtils; only a failure is reported to the user.
     */
    public void installApk(String apkPath) {
        InstallUtils.installAPK(this, apkPath, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.showShortToast("安装失败");
            }
        });
    }

    /**
     * Uses the same FileProvider authority and read grant as the PDF branch. Each extension
     * routed here is sent with its own document type.
     */
    private void openDoc(File file) {
        Uri pdfUri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", file);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        String name = file.getName();
        // Example: budget.xlsx fails the .docx test and matches .xlsx, giving the spreadsheet
        // type; notes.doc matches neither and falls through to the msword type.
        String type = name.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                : name.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                : "application/msword";
        pdfIntent.setDataAndType(pdfUri, type);
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast("未找到可以打开PDF的应用，请安装PDF阅读器");
        }
    }

    @Override
    protected int setLayout() {
        return com.talrator.channel.R.layout.activity_download;
    }


    @Override
    protected String getPlacementName() {
        // Returned to BaseActivity as this screen's placement name.
        return "热启动开屏1";
    }
}
