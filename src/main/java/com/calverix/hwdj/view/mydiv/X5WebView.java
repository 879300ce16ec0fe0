/*
 * A WebView in which both constructors apply the same settings: JavaScript on and a default
 * WebViewClient.
 */
package com.calverix.hwdj.view.mydiv;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页控件：腾讯 X5 内核要在运行时下载，这里用系统 WebView，
 * 打开 JavaScript，页面内的跳转留在本控件中加载
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    /**
     * Both constructors call this, so a view built in code and one inflated from XML get the same
     * settings.
     */
    private void initWebViewSettings() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
