/*
 * Loads a promotion link into a page's WebView and later blanks it. The shared instance remembers
 * only the last WebView given to initWebView, so destroy acts on that one.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 推广 WebView：在页面的 WebView 里打开后台下发的推广链接
 */
public class WebAdUtil {

    /**
     * Lazily created on the first getInstance call and kept for the life of the process.
     */
    private static WebAdUtil instance;

    /**
     * The last WebView passed to initWebView; destroy only reaches this one.
     */
    private WebView webView;

    public static WebAdUtil getInstance() {
        if (instance == null) {
            instance = new WebAdUtil();
        }
        return instance;
    }

    /**
     * metrics、appId、channel、appName 是推广数据的上下文，页面加载只用 putLink
     */
    public void initWebView(WebView webView, Context context, DisplayMetrics metrics, String putLink, String appId, String channel, String appName) {
        // A null WebView or an empty link returns early and keeps any previously remembered
        // WebView.
        if (webView == null || putLink == null || putLink.isEmpty()) {
            return;
        }
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on before the page loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(putLink);
    }

    /**
     * 停止加载并清空页面，WebView 属于页面布局，之后还可以再次 initWebView
     */
    public void destroy() {
        if (webView != null) {
            webView.stopLoading();
            // Loading about:blank clears the visible page and leaves the WebView itself usable.
            webView.loadUrl("about:blank");
            webView = null;
        }
    }
}
