package com.calverix.hwdj.view.activity.login;

import android.view.View;
import android.webkit.WebView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.constant.HttpConstants;

import org.xutils.view.annotation.ViewInject;

/**
 * 隐私政策
 */
public class UserPrivacyActivity extends BaseActivity {

    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("隐私政策", R.mipmap.ic_back, this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(HttpConstants.getDomain() + "userprivacy.aspx");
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
