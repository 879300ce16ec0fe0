/*
 * Web screen titled as the user agreement; it loads userprotocol.aspx appended to
 * HttpConstants.getDomain, which ends with "/".
 */
package com.calverix.hwdj.view.activity.login;

import com.calverix.hwdj.constant.HttpConstants;
import com.calverix.hwdj.view.activity.WebPageActivity;

/**
 * 用户协议
 */
public class UserProtocolActivity extends WebPageActivity {

    @Override
    protected String getPageTitle() {
        return "用户协议";
    }

    @Override
    protected String getPageUrl() {
        return HttpConstants.getDomain() + "userprotocol.aspx";
    }
}
