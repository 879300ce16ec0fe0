/*
 * Shows the signed-in user's profile tab, with name and avatar from a getuserinfo request and
 * shortcuts to record, money, account, invite, support, settings and policy screens. The profile
 * loads at startup, on pull-to-refresh, and whenever a MessageEvent "REQUEST_CODE_UPLOD_ACTIVITY"
 * arrives on the EventBus. initView registers the fragment on the bus and onDestroy unregisters
 * it. The loaded record is kept in mineInfoEntity, and the money and invite shortcuts need it
 * before they respond.
 */
package com.calverix.hwdj.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseFragment;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.model.entity.MineInfoEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.MineInfoService;
import com.calverix.hwdj.receiver.ITabFragment;
import com.calverix.hwdj.utils.ImgUtils;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.view.activity.login.UserPrivacyActivity;
import com.calverix.hwdj.view.activity.login.UserProtocolActivity;
import com.calverix.hwdj.view.activity.me.BaomingRecordActivity;
import com.calverix.hwdj.view.activity.me.BindAccountActivity;
import com.calverix.hwdj.view.activity.me.GameCustomerActivity;
import com.calverix.hwdj.view.activity.me.GatheringMoneyActivity;
import com.calverix.hwdj.view.activity.me.MenpiaoRecordActivity;
import com.calverix.hwdj.view.activity.me.MyCenterActivity;
import com.calverix.hwdj.view.activity.me.WarRecordActivity;
import com.calverix.hwdj.view.activity.tg.InviteFriendsActivity;
import com.calverix.hwdj.view.mydiv.IosAlertDialog;
import com.calverix.hwdj.view.mydiv.SwipeRefreshLoadMoreView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class MineFragment extends BaseFragment implements ITabFragment, SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.tv_bmjl)
    private TextView tv_bmjl;

    @ViewInject(R.id.tv_wdmp)
    private TextView tv_wdmp;

    @ViewInject(R.id.tv_jj)
    private TextView tv_jj;

    @ViewInject(R.id.tv_zj)
    private TextView tv_zj;

    @ViewInject(R.id.rlt_myinfo)
    private RelativeLayout rlt_myinfo;

    @ViewInject(R.id.rlt_me_mpsc)
    private RelativeLayout rlt_me_mpsc;

    @ViewInject(R.id.rlt_me_glyx)
    private RelativeLayout rlt_me_glyx;

    @ViewInject(R.id.rlt_me_tjghy)
    private RelativeLayout rlt_me_tjghy;

    @ViewInject(R.id.rlt_me_kfzx)
    private RelativeLayout rlt_me_kfzx;

    @ViewInject(R.id.rlt_me_setting)
    private RelativeLayout rlt_me_setting;

    @ViewInject(R.id.rlt_me_agreement)
    private RelativeLayout rlt_me_agreement;

    @ViewInject(R.id.rlt_me_privacy)
    private RelativeLayout rlt_me_privacy;

    @ViewInject(R.id.tv_me_name)
    private TextView tv_me_name;

    @ViewInject(R.id.myinfo_iv_avatar)
    private ImageView myinfo_iv_avatar;

    @ViewInject(R.id.iv_login)
    private ImageView iv_login;


    @ViewInject(R.id.rtl_refresh_minedata)
    private SwipeRefreshLoadMoreView mRefresh;

    /**
     * First record of the last successful profile response; while it is null, the money and invite
     * taps do nothing.
     */
    private MineInfoEntity mineInfoEntity;

    private IosAlertDialog myDialog;

    @Override
    protected void initView() {
        super.initView();
        myDialog = new IosAlertDialog(getActivity()).builder();

        // The check keeps a repeated initView call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The profile is requested only when both a user id and a phone are present; otherwise the
        // views keep what the layout shows.
        if (!StringUtils.isEmptyAndNull(baseApp.userId)
                && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {

            getuserinfo(baseApp.userId, baseApp.userPhone);
        }
    }

    // This method will be called when a MessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        // Runs on the main thread, so the reload and its view updates start there. Other messages
        // on the bus, including the ones this fragment posts itself, are logged and ignored.
        LogUtils.e(TAG, "=============" + event.getMessage());
        if ("REQUEST_CODE_UPLOD_ACTIVITY".equals(event.getMessage())) {
            getuserinfo(baseApp.userId, baseApp.userPhone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initView so the bus stops delivering events to a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Every view listed here routes to onClick below, with the fragment itself as the
        // listener.
        tv_bmjl.setOnClickListener(this);
        tv_wdmp.setOnClickListener(this);
        tv_jj.setOnClickListener(this);
        tv_zj.setOnClickListener(this);

        rlt_myinfo.setOnClickListener(this);
        rlt_me_mpsc.setOnClickListener(this);
        rlt_me_glyx.setOnClickListener(this);
        rlt_me_tjghy.setOnClickListener(this);
        rlt_me_kfzx.setOnClickListener(this);
        rlt_me_setting.setOnClickListener(this);
        rlt_me_agreement.setOnClickListener(this);
        rlt_me_privacy.setOnClickListener(this);
        iv_login.setOnClickListener(this);

        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bmjl:
                IntentUtil.get().goActivity(getActivity(), BaomingRecordActivity.class);
                break;
            case R.id.tv_wdmp:
                IntentUtil.get().goActivity(getActivity(), MenpiaoRecordActivity.class);
                break;
            case R.id.tv_jj:
                // GatheringMoneyActivity receives the user's usermoney value from the cached
                // profile.
                if (mineInfoEntity != null) {
                    IntentUtil.get().goActivityObj(getActivity(), GatheringMoneyActivity.class, mineInfoEntity.usermoney);
                }
                break;
            case R.id.tv_zj:
                IntentUtil.get().goActivity(getActivity(), WarRecordActivity.class);
                break;

            case R.id.rlt_myinfo:
                IntentUtil.get().goActivity(getActivity(), MyCenterActivity.class);
                break;
            case R.id.rlt_me_mpsc:
                // Posts an event instead of opening a screen; this fragment's own subscriber
                // ignores this message.
                EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_CHOOSE_ACTIVITY"));
                break;
            case R.id.rlt_me_glyx:
                IntentUtil.get().goActivity(getActivity(), BindAccountActivity.class);
                break;
            case R.id.rlt_me_tjghy:
                if (mineInfoEntity != null) {
                    LogUtils.e(TAG, "--XXXXX---mineInfoEntity-----" + mineInfoEntity);
                    IntentUtil.get().goActivity(getActivity(), InviteFriendsActivity.class, mineInfoEntity);
                }
                break;
            case R.id.rlt_me_kfzx:/*客服中心*/
                IntentUtil.get().goActivity(getActivity(), GameCustomerActivity.class);
                break;
            case R.id.rlt_me_setting:
                IntentUtil.get().goActivity(getActivity(), MyCenterActivity.class);
                break;
            case R.id.rlt_me_agreement:
                // Both policy screens receive the same argument, 2.
                IntentUtil.get().goActivityObj(getActivity(), UserProtocolActivity.class, 2);
                break;
            case R.id.rlt_me_privacy:
                IntentUtil.get().goActivityObj(getActivity(), UserPrivacyActivity.class, 2);
                break;
            case R.id.iv_login:
                EventBus.getDefault().post(new MessageEvent("REQUEST_LOGIN_ACTIVITY"));
                break;

        }
    }

    /**
     * With no id and phone there is nothing to load, so the spinner stops at once; otherwise the
     * request callbacks stop it.
     */
    @Override
    public void onRefresh() {
        if (!StringUtils.isEmptyAndNull(baseApp.userId)
                && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {

            getuserinfo(baseApp.userId, baseApp.userPhone);
        } else {
            mRefresh.setRefreshing(false);
        }
    }

    /**
     * Signs "action=getuserinfo&userid=…&userphone=…" the same way the home requests are signed.
     * On success with a non-negative status and at least one record, it caches and shows the first
     * record. Both outcomes end the refresh spinner and dismiss the progress dialog, so a failed
     * request does not leave them running.
     */
    private void getuserinfo(String userid, String userphone) {

        String str = "action=getuserinfo&userid=" + userid + "&userphone=" + userphone;
        LogUtils.e(TAG, "send======" + str);
        // the request is signed with the upper-cased MD5 of the parameters followed by the app key
        String sign = Md5Util.md5(str + "YOUR_APP_KEY");

        RetrofitPresenter.request(
                RetrofitPresenter.createApi(MineInfoService.class)
                        .getuserinfo("getuserinfo",
                                userid,
                                userphone,
                                sign.toUpperCase())
                , new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<MineInfoEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<MineInfoEntity>> response) {

                        mRefresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();

                        if (response.status >= 0) {
                            if (response.data != null && response.data.size() > 0) {
                                mineInfoEntity = response.getData().get(0);
                                setData(response.getData().get(0));
                            }
                        }

                    }

                    @Override
                    public void onFail(String message) {

                        mRefresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();

                    }
                });

    }

    /**
     * Fills the name, loads entity.userpach into the avatar view through ImgUtils with the ic_user
     * resource, and then hides the login button because a profile is loaded.
     */
    private void setData(MineInfoEntity entity) {

        tv_me_name.setText(entity.username);
        ImgUtils.setImageGlide(getContext()
                , myinfo_iv_avatar
                , entity.userpach
                , R.mipmap.ic_user);
        iv_login.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Lets code holding an ITabFragment reach this fragment.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }


}
