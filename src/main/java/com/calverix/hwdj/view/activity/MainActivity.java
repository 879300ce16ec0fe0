/*
 * Hosts the app's four bottom tabs and switches their fragments through a FragmentSwitchTool,
 * starting on the home tab. In initView it registers for EventBus, registers a logout broadcast
 * receiver, and copies the stored user id and phone into baseApp. It then builds the tabs,
 * requests permissions and creates the report folder. EventBus messages can open the login screen
 * or switch tabs, the logout broadcast finishes the activity, and onDestroy unregisters both
 * listeners. Pressing back twice within two seconds ends the process.
 */
package com.calverix.hwdj.view.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.PPayApp;
import com.calverix.hwdj.constant.CommonConstants;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.receiver.ITabFragment;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.utils.ToastUtils;
import com.calverix.hwdj.view.activity.login.LoginActivity;
import com.calverix.hwdj.view.fragment.HomeFragment;
import com.calverix.hwdj.view.fragment.InformationFragment;
import com.calverix.hwdj.view.fragment.MineFragment;
import com.calverix.hwdj.view.fragment.OrderFragment;
import com.calverix.hwdj.widgets.FragmentSwitchTool;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

public class MainActivity extends BaseActivity implements OnItemClickListener {

    // 首页
    @ViewInject(R.id.lil_home)
    private LinearLayout lilHome;
    @ViewInject(R.id.iv_home)
    private ImageView ivHome;
    @ViewInject(R.id.tv_home)
    private TextView tvHome;

    // 分析
    @ViewInject(R.id.lil_analyze)
    private LinearLayout lilAnaylze;
    @ViewInject(R.id.iv_analyze)
    private ImageView ivAnaylze;
    @ViewInject(R.id.tv_analyze)
    private TextView tvAnaylze;

    // 战报
    @ViewInject(R.id.lil_report)
    private LinearLayout lilReport;
    @ViewInject(R.id.iv_report)
    private ImageView ivReport;
    @ViewInject(R.id.tv_report)
    private TextView tvReport;

    // 我的
    @ViewInject(R.id.lil_mine)
    private LinearLayout lilMine;
    @ViewInject(R.id.iv_mine)
    private ImageView ivMine;
    @ViewInject(R.id.tv_mine)
    private TextView tvMine;

    public static boolean isForeground = false;
    private ITabFragment mTabFragment;

    public static final String MESSAGE_RECEIVED_ACTION = "com.calverix.hwdj.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Created in initView and used again by the EventBus handler to switch tabs by passing one of
     * the clickable tab layouts.
     */
    private FragmentSwitchTool tool;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint. It starts at 0,
     * so the first press always shows the hint, because the current time is far above 2000.
     */
    private long firstTime = 0;

    private SharedPreferences sp = null;
    /**
     * Non-null only after initLJReceiver has run; onDestroy unregisters it only when it is set.
     */
    private LJReceiver mLJReceiver;

    @Override
    protected void initView() {
        super.initView();
        // Paired with the isRegistered check and unregister in onDestroy.
        EventBus.getDefault().register(this);
        initLJReceiver();
        // Missing keys yield empty strings. GameListActivity treats an empty userId as logged out,
        // and the login event here checks userPhone the same way.
        sp = getSharedPreferences("HWDJ_User_Info", Context.MODE_PRIVATE);
        baseApp.userId = sp.getString("userId", "");
        baseApp.userPhone = sp.getString("account", "");
        LogUtils.e(TAG, "======baseApp.userId=======" + baseApp.userId);
        LogUtils.e(TAG, "=====baseApp.userPhone========" + baseApp.userPhone);
        tool = new FragmentSwitchTool(getSupportFragmentManager(), R.id.fl_content);
        // The clickable layouts, the icon and label pairs below and the fragment classes are all
        // given in the same order: home, analyze, report, mine.
        tool.setClickableViews(lilHome, lilAnaylze, lilReport, lilMine);

        tool.addSelectedViews(ivHome, tvHome)
                .addSelectedViews(ivAnaylze, tvAnaylze)
                .addSelectedViews(ivReport, tvReport)
                .addSelectedViews(ivMine, tvMine);
        tool.setFragments(HomeFragment.class, InformationFragment.class, OrderFragment.class, MineFragment.class);
        // Selects the home tab at start; it is the same call the REQUEST_CODE_HOME_ACTIVITY event
        // makes.
        tool.changeTag(lilHome);
        // 检查权限
        checkWritePermission();
        // 初始化文件夹
        initFiles();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Makes the status bar translucent so the layout can draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 接受通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG, "=============" + event.getMessage());
        // The login screen opens only when no phone is stored, so a user who is already logged in
        // stays on the current tab.
        if ("REQUEST_LOGIN_ACTIVITY".equals(event.getMessage())) {
            if (StringUtils.isEmptyAndNull(PPayApp.getInstance().userPhone))
                startActivity(new Intent(this, LoginActivity.class));
        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(event.getMessage())) {
            tool.changeTag(lilHome);
        } else if ("REQUEST_CODE_CHOOSE_ACTIVITY".equals(event.getMessage())) {
            LogUtils.e("lilAnaylze" + TAG, "=====lilHomelilHome========" + event.getMessage());
            tool.changeTag(lilAnaylze);
        }

    }

    @Override
    public void initFiles() {
        // Creates the report folder and any missing parent folders; the result of mkdirs is
        // ignored.
        File appDir = new File(CommonConstants.REPORT_FILE_PATH);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
    }

    private void checkWritePermission() {
        // Only READ_EXTERNAL_STORAGE is tested. If it is denied, the whole list below is requested
        // at once under request code 1112. If it is granted, none of the others are requested.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,
                    Manifest.permission.WRITE_APN_SETTINGS}, 1112);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second press
            // exits. Presses at 10000 ms and 12500 ms are 2500 ms apart, so the hint shows again
            // and firstTime becomes 12500.
            if (secondTime - firstTime > 2000) {                                                    //如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.showShortMessage(mContext, getString(R.string.exit_app));
                firstTime = secondTime;//更新firstTime
                return true;
            } else {                                                    //两次按键小于2秒时，退出应用
                // Finishes this screen, lets baseApp run exitApp, then System.exit(0) ends the
                // process, so the return below is not reached on this path.
                this.finish();
                baseApp.exitApp();
                System.exit(0);
            }
        }
        // Keys other than back, and nothing else, reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner, non-static class, so it can finish the enclosing activity directly.
     */
    class LJReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The filter built in initLJReceiver admits only ACTION_LOGIN_OUT, so this is the one
            // case that can arrive.
            switch (action) {
                case "ACTION_LOGIN_OUT":
                    LogUtils.e(TAG, "====退出登录");
                    MainActivity.this.finish();
                    break;
            }
        }
    }

    private void initLJReceiver() {
        mLJReceiver = new LJReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("ACTION_LOGIN_OUT");
        // Registered on this activity's context, so it must be unregistered in onDestroy before
        // the activity goes away.
        registerReceiver(mLJReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLJReceiver != null) {
            LogUtils.e(TAG, "销毁广播");
            unregisterReceiver(mLJReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onItemClick(Object o, int position) {

    }

    @Override
    public void alertShow(String message) {
        // Builds a dialog with the title, the message and one confirm button; this activity is the
        // item click listener, and its onItemClick does nothing.
        AlertView alertView = new AlertView("温馨提示", message, null, new String[]{"确定"}, null, this, AlertView.Style.Alert,
                this);
        alertView.show();
    }
}
