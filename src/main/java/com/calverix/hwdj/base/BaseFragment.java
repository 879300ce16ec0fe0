/*
 * Base fragment that builds its shared fields in onCreate and inflates one root view, which it
 * caches. Once the host activity exists, it runs initView, a first visibility callback, then
 * initListener. Visibility is tracked by a flag set in onCreate and by setUserVisibleHint, and is
 * reported to subclasses through onFragmentVisibleChange. Title helpers work on the host
 * activity's rl_title bar, and the navigation helpers build explicit intents with optional extras.
 */
package com.calverix.hwdj.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.view.mydiv.IosAlertDialog;

import org.xutils.x;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * 上下文及标记
     */
    private static Intent intent;
    private int mIndex = 0;
    public Context mContext;
    public View titleView;
    public IosAlertDialog myDialog;
    public String TAG="";
    /**
     * 可见标记
     */
    private boolean isFragmentVisible;
    protected boolean isVisible;

    public BaseFragment() {
    }

    /**
     * Kept across view destruction, so a recreated view reuses the same tree instead of inflating
     * again.
     */
    public View rootView;
    public PPayApp baseApp;
    public boolean ISisExternalSkin;

    /**
     * 获取布局文件
     *
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * 逻辑初始化
     */

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 视图初始化
     */
    protected void initView() {
    }

    /**
     * 监听事件
     */
    protected void initListener() {
    }

    /**
     * 获取bundle参数
     *
     * @param bundle
     */
    protected void getBundle(Bundle bundle) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so initData has no view on first creation; mContext is the
        // host activity, and the dialog is built against it.
        TAG = this.getClass().getSimpleName();
        baseApp = PPayApp.getInstance();
        mContext = getActivity();
        intent = new Intent();
        myDialog = new IosAlertDialog(mContext).builder();

        initVariable();
        // Receives the saved-state bundle, not getArguments(), so it is null on first creation.
        getBundle(savedInstanceState);
        initData(savedInstanceState);
    }

    // 初始化参数
    private void initVariable() {
        isFragmentVisible = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        } else {
            // A cached view may still be attached to the old container; removing it first avoids
            // the IllegalStateException Android throws when a view that has a parent is added
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Injection repeats on every onCreateView, rebinding fields to the same cached tree.
        x.view().inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the host activity's layout, not in rootView, so all fragments in one
        // activity share its title bar; it is null when the activity has none.
        titleView = getActivity().findViewById(R.id.rl_title); // 标题 默认规定一个 rl_title 的id
        initView();
        // onCreate sets the flag true whatever the user hint was, so this first callback reports
        // visible even for a page whose hint was false before creation.
        if (isFragmentVisible) {
            onFragmentVisibleChange(true);
        }
        initListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public <T extends View> T findView(View parent, int id) {
        // Same unchecked cast as in the activity: a wrong type fails at the caller's assignment.
        return (T) parent.findViewById(id);
    }

    private ImageView mLeftIv, mRightIv;

    /**
     * Zero hides an icon; a nonzero id shows it with the listener attached.
     */
    public void setTitle(int leftImage, int rightImage, View.OnClickListener listener) {
        if (titleView != null) {
            mRightIv = findView(titleView, R.id.iv_right);// 右边的图标
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标

            if (rightImage == 0) {
                mRightIv.setVisibility(View.GONE);
            } else {
                mRightIv.setVisibility(View.VISIBLE);
                mRightIv.setOnClickListener(listener);
                mRightIv.setImageResource(rightImage);
            }

            if (leftImage == 0) {
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(listener);
                mLeftIv.setImageResource(leftImage);
            }

        }
    }

    /**
     * Only the left icon is configured here, by the same zero rule.
     */
    public void setTitle(String titleName, int leftImage, String rightFont, View.OnClickListener listener) {
        if (titleView != null) {
            mRightIv = findView(titleView, R.id.iv_right);// 右边的图标
            mLeftIv = findView(titleView, R.id.iv_left);// 左边的图标

            if (leftImage == 0) {
                mLeftIv.setVisibility(View.GONE);
            } else {
                mLeftIv.setVisibility(View.VISIBLE);
                mLeftIv.setOnClickListener(listener);
                mLeftIv.setImageResource(leftImage);
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag to true, the same value onCreate sets.
        initVariable();
    }

    protected void clickListen(View v) {

    }

    public void onClick(View v) {
        // Routes every click to clickListen, so subclasses override that rather than onClick.
        this.clickListen(v);
    }

    /**
     * 提示弹出框
     *
     * @param string 显示内容
     */
    public void alertShow(String string) {
        myDialog.setGone().setTitle("提示").setMsg(string)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Called with true from onActivityCreated and on each visible hint once the view exists, and
     * with false at most once per visible stretch.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    /**
     * 界面跳转
     *
     * @param clz
     */
    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * 界面跳转+请求码
     *
     * @param clz
     * @param requestCode
     */
    public void startActivityForResult(Class<?> clz, int requestCode) {
        startActivityForResult(clz, null, requestCode);
    }

    /**
     * 界面跳转+请求码+bundle
     *
     * @param clz
     * @param bundle
     * @param requestCode
     */
    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        // A null bundle adds no extras; getActivity() must be non-null, so call this only while
        // attached.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 界面跳转+bundle
     *
     * @param clz
     * @param bundle
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 视图是否可见的判断
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint always sets the flag, even before the view exists, so onActivityCreated
        // will report it.
        if (isVisibleToUser) {
            isFragmentVisible = true;
        }
        // Before onCreateView there is no view to update, so only the flag changes.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            return;
        }
        // 通知不可见并重置可见标记
        if (isFragmentVisible ) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

}
