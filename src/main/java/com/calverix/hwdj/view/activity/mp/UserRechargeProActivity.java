/*
 * Web screen titled as the recharge agreement; it loads rechargepro.aspx appended to
 * HttpConstants.getDomain, which ends with "/".
 */
package com.calverix.hwdj.view.activity.mp;

import com.calverix.hwdj.constant.HttpConstants;
import com.calverix.hwdj.view.activity.WebPageActivity;

/**
 * 充值协议
 */
public class UserRechargeProActivity extends WebPageActivity {

    @Override
    protected String getPageTitle() {
        return "充值协议";
    }

    @Override
    protected String getPageUrl() {
        return HttpConstants.getDomain() + "rechargepro.aspx";
    }
}
