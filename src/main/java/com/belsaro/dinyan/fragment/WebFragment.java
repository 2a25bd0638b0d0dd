/*
 * Hosts a browser tab in a WebView. It loads a given URL and records each page's title, unless
 * incognito, in history. It shows a progress bar and reports back and forward availability once a
 * page finishes loading. Downloads go to the system DownloadManager when storage permission is
 * held and are recorded as DownloadData rows. After each full load, and on tapping the video
 * label, the page is fetched again with OkHttp and URL-like strings are pulled from it. If any
 * contains ".m3u8", VideoActivity opens with them. isToVideo blocks further opens until onResume
 * clears it. Non-http pages and pages on a listed website skip the scan and hide the label.
 */
package com.belsaro.dinyan.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.model.website.WebSiteData;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;
import com.belsaro.dinyan.TKLApplication;
import com.belsaro.dinyan.activity.VideoActivity;
import com.belsaro.dinyan.data.DownloadData;
import com.belsaro.dinyan.data.VideoData;
import com.belsaro.dinyan.data.WebHistroyData;
import com.belsaro.dinyan.myinterface.WebBackOrForwardListener;
import com.belsaro.dinyan.util.WebPageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebFragment extends BaseFragment {
    /**
     * Starts as the URL given to the constructor and is overwritten with the current page URL at
     * each full load, so the video label scans the page now shown.
     */
    private String browserUrl;
    public WebView webView;
    private ProgressBar pg1;
    private EditText edtUrl;
    private TextView tvVideo;
    /**
     * Null when the no-argument constructor is used; onProgressChanged checks before calling it.
     */
    private WebBackOrForwardListener webBackOrForwardListener;

    /**
     * No-argument constructor for framework recreation; browserUrl and the listener stay null in
     * that case, and navigation state is then not reported.
     */
    public WebFragment() {

    }

    /**
     * Stores the start URL and the navigation listener; both are used only after initView and
     * initData have run.
     */
    public WebFragment(String url, WebBackOrForwardListener webBackOrForwardListener) {
        this.browserUrl = url;
        this.webBackOrForwardListener = webBackOrForwardListener;
    }

    @Override
    protected void initView() {
        webView = fvbi(R.id.webview1);
        pg1 = fvbi(R.id.progressBar1);
        edtUrl = fvbi(R.id.edt_url);
        tvVideo = fvbi(R.id.tv_video);
    }

    @Override
    protected void initData() {
        initWebView();
    }

    @Override
    protected void initClick() {
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescans the current page; returns at once if a video screen was already opened
                // since the last resume.
                getmessage(browserUrl);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE plus clearCache(true) makes pages load from the network rather than from
        // stored copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.setSoundEffectsEnabled(false);
        webView.loadUrl(browserUrl);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // 当下载的内容是文件时会回调此接口
                // 1.url为文件的下载地址。
                // 2.userAgent为请求网络必要参数。
                // 3.contentDisposition为http/https响应头。
                // 4.mimetype为资源的媒体类型（ MIME 类型）。
                // 5.contentLength为文件长度。
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // This branch only requests the permission with request code 1; the current
                    // download is not started here.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    startDownload(mContext, url);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://")) { //如果是微信协议
                    Intent gotoWechent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    //打开微信
                    startActivity(gotoWechent);
                    return true;
                } else {
                    return false;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                edtUrl.setText(title);
                // The page goes into slot 0 of WebPageUtil on every title, while history rows are
                // written only outside incognito mode.
                WebPageUtil.setWebPage(0, title, view.getUrl());
                if (!TKLApplication.getInstance().isIncognitoMode()) {
                    new WebHistroyData(title, view.getUrl()).save();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Full progress is the point where back and forward state is reported, browserUrl
                // is updated and the page is scanned for video links.
                if (newProgress == 100) {
                    if (webBackOrForwardListener != null) {
                        webBackOrForwardListener.canGoBack(webView.canGoBack());
                        webBackOrForwardListener.canGoForward(webView.canGoForward());
                    }
                    browserUrl = view.getUrl();
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                    // Progress can reach 100 more than once for one page, so several scans may
                    // run; the isToVideo check on the UI thread keeps them from opening more than
                    // one video screen.
                    getmessage(view.getUrl());
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true after result.cancel consumes JS dialogs, so none are shown and the
                // page goes on as if each was dismissed.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Cancelling makes the page's confirm() return false without any dialog being
                // shown.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Cancelling makes the page's prompt() return null without showing an input
                // dialog.
                result.cancel();
                return true;
            }
        });
    }

    /**
     * The file name is the text after the last '/'. For example, "x/y/b.apk" is saved as
     * "com.belsaro.dinyan/b.apk" under the public Downloads folder. String.split drops trailing
     * empty pieces, so "x/y/" gives "y", and any query string stays in the name.
     */
    public void startDownload(Context context, String fileUrl) {
        DownloadData downloadData = new DownloadData();
        ToastUtil.showShortToast("开始下载");
        // 启动下载
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("下载文件");
        request.setDescription("文件下载中...");
        String[] split = fileUrl.split("/");
        String s = "com.belsaro.dinyan" + "/" + split[split.length - 1];
        downloadData.setFilePath(s);
        downloadData.setUrl(fileUrl);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, s);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The id from enqueue is stored with the URL and relative path in the saved DownloadData
        // row.
        long id = downloadManager.enqueue(request);
        downloadData.setDownloadId(id);
        downloadData.save();
    }

    /**
     * Set on the UI thread when VideoActivity is opened and cleared in onResume. While it is set,
     * every scan returns at once.
     */
    private boolean isToVideo;

    private void getmessage(String url) {
        if (isToVideo) {
            return;
        }
        // The "http" prefix also covers https; other schemes such as file or about hide the label
        // and skip the scan.
        if (!url.startsWith("http")) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvVideo.setVisibility(View.GONE);
                    }
                });
            }
            return;
        }
        // With no website list loaded, nothing is scanned.
        if (CApplication.getInstance().webSiteDataList == null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvVideo.setVisibility(View.GONE);
                    }
                });
            }
            return;
        }
        for (WebSiteData webSiteData : CApplication.getInstance().webSiteDataList) {
            // A plain substring test: any URL whose text contains a listed address counts as that
            // site, and the label is hidden without a network fetch.
            if (url.contains(webSiteData.getWebsiteAddress())) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvVideo.setVisibility(View.GONE);
                        }
                    });
                }
                return;
            }
        }
        // A new client is built per scan. Its callbacks run off the main thread, which is why
        // every view change below goes through runOnUiThread and checks that the fragment is still
        // attached.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvVideo.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The regex matches a backslash followed by a slash, turning escaped "\/" from
                    // JSON or script text into "/". For example, "a\/b.m3u8" becomes "a/b.m3u8",
                    // so the URL matcher sees whole links.
                    String htmlContent = response.body().string().replaceAll("\\\\/", "/");
                    List<String> extractedLinks = extractLinks(htmlContent);
                    if (extractedLinks != null && extractedLinks.size() > 0) {
                        // A set, so a link repeated on the page is passed on only once.
                        Set<String> videoPath = new HashSet<>();
                        for (String s : extractedLinks) {
                            if (s.contains(".m3u8")) {
                                videoPath.add(s);
                            }
                        }
                        // Built for every successful scan but handed to VideoActivity only when at
                        // least one .m3u8 link was found.
                        VideoData videoData = new VideoData();
                        videoData.setVideoUrls(videoPath);
                        if (videoPath.size() > 0) {
                            Log.e("videoPath", new Gson().toJson(videoPath));
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked and set on the UI thread, so of several scans
                                        // of one page only the first opens the video screen.
                                        if (isToVideo) {
                                            return;
                                        }
                                        isToVideo = true;
                                        tvVideo.setVisibility(View.VISIBLE);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data", videoData);
                                        toClass(VideoActivity.class, bundle);
                                    }
                                });
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvVideo.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvVideo.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvVideo.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Collects every match of Android's WEB_URL pattern in order, duplicates included; the result
     * is an empty list, not null, when nothing matches.
     */
    private List<String> extractLinks(String html) {
        List<String> links = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(html);
        while (matcher.find()) {
            links.add(matcher.group());
        }

        return links;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_web;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag on resume lets the page be scanned again after returning from
        // VideoActivity.
        isToVideo = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
