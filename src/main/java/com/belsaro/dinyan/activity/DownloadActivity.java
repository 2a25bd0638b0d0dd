/*
 * Lists the download records stored with LitePal, opens a tapped file from the public Downloads
 * directory according to its extension, and lets the user select records and delete them. The
 * right-hand header text also acts as the mode switch. While it reads "管理", taps open files.
 * Switching it to "完成" sets every record's show flag, so taps toggle each record's check flag
 * instead. Pressing it again either returns to normal mode or, when something is checked, asks for
 * confirmation and then removes the checked files from disk, their rows from the database and the
 * items from the list.
 */
package com.belsaro.dinyan.activity;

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
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.util.ToastUtil;
import com.maning.updatelibrary.InstallUtils;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.adapter.DownloadAdapter;
import com.belsaro.dinyan.data.DownloadData;
import com.belsaro.dinyan.dialog.BigImageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DownloadActivity extends BaseActivity {

    private RecyclerView rvList;
    private TextView tvRight;
    /**
     * Built in initAdapter from every stored DownloadData row; its data list is the state that the
     * mode switch and the deletion read and change.
     */
    private DownloadAdapter downloadAdapter;

    @Override
    protected void setView() {
        setBack(R.mipmap.img_back_black_bg);
        setTitle("下载",Color.BLACK);
        rvList = fvbi(R.id.rv_list);
        tvRight = fvbi(R.id.tv_right);
    }

    @Override
    protected void setData() {
        // The label starts as "管理", and setClick compares it with that exact string to tell which
        // mode is active, so the two strings must stay identical.
        tvRight.setText("管理");
        initAdapter();
        // The ad is shown as soon as it loads. Close and load failure are ignored, so the list
        // behaves the same whether or not an ad appears.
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
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvRight.getText().toString().equals("管理")){
                    tvRight.setText("完成");
                    // Entering selection mode clears earlier checks, so nothing stays selected
                    // from a previous round.
                    for (DownloadData datum : downloadAdapter.getData()) {
                        datum.setShow(true);
                        datum.setCheck(false);
                    }
                    downloadAdapter.notifyDataSetChanged();
                }else{
                    // One checked record is enough to open the confirmation dialog. With none
                    // checked, the button just leaves selection mode.
                    boolean isCheck = false;
                    for (DownloadData datum : downloadAdapter.getData()) {
                        if (datum.isCheck()){
                            isCheck = true;
                        }
                    }
                    if (isCheck){
                        PublicTextDialog textDialog = new PublicTextDialog(mContext, "删除文件", "文件删除后不可恢复确定是否继续？", new PublicTextDialogInterface() {
                            @Override
                            public void enterClick() {
                                // Checked records are collected first and removed afterwards,
                                // because removing items from the adapter's list while the
                                // for-each loop walks it would throw
                                // ConcurrentModificationException.
                                List<DownloadData> deletList = new ArrayList<>();
                                for (DownloadData datum : downloadAdapter.getData()) {
                                    if (datum.isCheck()){
                                        deletList.add(datum);
                                        deleteFile(datum);
                                    }
                                }
                                for (DownloadData downloadData : deletList) {
                                    // delete() removes the record's row from the LitePal table, so
                                    // the record does not reappear the next time the list is
                                    // loaded from the database.
                                    downloadData.delete();
                                }
                                downloadAdapter.getData().removeAll(deletList);
                                tvRight.setText("管理");
                                // Back in normal mode, the show flags are cleared so taps open
                                // files again.
                                for (DownloadData datum : downloadAdapter.getData()) {
                                    datum.setShow(false);
                                }
                                downloadAdapter.notifyDataSetChanged();
                            }

                            // Cancelling keeps selection mode and the current checks unchanged.
                            @Override
                            public void cancleClick() {

                            }
                        });
                        textDialog.show();
                    }else{
                        tvRight.setText("管理");
                        for (DownloadData datum : downloadAdapter.getData()) {
                            datum.setShow(false);
                        }
                        downloadAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Resolves the stored relative path against the public Downloads directory, so a stored
     * "a/b.pdf" becomes "<Downloads>/a/b.pdf". The boolean result of File.delete is ignored, so a
     * file that is already gone does not stop the caller from removing its record.
     */
    public void deleteFile(DownloadData downloadData) {
        // 获取文件路径
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath()+ "/" +downloadData.getFilePath();
        // 创建文件对象
        File file = new File(filePath);
        file.delete();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_download;
    }

    private void initAdapter() {
        // Loads every stored record; an empty table gives an empty list and an empty screen.
        List<DownloadData> downloadDataList = LitePal.findAll(DownloadData.class);
        downloadAdapter = new DownloadAdapter(downloadDataList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(downloadAdapter);
        downloadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                DownloadData downloadData = downloadDataList.get(i);
                // In selection mode a tap only flips the check flag; otherwise the tap opens the
                // file.
                if (downloadData.isShow()){
                    downloadData.setCheck(!downloadData.isCheck());
                    baseQuickAdapter.notifyDataSetChanged();
                }else{
                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath()+ "/" +downloadData.getFilePath();
                    File file = new File(filePath);
                    // Takes the text after the last dot as the file type. For "report.v2.pdf" the
                    // result is "pdf". A name with no dot yields the whole name, which matches no
                    // case, so nothing happens. Matching ignores case.
                    String[] split = file.getName().split("\\.");
                    String result = split[split.length - 1];
                    switch (result.toLowerCase()){
                        case "apk":
                            installApk(filePath);
                            break;
                        case "pdf":
                            // The file is shared through the app's FileProvider under the
                            // authority "<package name>.fileprovider". The read-grant flag lets
                            // the chosen viewer app read that content URI.
                            Uri pdfUri = FileProvider.getUriForFile(mContext, getPackageName()+".fileprovider", file);
                            // 创建 Intent 对象，并设置动作为 ACTION_VIEW
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // 设置 Uri 和 MIME 类型
                            intent.setDataAndType(pdfUri, "application/pdf");
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                // 启动应用程序
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // 如果找不到支持打开 PDF 的应用程序，则提示用户安装相应的应用程序
                                ToastUtil.showShortToast("未找到可以打开PDF的应用，请安装PDF阅读器");
                            }
                            break;
                        case "jpg":
                        case "png":
                            // Images open inside the app in a dialog that takes the plain file
                            // path, so no content URI is needed.
                            BigImageDialog dialog = new BigImageDialog(mContext, file.getPath());
                            dialog.show();
                            break;
                        // Word and spreadsheet files go to openDoc, which chooses the MIME type
                        // from the extension.
                        case "docx":
                        case "doc":
                        case "xlsx":
                            openDoc(file);
                            break;
                    }
                }
            }
        });
    }

    //安装Apk文件
    public void installApk(String filePath) {
        // Hands the absolute path to InstallUtils. Only failure is reported to the user, with a
        // short toast.
        InstallUtils.installAPK(this, filePath, new InstallUtils.InstallCallBack() {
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
     * Chooses the MIME type from the lower-cased file name: ".docx" and ".xlsx" get their Office
     * Open XML types, and anything else, here ".doc", keeps "application/msword". For "Plan.XLSX"
     * the spreadsheet type is used.
     */
    private void openDoc(File pdfFile){
        Uri pdfUri = FileProvider.getUriForFile(mContext, getPackageName()+".fileprovider", pdfFile);
        // 创建 Intent 对象，并设置动作为 ACTION_VIEW
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 设置 Uri 和 MIME 类型
        String docName = pdfFile.getName().toLowerCase();
        String mimeType = "application/msword";
        if (docName.endsWith(".docx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (docName.endsWith(".xlsx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        intent.setDataAndType(pdfUri, mimeType);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // 启动应用程序
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 如果找不到可以打开该文件的应用程序，则提示用户
            ToastUtil.showShortToast("未找到可以打开PDF的应用，请安装PDF阅读器");
        }
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
