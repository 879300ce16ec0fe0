/*
 * Web screen titled as the privacy policy; it loads userprivacy.aspx appended to
 * HttpConstants.getDomain, which ends with "/".
 */
package com.calverix.hwdj.view.activity.login;

import com.calverix.hwdj.constant.HttpConstants;
import com.calverix.hwdj.view.activity.WebPageActivity;

/**
 * 隐私政策
 */
public class UserPrivacyActivity extends WebPageActivity {

    @Override
    protected String getPageTitle() {
        return "隐私政策";
    }

    @Override
    protected String getPageUrl() {
        return HttpConstants.getDomain() + "userprivacy.aspx";
    }
}
