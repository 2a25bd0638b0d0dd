/*
 * Shows a non-cancelable progress dialog and downloads one URL with OkHttp on a new background
 * thread, streaming the body to a file. The target name gets the URL's extension added when it is
 * missing, and the directory is created if needed. Progress and results are posted back to the
 * Activity's UI thread. On success or failure the dialog closes, and then either the listener is
 * told or, with no listener, the APK is installed or a failure toast is shown.
 */
package com.calbevik.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.DownloadListener;
import com.calbevik.common.util.ToastUtil;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.maning.updatelibrary.InstallUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载弹窗：显示进度，下载完成后关闭。
 * (Activity, url)：下载更新安装包并安装；(Activity, url, dir, fileName, listener)：下载文件到指定目录并回调。
 */
public class DownloadDialog extends Dialog {

    private final Activity activity;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final DownloadListener downloadListener;
    /**
     * Updated only on the UI thread, through runOnUiThread.
     */
    private NumberProgressBar npbDownload;

    /**
     * 下载安装包，完成后安装
     */
    public DownloadDialog(Activity activity, String url) {
        // Writes to the app's external Downloads directory with a name built from the current time
        // in milliseconds, so each update download creates a new file.
        this(activity, url, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString(),
                "update_" + System.currentTimeMillis() + ".apk", null);
    }

    public DownloadDialog(Activity activity, String url, String dirPath, String fileName, DownloadListener downloadListener) {
        super(activity, R.style.mydialog);
        this.activity = activity;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadListener = downloadListener;
        setContentView(R.layout.dialog_download_layout);
        npbDownload = findViewById(R.id.npb_download);
        TextView tvContent = findViewById(R.id.tv_progress_content);
        tvContent.setText("正在下载，请稍后...");
        npbDownload.setMax(100);
        npbDownload.setProgress(0);
        // Neither back nor outside taps close it; only onSuccess or onFail dismiss the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The dialog is shown before the thread starts, so progress updates reach a dialog that is
        // already on screen.
        super.show();
        // Each call to show starts another download thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    /**
     * 文件名不以链接里的后缀结尾时加上该后缀（默认文件名 "yyyy-MM-dd HH.mm.ss" 本身含点）
     */
    private File getTargetFile() {
        String name = fileName;
        String path = url;
        // Any query string is cut off before the extension is read.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // The last path segment is used. With no slash, lastIndexOf gives -1 and the whole path is
        // kept.
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        // The comparison ignores case. For example, name "report" with a URL ending "/doc.pdf?v=2"
        // becomes "report.pdf", while "update_1.apk" already ends in ".apk" and stays unchanged. A
        // segment with no dot adds nothing.
        if (dot >= 0 && !name.toLowerCase().endsWith(last.substring(dot).toLowerCase())) {
            name = name + last.substring(dot);
        }
        File dir = new File(dirPath);
        // Missing parent directories are created here. If that fails, opening the output stream
        // throws and the IOException path runs.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    private void download() {
        // An empty or null URL fails at once, without any request.
        if (TextUtils.isEmpty(url)) {
            onFail();
            return;
        }
        File file = getTargetFile();
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response on every path, including the early return.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as failure; no file has been written yet.
            if (!response.isSuccessful() || body == null) {
                onFail();
                return;
            }
            // contentLength is -1 when the server gives no length.
            long total = body.contentLength();
            long current = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    // With an unknown length, progress updates are skipped, so the bar jumps from
                    // 0 to 100 on success.
                    if (total > 0) {
                        // Computed in long to avoid int overflow. For example, 4096 of 8192 bytes
                        // gives 50.
                        final int progress = (int) (current * 100 / total);
                        // A final copy of progress is posted because views may only be touched on
                        // the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                npbDownload.setProgress(progress);
                            }
                        });
                    }
                }
            }
            // Reached only after both streams are closed, so the file is complete when its path is
            // reported.
            onSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted before failure is reported.
            file.delete();
            onFail();
        }
    }

    private void onSuccess(final String path) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                npbDownload.setProgress(100);
                dismiss();
                // A listener takes precedence; installation happens only in update mode, where
                // there is no listener.
                if (downloadListener != null) {
                    downloadListener.downloadSuccess(path);
                } else {
                    installApk(path);
                }
            }
        });
    }

    private void onFail() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
                // Failure goes either to the listener or to a toast, never both.
                if (downloadListener != null) {
                    downloadListener.downlaodFail();
                } else {
                    ToastUtil.showShortToast("下载失败");
                }
            }
        });
    }

    //安装Apk文件
    private void installApk(String filePath) {
        // Only install failure has an effect, showing a toast; success needs no action.
        InstallUtils.installAPK(activity, filePath, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.showShortToast("安装失败");
            }
        });
    }
}
