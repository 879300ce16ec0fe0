/*
 * Opens an agent page for the signed-in user in an X5 web view. initView turns on hardware
 * acceleration, builds the page address from HttpConstants.getDomain() with userid and userphone
 * as query parameters when both are set, and loads it. The back key walks the web view's history
 * before leaving the screen, and the web view is destroyed together with the activity.
 */
package com.calverix.hwdj.view.activity.mp;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.constant.HttpConstants;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.view.mydiv.X5WebView;

import org.xutils.view.annotation.ViewInject;

public class AgentCenterActivity extends BaseActivity{

    @ViewInject(R.id.x5_webview)
    private X5WebView mX5WebView;

    /**
     * Stays null when baseApp lacks a user id or phone, and that null is then what loadUrl
     * receives.
     */
    private String URl;//网页地址

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_agent_center;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_agent_center,R.mipmap.ic_back,this);

        initHardwareAccelerate();

        if (!StringUtils.isEmptyAndNull(baseApp.userId)&&!StringUtils.isEmptyAndNull(baseApp.userPhone)){
            // For user id 12 and phone 555 this gives the domain followed by
            // agent/agentIndex.aspx?userid=12&userphone=555.
            URl=HttpConstants.getDomain()+"agent/agentIndex.aspx?userid="+baseApp.userId+"&userphone="+baseApp.userPhone;
        }
        LogUtils.e(TAG,"------URl------"+URl);

        mX5WebView.loadUrl(URl);//加载url
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_left:
            case R.id.lil_left://返回键
                finish();
                break;
        }
    }

    /**
     * 硬件加速初始化
     */
    private void initHardwareAccelerate(){
        try
        {
            // Build.VERSION.SDK is a string, so it is parsed before being compared with HONEYCOMB;
            // any parse or window error is swallowed and setup goes on without the flag.
            if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.HONEYCOMB)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }catch(Exception e){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves one page back inside the web view and consumes the key while history exists;
        // only with no history does default handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mX5WebView != null && mX5WebView.canGoBack()) {
                mX5WebView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the base class finishes its own destruction.
        if (mX5WebView!=null) mX5WebView.destroy();
        super.onDestroy();
    }
}
