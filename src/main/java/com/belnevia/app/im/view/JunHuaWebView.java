/*
 * Configures its settings and clients in the constructor. A WebChromeClient forwards each received
 * page title to the optional WebViewCallBack, and addJavaScript exposes a Java object to page
 * scripts under JS_NAME.
 */
package com.belnevia.app.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the app's h5 pages: JavaScript on, links open inside, page titles reported to the
 * callback, and the bridge object registered under the name the pages call (window.belnevia).
 */
public class JunHuaWebView extends WebView {

    private static final String JS_NAME = "belnevia";

    private WebViewCallBack mWebViewCallBack;

    public interface WebViewCallBack {
        void onTitleChange(String title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JunHuaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps navigation inside this view instead of handing links
        // to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The callback may be set later or never; titles received before then are dropped.
                if (mWebViewCallBack != null) {
                    mWebViewCallBack.onTitleChange(title);
                }
            }
        });
    }

    public void setWebViewCallBack(WebViewCallBack webViewCallBack) {
        mWebViewCallBack = webViewCallBack;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavaScript(Object jsObject) {
        // On API 17 and later, only methods annotated with @JavascriptInterface are callable from
        // pages, and the object appears to scripts only after the next page load.
        addJavascriptInterface(jsObject, JS_NAME);
    }
}
