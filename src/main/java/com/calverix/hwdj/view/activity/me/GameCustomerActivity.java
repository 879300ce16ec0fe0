/*
 * Web screen titled as customer service; it loads customer.aspx appended to
 * HttpConstants.getDomain, which ends with "/".
 */
package com.calverix.hwdj.view.activity.me;

import com.calverix.hwdj.constant.HttpConstants;
import com.calverix.hwdj.view.activity.WebPageActivity;

/**
 * 客服中心
 */
public class GameCustomerActivity extends WebPageActivity {

    @Override
    protected String getPageTitle() {
        return "客服中心";
    }

    @Override
    protected String getPageUrl() {
        return HttpConstants.getDomain() + "customer.aspx";
    }
}
