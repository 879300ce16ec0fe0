/*
 * Passes the String URL from the IntentUtil extra to whichever app handles it through ACTION_VIEW.
 * It then finishes at once, so this screen does not stay in the back stack.
 */
package com.calverix.hwdj.view.activity.home;

import android.content.Intent;
import android.net.Uri;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;

/**
 * 用房间的 loginulr 打开王者荣耀, 然后关闭
 */
public class OpenWzGameActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_game;
    }

    @Override
    protected void initView() {
        super.initView();
        String loginulr = (String) IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG, "------loginulr------" + loginulr);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginulr));
        // FLAG_ACTIVITY_NEW_TASK lets the opened app run in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
