/*
 * Base activity that runs a fixed setup sequence for subclasses. onCreate calls initData, then
 * loads getLayoutResId through the overridden setContentView. That method injects xUtils views,
 * fills the shared fields and the dialog, and then calls initView and initListener. The setTitle
 * family fills an optional title bar found by the rl_title id, showing or hiding each slot by
 * whether its resource id or text is empty. Lifecycle hooks register the activity with the app
 * object on resume, unregister it on destroy, and hide the soft keyboard on pause or on a touch
 * that reaches the activity.
 */
package com.calverix.hwdj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.constant.CommonConstants;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.view.mydiv.IosAlertDialog;

import java.io.File;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so one Intent is shared by every BaseActivity instance; each setContentView replaces
     * it, and the confirm handlers of the navigating alerts call setClass on whichever one is
     * current.
     */
    private static Intent intent;
    public IosAlertDialog myDialog;
    public View titleView;
    protected String TAG;//定义一个tag 可以在控制台区分 未见名知意 直接用自身类名字显示
    /**
     * Holds the application context, not the activity, and stays null until setContentView runs,
     * so it is still null inside initData.
     */
    public Context mContext = null;
    public PPayApp baseApp;
    protected boolean ISisExternalSkin;

    //下面的了类型 全是公用的 、可以修改
    protected Typeface mTfRegular; //体常用的
    /**
     * Loaded together with mTfRegular in setContentView, so both are null during initData.
     */
    protected Typeface mTfLight;//简单轻
    protected Typeface mTfxxx;

    //创建当前登录账号的报告文件目录
    public void initFiles() {
        // The account name is appended to REPORT_FILE_PATH with no separator added, so that
        // constant must end in one for the account to become a subdirectory; mkdirs also creates
        // missing parents, and its boolean result is ignored, so a failed creation passes without
        // notice.
        if (!new File(CommonConstants.REPORT_FILE_PATH + CommonConstants.mLoginAccount).exists()) {
            new File(CommonConstants.REPORT_FILE_PATH + CommonConstants.mLoginAccount).mkdirs();
        }
    }

    /**
     * Read once in onCreate and handed to setContentView, which triggers the rest of the setup.
     */
    protected abstract int getLayoutResId();//默认获取布局 必须实现的

    protected void clickListen(View v) {//点击事件 子类可重写
    }

    protected void initListener() {
    }

    protected void initView() {
    }

    /**
     * Runs from onCreate before the layout is set, so injected views, mContext, baseApp, myDialog
     * and the typefaces are not ready yet; savedInstanceState is null on a fresh start.
     */
    protected void initData(Bundle savedInstanceState) {

    }


    public BaseActivity() {
        // Resolved at runtime, so a subclass named MainActivity logs as MainActivity, and an
        // anonymous subclass gets an empty string.
        this.TAG = this.getClass().getSimpleName();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every call runs the full setup below, so calling setContentView again re-injects views,
        // rebuilds the dialog and runs initView and initListener a second time.
        super.setContentView(layoutResID);
        // Binds the subclass's annotated fields to the layout just set; it must follow
        // super.setContentView because those views do not exist before it.
        x.view().inject(this);
        this.mContext = this.getApplicationContext();
        this.baseApp = PPayApp.getInstance();
        intent = new Intent();
        //设置title
        titleView = findViewById(R.id.rl_title); // 标题 默认规定一个 rl_title 的id
        mTfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"); //体常用的
        mTfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        // One dialog per setContentView, reused by every alert helper, so a later alert
        // reconfigures the same instance.
        myDialog = new IosAlertDialog(this).builder();

        // Runs after injection and field setup, so initView can use injected views, and
        // initListener then sees whatever initView prepared.
        initView();
        initListener();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        this.setContentView(this.getLayoutResId());

    }

    public <T extends View> T findView(View parent, int id) {
        // Unchecked cast: the type comes from the caller's assignment, so a mismatch fails there
        // with ClassCastException, not here; an id absent from parent yields null.
        return (T) parent.findViewById(id);
   }

    /**
     * Slot views are looked up again on every setTitle call; these fields only keep the last
     * lookup.
     */
    private TextView mLeftTv, mRightTv, mTitleTv;
    private ImageView mLeftIv, mRightIv, mTitleIv;
    private LinearLayout mLeftLil;

    /**
     * 设置头部标题
     *
     * @param leftres    左边的文字
     * @param leftImage  左边的图标
     * @param listener   点击事件
     */
    public void setTitle(int leftres, int leftImage, View.OnClickListener listener) {
        // Left text id 0 hides the text; the icon is set whatever its value, and both the text and
        // the left area get the listener. Example: setTitle(0, icon, l) hides the text, yet the
        // left area stays clickable.
        if (titleView != null) { // 先判是否在include一个RelativeLayout RelativeLayout名字为  rl_title
            mLeftTv = findView(titleView, R.id.tv_left);// 左边的文字
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标
            mLeftLil = findView(titleView, R.id.lil_left);// 左边的点击区域
            if (leftres == 0) mLeftTv.setVisibility(View.GONE);
            else {
                mLeftTv.setVisibility(View.VISIBLE);
                mLeftTv.setText(leftres);
            }
            mLeftIv.setImageResource(leftImage);
            mLeftTv.setOnClickListener(listener);
            mLeftLil.setOnClickListener(listener);

        }
    }

    /**
     * 设置头部标题
     *
     * @param leftres    左边的文字
     * @param leftImage  左边的图标
     * @param rigthTest  右边的文字
     * @param listener   点击事件
     */
    public void setTitle(String leftres, int leftImage, String rigthTest, View.OnClickListener listener) {
        if (titleView != null) { // 先判是否在include一个RelativeLayout RelativeLayout名字为  rl_title
            mLeftTv = findView(titleView, R.id.tv_left);// 左边的文字
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标
            mLeftLil = findView(titleView, R.id.lil_left);// 左边的点击区域

            mRightTv = findView(titleView, R.id.tv_right);// 右边的文字
            // Right text is shown and made clickable only when non-empty; the left text is hidden
            // when empty but, unlike the int variant, gets no listener of its own, only the left
            // area does.
            if (StringUtils.isEmpty(rigthTest)) mRightTv.setVisibility(View.GONE);
            else {
                mRightTv.setVisibility(View.VISIBLE);
                mRightTv.setOnClickListener(listener);
                mRightTv.setText(rigthTest);
            }
            if (StringUtils.isEmpty(leftres)) mLeftTv.setVisibility(View.GONE);
            else {
                mLeftTv.setVisibility(View.VISIBLE);
                mLeftTv.setText(leftres);
            }
            mLeftIv.setImageResource(leftImage);
            mLeftLil.setOnClickListener(listener);

        }
    }
    /**
     * 设置头部标题
     *
     * @param leftres   左边的文字
     * @param leftImage 左边的图标
     * @param listener 点击事件
     */
    public void setTitle(String leftres, int leftImage, View.OnClickListener listener) {
        if (titleView != null) { // 先判是否在include一个RelativeLayout RelativeLayout名字为  rl_title
            mLeftTv = findView(titleView, R.id.tv_left);// 左边的文字
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标
            mLeftLil = findView(titleView, R.id.lil_left);// 左边的点击区域
            // Same as the String variant above minus the right text, but the left text check uses
            // isEmptyAndNull instead of isEmpty.
            if (StringUtils.isEmptyAndNull(leftres)) mLeftTv.setVisibility(View.GONE);
            else {
                mLeftTv.setVisibility(View.VISIBLE);
                mLeftTv.setText(leftres);
            }
            mLeftIv.setImageResource(leftImage);
            mLeftLil.setOnClickListener(listener);

        }
    }

    /**
     * 设置头部标题
     *
     * @param titleRes   中间的文字
     * @param leftImage  左边的图标
     * @param rightImage 右边的图标
     * @param listener   点击事件
     */
    public void setTitle(int titleRes, int leftImage, int rightImage, View.OnClickListener listener) {

        // Each of the three slots is hidden when its id is 0 and otherwise shown; the listener
        // goes only to a shown icon. Example: setTitle(R.string.t, back, 0, this) shows the title
        // and left icon and hides the right icon.
        if (titleView != null) {
            mRightIv = findView(titleView, R.id.iv_right);// 右边的图标
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标
            mTitleTv = findView(titleView, R.id.tv_title);
            mTitleIv = findView(titleView, R.id.iv_title);
            if (rightImage == 0) {//右边的图标
                mRightIv.setVisibility(View.GONE);
            } else {
                mRightIv.setVisibility(View.VISIBLE);
                mRightIv.setOnClickListener(listener);
                mRightIv.setImageResource(rightImage);
            }

            if (leftImage == 0) {//左边的图片
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(listener);
                mLeftIv.setImageResource(leftImage);
            }
            if (titleRes == 0) {// 中间的文字
                mTitleTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setVisibility(View.VISIBLE);
                mTitleTv.setText(titleRes);
            }

        }
    }

    /**
     * 设置头部标题
     *
     * @param titleText   中间的文字
     * @param leftImage  左边的图标
     * @param rightImage 右边的图标
     * @param listener   点击事件
     */
    public void setTitle1(String titleText, int leftImage, int rightImage, View.OnClickListener listener) {

        if (titleView != null) {
            mRightIv = findView(titleView, R.id.iv_right);// 右边的图标
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标
            mTitleTv = findView(titleView, R.id.tv_title);
            mTitleIv = findView(titleView, R.id.iv_title);
            if (rightImage == 0) {//右边的图标
                mRightIv.setVisibility(View.GONE);
            } else {
                mRightIv.setVisibility(View.VISIBLE);
                mRightIv.setOnClickListener(listener);
                mRightIv.setImageResource(rightImage);
            }

            if (leftImage == 0) {//左边的图片
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(listener);
                mLeftIv.setImageResource(leftImage);
            }
            // Title text is always set, but its visibility is never changed, so a title hidden
            // earlier by a 0 titleRes stays hidden; the icons follow the same 0-hides rule as
            // setTitle.
            mTitleTv.setText(titleText);

        }
    }
    /**
     * Like the four-argument int setTitle, except the right slot is text: empty hides it,
     * otherwise it is shown with the listener; the right icon is left as it was.
     */
    public void setTitle2(int titleRes, int leftImage, String rightText, View.OnClickListener listener) {

        if (titleView != null) {
            mRightIv = findView(titleView, R.id.iv_right);// 右边的图标
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标
            mTitleTv = findView(titleView, R.id.tv_title);
            mRightTv = findView(titleView, R.id.tv_right); // 右边的文字

            if (leftImage == 0) {//左边的图片
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(listener);
                mLeftIv.setImageResource(leftImage);
            }
            if (StringUtils.isEmpty(rightText)) {
                mRightTv.setVisibility(View.GONE);
            } else {
                mRightTv.setVisibility(View.VISIBLE);
                mRightTv.setOnClickListener(listener);
                mRightTv.setText(rightText);
            }
            if (titleRes == 0) {// 中间的文字
                mTitleTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setVisibility(View.VISIBLE);
                mTitleTv.setText(titleRes);
            }

        }
    }

    /**
     * All-text variant: the title and right text are each hidden when empty, and only the left
     * icon and the right text receive the listener.
     */
    public void setTitle3(String titleText, int leftImage, String rightText, View.OnClickListener listener) {

        if (titleView != null) {
            mRightIv = findView(titleView, R.id.iv_right);// 右边的图标
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标
            mTitleTv = findView(titleView, R.id.tv_title);
            mRightTv = findView(titleView, R.id.tv_right); // 右边的文字

            if (leftImage == 0) {//左边的图片
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(listener);
                mLeftIv.setImageResource(leftImage);
            }
            if (StringUtils.isEmpty(titleText)) {// 中间的文字
                mTitleTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setVisibility(View.VISIBLE);
                mTitleTv.setText(titleText);
            }
            if (StringUtils.isEmpty(rightText)) {
                mRightTv.setVisibility(View.GONE);
            } else {
                mRightTv.setVisibility(View.VISIBLE);
                mRightTv.setOnClickListener(listener);
                mRightTv.setText(rightText);
            }


        }
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the app object is told about this activity
        // each time it returns to the foreground.
        this.baseApp.addRunActivity(this);
    }

    protected void onPause() {
        super.onPause();
        // The focused view supplies the window token; with no focus there is no keyboard target,
        // so nothing is hidden.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration done in onResume.
        this.baseApp.removeRunActivity(this);
        super.onDestroy();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the touch is consumed by hiding the keyboard and that call's
        // result is returned, so super.onTouchEvent is skipped; touches already handled by child
        // views never reach this method.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Empty, so clicks that use the activity as listener do nothing unless a subclass overrides
     * this.
     */
    public void onClick(View v) {
    }

    /**
     * 提示弹出框
     *
     * @param string 显示内容
     */
    public void alertShow(String string) {
        // The confirm listener adds no action of its own.
        myDialog.setGone().setTitle("提示").setMsg(string)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * 这个 加了 finish 提示弹出框
     *
     * @param string  显示内容
     * @param context 当前的contex
     */
    public void alertShowFinsh(String string, final Context context) {
        // The context must be an Activity, or the cast throws ClassCastException when confirm is
        // tapped; that activity is finished.
        myDialog.setGone().setTitle("提示").setMsg(string)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) context).finish();
                    }
                }).show();
    }

    /**
     * 确定后跳转的提示弹出框
     *
     * @param string  显示内容
     * @param context 当前的contex
     * @param pClass  要跳转的Activity
     */
    public void alertShow(String string, final Context context, final Class<? extends Activity> pClass) {
        myDialog.setGone();
        myDialog.setTitle("提示");
        myDialog.setMsg(string);
        myDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the target on the shared static intent, overwriting whatever class any
                // instance set before.
                intent.setClass(context, pClass);
                context.startActivity(intent);
            }
        });
        myDialog.show();
    }

    /**
     * 这个 加了 finish 提示弹出框
     *
     * @param string  显示内容
     * @param context 当前的contex
     * @param pClass  要跳转的Activity
     */
    public void alertShowFinsh(String string, final Context context, final Class<? extends Activity> pClass) {
        myDialog.setGone();
        myDialog.setTitle("提示");
        myDialog.setMsg(string);
        // Only this helper adds a cancel button, and it has a null listener.
        myDialog.setNegativeButton("取消", null);
        myDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the target, then finishes the given context, so it leaves the back stack;
                // the same Activity cast rule applies.
                intent.setClass(context, pClass);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        myDialog.show();

    }


}
