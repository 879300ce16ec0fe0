/*
 * Base screen that shows a title bar and a WebView loading the page a subclass names. Subclasses
 * supply only getPageTitle and getPageUrl. initView sets the title with a back icon, enables
 * JavaScript and loads the URL, and onClick closes the screen when either back view is tapped.
 */
package com.calverix.hwdj.view.activity;

import android.view.View;
import android.webkit.WebView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.utils.LogUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 网页界面: 标题栏 + WebView, 子类给出标题和地址
 */
public abstract class WebPageActivity extends BaseActivity {

    @ViewInject(R.id.web_view)
    private WebView webView;

    protected abstract String getPageTitle();

    protected abstract String getPageUrl();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getPageTitle(), R.mipmap.ic_back, this);
        // getPageUrl is called twice, here for the log and again for the load, so it should return
        // the same value both times.
        LogUtils.e(TAG, "------url------" + getPageUrl());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getPageUrl());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.lil_left://返回键
                finish();
                break;
        }
    }
}
