/*
 * Web screen titled as an event detail. Its URL is the String passed as the single IntentUtil
 * extra, and any other type throws ClassCastException.
 */
package com.calverix.hwdj.view.activity.home;

import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.view.activity.WebPageActivity;

/**
 * 轮播图详情 显示 banner 的 h5url
 */
public class BannerActivity extends WebPageActivity {

    @Override
    protected String getPageTitle() {
        return "活动详情";
    }

    @Override
    protected String getPageUrl() {
        return (String) IntentUtil.get().getActvityObj(this);
    }
}
