/*
 * Hosts a WebView that loads one page with request-level ad filtering and element removal after
 * each load. initData attaches the clients in setClient first, then downlaodRules reads a rule
 * list from app storage into the shared AdBlocker and only afterwards starts the load. During
 * loading, shouldInterceptRequest asks that AdBlocker about every resource URL and replaces
 * matches with an empty response. When a page finishes, injectAdCleanerJS pushes the AdBlocker's
 * element selectors into the page as a script, while both clients drive the ProgressBar.
 */
package com.belsaro.dinyan.fragment;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calbevik.common.base.BaseFragment;
import com.calbevik.common.util.ToastUtil;
import com.belsaro.dinyan.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewFragment extends BaseFragment {
    public static final boolean USE_EXTERNAL_ADBLOCKENGINE = true; // 使用第三方广告拦截规则
    public static final boolean SITEKEYS_WHITELISTING = true;
    String path;
    private WebView webView;
    private ProgressBar pg1;
    /**
     * Shared by the request filter and the element cleaner; loadRules fills it before the first
     * page load, so both work from the same rule set.
     */
    private AdBlocker adBlocker = new AdBlocker();
    private int progress = 0;

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initView() {
        webView = fvbi(R.id.webview1);
        pg1 = fvbi(R.id.progressBar1);
    }

    @Override
    protected void initData() {
        // Clients must be attached before downlaodRules calls loadUrl; otherwise the first page's
        // requests would skip the ad filter and its finish would not inject the cleaner.
        setClient();
        downlaodRules("http://gangjinwangcn.com/m/htlm/467/1/1.html");
    }

    private void setClient() {
        // WebView设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 是否允许执行js，默认为false
        webSettings.setDomStorageEnabled(true); // 是否开启本地DOM存储
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webSettings.setUseWideViewPort(true);// 设置webview推荐使用的窗口。
        webSettings.setLoadWithOverviewMode(true); //加载进来的页面自适应手机屏幕
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //混合内容模式
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " MyAppWebView");
        webView.clearCache(true);
        webView.setSoundEffectsEnabled(false);

        // 设置自定义WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar again, so a partial update arriving after
                // completion makes it visible once more.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
        });

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // 在WebViewClient中处理URL请求
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // 处理HTTP/HTTPS请求
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    ToastUtil.showShortToast("未知协议拦截");
                    // 处理未知协议的URL
                    Log.w("WebView", "未知协议拦截: " + url);
                }
                // Because both branches return true, the WebView never navigates on its own:
                // http(s) goes through the explicit loadUrl above and other schemes go nowhere.
                return true; // 返回true表示已处理URL
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Runs for every resource request on a WebView worker thread, and the decision
                // rests entirely on AdBlocker.shouldBlock for the full URL string.
                if (adBlocker.shouldBlock(url)) {
                    Log.d("adBlocker", "拦截广告: " + url);
                    // A blocked request gets an empty text body instead of reaching the network.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
                }
                return super.shouldInterceptRequest(view, request);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pg1.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                pg1.setVisibility(View.GONE);
                // Runs after every finished load, including pages reached by link clicks, so each
                // one gets the cleaner script.
                injectAdCleanerJS();
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                Log.e("WebViewError", "加载失败: " + error.toString());
            }
        });
    }

    /**
     * 读取本地规则文件并加载页面
     * @param url 要加载的url
     */
    public void downlaodRules(String url) {
        // Resolves to easylist.txt in the app-specific external Downloads directory; nothing here
        // creates that file.
        path = String.format("%s/%s.txt", getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString(), "easylist");

        File file = new File(path);

        InputStream inputStream = null;

        // Any IOException, a missing file included, still loads the page, just without new rules.
        try {
            // 打开文件输入流
            inputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            List<String> rules = new ArrayList<>();
            String line;

            // 逐行读取文件内容
            while ((line = reader.readLine()) != null) {
                // Every line is kept exactly as read, blank and comment lines included; loadRules
                // decides how to interpret them.
                rules.add(line);
            }
            reader.close();
            inputStream.close();
            // Rules go in before loadUrl so the first page's requests are already filtered.
            adBlocker.loadRules(rules);
            webView.loadUrl(url);
        } catch (IOException e) {
            webView.loadUrl(url);
            Log.e("webviewFragment", e.getMessage());
        }
    }

    // 下载规则并加载页面
    private void downloadRulesAndLoadPage(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://easylist-downloads.adblockplus.org/easylistchina+easylist.txt")
                .build();

        Executors.newSingleThreadExecutor().execute(() -> {
            try (Response response = client.newCall(request).execute()) {
                if (response.body() != null) {
                    String[] lines = response.body().string().split("\n");
                    List<String> rules = new ArrayList<>();
                    for (String line : lines) {
                        if (!line.trim().isEmpty()) {
                            rules.add(line.trim());
                        }
                    }
                    adBlocker.loadRules(rules);
                    getActivity().runOnUiThread(() -> webView.loadUrl(url));
                }
            } catch (Exception e) {
                Log.e("webviewFragment", e.getMessage());
                e.printStackTrace();
            }
        });
    }

    // JS注入，移除广告元素
    private void injectAdCleanerJS() {
        // 生成包含所有选择器的CSS查询
        List<String> selectors = adBlocker.getElementSelectors();
        // Builds the body of a JS array literal, e.g. selectors .ad and a[href='x'] become
        // '.ad','a[href=\'x\']'; an empty list gives an empty array, so nothing is removed.
        StringBuilder selectorString = new StringBuilder();
        for (int i = 0; i < selectors.size(); i++) {
            // 转义后放入JS单引号字符串
            selectorString.append("'").append(selectors.get(i).replace("\\", "\\\\").replace("'", "\\'")).append("'");
            if (i != selectors.size() - 1) {
                selectorString.append(",");
            }
        }
        // The script removes matches once, then a MutationObserver on body repeats the sweep
        // whenever children are added or removed anywhere below it, catching elements inserted
        // later by scripts.
        String js = "(function() {\n" +
                "    const selectors = [" + selectorString.toString() + "];\n" +
                "    selectors.forEach(sel => {\n" +
                "        document.querySelectorAll(sel).forEach(el => el.remove());\n" +
                "    });\n" +
                "    const observer = new MutationObserver(() => {\n" +
                "        selectors.forEach(sel => {\n" +
                "            document.querySelectorAll(sel).forEach(el => el.remove());\n" +
                "        });\n" +
                "    });\n" +
                "    observer.observe(document.body, { childList: true, subtree: true });\n" +
                "})();";

        webView.evaluateJavascript(js, null);
    }

}
