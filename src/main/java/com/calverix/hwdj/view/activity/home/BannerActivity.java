package com.calverix.hwdj.view.activity.home;

import android.view.View;
import android.webkit.WebView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 轮播图详情 显示 banner 的 h5url
 */
public class BannerActivity extends BaseActivity {

    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("活动详情", R.mipmap.ic_back, this);
        String h5url = (String) IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG, "------h5url------" + h5url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(h5url);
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
