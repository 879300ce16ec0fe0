/*
 * Shows the signed-in user's promotion team: earnings, team counts, invite code, and a list of
 * first- or second-level members. initView shows a loading dialog, registers with EventBus and,
 * when both a user id and a phone are known, sends two signed requests, getmyteam and getuserinfo.
 * Their callbacks fill the header through setData and setTData and keep the team response, the
 * profile and the withdrawable balance in fields. Later clicks read those fields: tab switches
 * take rows from the stored response, and the invite and withdrawal buttons wait for the profile
 * or the balance. Pull-to-refresh resends both requests after a short delay and resets the tabs to
 * the first level.
 */
package com.calverix.hwdj.view.fragment;

import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseFragment;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.base.RecycleViewDivider;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.model.entity.MineInfoEntity;
import com.calverix.hwdj.mvp.model.entity.share.TeamInfoEntity;
import com.calverix.hwdj.mvp.model.entity.share.TeamUserEntity;
import com.calverix.hwdj.mvp.model.response.MyTeamDataResponse;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.MineInfoService;
import com.calverix.hwdj.mvp.presenter.service.ShareService;
import com.calverix.hwdj.utils.ImgUtils;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.view.activity.me.GatheringMoneyActivity;
import com.calverix.hwdj.view.activity.mp.AgentCenterActivity;
import com.calverix.hwdj.view.activity.tg.InviteFriendsActivity;
import com.calverix.hwdj.view.mydiv.SwipeRefreshLoadMoreView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Still unassigned when setAdapter builds the adapter, so the adapter starts from a null list;
     * it is later set only to a fresh empty list, used to clear the rows when the chosen level has
     * no members.
     */
    private List<TeamUserEntity> teamUserEntityList;
    private BaseRecyclerAdapter<TeamUserEntity> adapter;
    /**
     * Withdrawable balance copied from the first teaminfo entry in setData; the withdrawal button
     * does nothing while it is null or empty.
     */
    private String rtixianmenony;
    /**
     * First profile from getuserinfo; it stays null until that request succeeds, and until then
     * the invite buttons do nothing.
     */
    private MineInfoEntity mineInfoEntity;
    /**
     * Last getmyteam response with status >= 0; the tab clicks switch rows between its onedata and
     * twodata without a new request.
     */
    private MyTeamDataResponse response;
    /**
     * Underline under the first-level tab; each tab change shows exactly one of this and
     * two_user_v_line.
     */
    @ViewInject(R.id.one_user_v_line)
    private View one_user_v_line;
    @ViewInject(R.id.lil_one_user)
    private LinearLayout lil_one_user;
    @ViewInject(R.id.nsv_top)
    private NestedScrollView nsv_top;
    @ViewInject(R.id.two_user_v_line)
    private View two_user_v_line;
    @ViewInject(R.id.rtl_refresh_share_data)
    private SwipeRefreshLoadMoreView mRefresh;
    @ViewInject(R.id.lil_two_user)
    private LinearLayout lil_two_user;

    @ViewInject(R.id.img_me_mpsc)
    private ImageView img_me_mpsc;
    @ViewInject(R.id.rv_tg)
    private RecyclerView rv_tg;

    @ViewInject(R.id.rlt_me_qrcode)
    private RelativeLayout rlt_me_qrcode;


    @ViewInject(R.id.tv_2)
    private TextView tv_2;
    @ViewInject(R.id.tv_3)
    private TextView tv_3;
    //上月收益
    @ViewInject(R.id.tv_last_month)
    private TextView tv_last_month;
    //本月收益
    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.tv_my_momery_value)
    private TextView tv_my_momery_value;
    //提现
    @ViewInject(R.id.tv_my_withdrawal)
    private TextView tv_my_withdrawal;
    @ViewInject(R.id.tv_top_name)
    private TextView tv_top_name;
    @ViewInject(R.id.tv_tgm)
    private TextView tv_tgm;

    @ViewInject(R.id.iv_agent)
    private ImageView iv_agent;

    @ViewInject(R.id.tv_hydl)
    private TextView tv_hydl;

    @ViewInject(R.id.myinfo_iv_avatar)
    private ImageView myinfo_iv_avatar;

    @ViewInject(R.id.tv_yqm)
    private TextView tv_yqm;
    //一级
    @ViewInject(R.id.tv_one_user)
    private TextView tv_one_user;
    //二级
    @ViewInject(R.id.tv_two_user)
    private TextView tv_two_user;
    //总团队
    @ViewInject(R.id.tv_1)
    private TextView tv_1;

    //今日收益
    @ViewInject(R.id.tv_day)
    private TextView tv_day;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView() {
        super.initView();
        // Whichever request callback returns first dismisses this dialog; with no user id or phone
        // the else branch dismisses it at once.
        ProgressDialogUtil.showProgressDialog(getActivity(), getString(R.string.loading));
        // The guard stops a second register call when initView runs again for the same instance,
        // which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both values are required because each request sends them and signs them.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            getmyteam(baseApp.userId, baseApp.userPhone);
            getuserinfo(baseApp.userId, baseApp.userPhone);
        } else {
            ProgressDialogUtil.dismissProgressDialog();
        }
        // The requests are already sent here; their success callbacks call
        // adapter.updateMyAllAdapter, so the adapter has to exist before any response is handled.
        setAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        // Delivered on the main thread because it moves views; on this message the header scroll
        // view stops its motion and scrolls back to the top.
        if ("EVENTBUS_TGTOP_ACTION".equals(event.getMessage())) {
            LogUtils.e(TAG, "=============" + event.getMessage());
            nsv_top.fling(0);
            nsv_top.smoothScrollTo(0, 0);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Pull gestures on mRefresh call onRefresh, and every view below sends its clicks to
        // onClick, which picks the action by view id.
        mRefresh.setOnRefreshListener(this);
        lil_one_user.setOnClickListener(this);
        lil_two_user.setOnClickListener(this);
        rlt_me_qrcode.setOnClickListener(this);
        tv_my_withdrawal.setOnClickListener(this);
        iv_agent.setOnClickListener(this);

        // tv_tgm falls through to the same branch as rlt_me_qrcode in onClick.
        tv_tgm.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "推广---------------");
        // Each time the fragment resumes, the page returns to the top, as it does for the EventBus
        // message.
        nsv_top.fling(0);
        nsv_top.smoothScrollTo(0, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed fragment gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_agent:
                IntentUtil.get().goActivity(getActivity(), AgentCenterActivity.class);
                break;
            case R.id.tv_tgm:
            // Both views open the invite screen with the stored profile and do nothing before
            // getuserinfo has succeeded.
            case R.id.rlt_me_qrcode:
                if (mineInfoEntity != null) {
                    IntentUtil.get().goActivity(getActivity(), InviteFriendsActivity.class, mineInfoEntity);
                }
                break;
            case R.id.tv_my_withdrawal:
                // The balance goes to the withdrawal screen as the string received, for example
                // "12.50" if the server sent that.
                if (!StringUtils.isEmptyAndNull(rtixianmenony)) {
                    IntentUtil.get().goActivityObj(getActivity(), GatheringMoneyActivity.class, rtixianmenony);
                }
                break;
            // Highlights the first-level tab; when the stored response has no first-level members,
            // an empty list replaces the rows so second-level rows do not stay on screen.
            case R.id.lil_one_user://一级
                one_user_v_line.setVisibility(View.VISIBLE);
                tv_one_user.setTextColor(getResources().getColor(R.color.tv_yellow));
                tv_two_user.setTextColor(getResources().getColor(R.color.white));
                two_user_v_line.setVisibility(View.INVISIBLE);
                if (response != null && response.onedata != null && response.onedata.size() > 0) {
                    adapter.updateMyAllAdapter(response.onedata);
                } else {
                    teamUserEntityList = new ArrayList<>();
                    adapter.updateMyAllAdapter(teamUserEntityList);
                }

                break;
            // Mirrors the first-level branch, using twodata and the second underline.
            case R.id.lil_two_user://二级
                one_user_v_line.setVisibility(View.INVISIBLE);
                tv_one_user.setTextColor(getResources().getColor(R.color.white));
                tv_two_user.setTextColor(getResources().getColor(R.color.tv_yellow));
                two_user_v_line.setVisibility(View.VISIBLE);
                if (response != null && response.twodata != null && response.twodata.size() > 0) {
                    adapter.updateMyAllAdapter(response.twodata);
                } else {
                    teamUserEntityList = new ArrayList<>();
                    adapter.updateMyAllAdapter(teamUserEntityList);
                }

                break;
        }
    }

    private void setAdapter() {
        // Each row shows name, usertime, the team size with a label and the avatar, with a
        // placeholder image while the avatar loads or if it fails.
        adapter = new BaseRecyclerAdapter<TeamUserEntity>(getActivity(), teamUserEntityList, R.layout.item_share_list) {
            @Override
            public void convert(BaseViewHolder holder, TeamUserEntity teamUserEntity, int position, boolean isScrolling) {
                holder.setText(R.id.tv_me_name, teamUserEntity.username);
                holder.setText(R.id.tv_user_phone, teamUserEntity.usertime);
                holder.setText(R.id.tv_user_num, "团队人数: " + teamUserEntity.teamsum + " 人");
                holder.setImageGlide(getActivity(), R.id.iv_avatar, teamUserEntity.userpach, R.mipmap.ic_touxiang_max);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
            }
        });

        rv_tg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Puts a 10-unit divider in the content background colour between the vertical rows.
        rv_tg.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.bg_color_content)));
        rv_tg.setAdapter(adapter);
    }

    private void getmyteam(String userId, String userPhone) {
        // Plain query used only to build the signature; the call passes the action, id and phone
        // as separate values, so this order must match what the server signs, e.g. id 12 and phone
        // 555 give "action=getmyteam&userid=12&userphone=555".
        String sendString = "action=getmyteam&userid=" + userId + "&userphone=" + userPhone;
        LogUtils.e(TAG, "send======" + sendString);
        // the signature is the upper-case MD5 of the parameters followed by the app secret
        String signString = Md5Util.md5(sendString + "YOUR_SIGN_SECRET");
        RetrofitPresenter.request(RetrofitPresenter.createApi(ShareService.class).getmyteam("getmyteam", userId, userPhone, signString.toUpperCase()), new RetrofitPresenter.IResponseListener<MyTeamDataResponse>() {
            @Override
            public void onSuccess(MyTeamDataResponse baseResponse) {
                // The spinner and dialog stop whatever status came back.
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                // A negative status leaves the earlier response, rows and header as they were.
                if (baseResponse.status >= 0) {
                    response = baseResponse;
                    if (baseResponse.onedata != null) {
                        // After each successful load the list goes back to the first level,
                        // matching the tab reset in onRefresh; if onedata is null the old rows
                        // stay.
                        adapter.updateMyAllAdapter(baseResponse.onedata);
                    }

                    // Only the first teaminfo entry fills the header.
                    if (baseResponse.teaminfo != null && baseResponse.teaminfo.size() > 0) {
                        setData(baseResponse.teaminfo.get(0));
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

    private void getuserinfo(String userId, String userPhone) {
        // Same signing scheme as getmyteam, with the action name getuserinfo.
        String sendString = "action=getuserinfo&userid=" + userId + "&userphone=" + userPhone;
        LogUtils.e(TAG, "send======" + sendString);
        // the signature is the upper-case MD5 of the parameters followed by the app secret
        String signString = Md5Util.md5(sendString + "YOUR_SIGN_SECRET");
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineInfoService.class).getuserinfo("getuserinfo", userId, userPhone, signString.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<MineInfoEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<MineInfoEntity>> baseResponse) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                // Only the first profile in data is used; an empty or null list leaves the header
                // and the stored profile unchanged.
                if (baseResponse.status >= 0 && baseResponse.data != null && baseResponse.data.size() > 0) {
                    setTData(baseResponse.getData().get(0));
                    mineInfoEntity = baseResponse.data.get(0);

                }
            }

            @Override
            public void onFail(String message) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();

            }
        });
    }

    @Override
    public void onRefresh() {
        // The Handler uses the looper of the thread that called onRefresh, and the work starts
        // after 800 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the delay, and getResources would then
                // throw, so the refresh is skipped.
                if (!isAdded()) {
                    return;
                }
                // Brings the tab highlight back to the first level, because a successful getmyteam
                // shows first-level rows.
                one_user_v_line.setVisibility(View.VISIBLE);
                tv_one_user.setTextColor(getResources().getColor(R.color.tv_yellow));
                tv_two_user.setTextColor(getResources().getColor(R.color.white));
                two_user_v_line.setVisibility(View.INVISIBLE);
                if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    getmyteam(baseApp.userId, baseApp.userPhone);
                    getuserinfo(baseApp.userId, baseApp.userPhone);
                } else {
                    // No request is sent here, so no callback will clear the spinner; it is
                    // stopped here.
                    mRefresh.setRefreshing(false);
                }
            }
        }, 800);
    }

    /**
     * Fills the earnings and team header and stores the balance that the withdrawal button later
     * needs.
     */
    private void setData(TeamInfoEntity teamInfoEntity) {
        ImgUtils.setImageGlide(getActivity(), myinfo_iv_avatar, teamInfoEntity.usertoppach, R.mipmap.ic_touxiang_min);
        rtixianmenony = teamInfoEntity.usermoney;
        tv_my_momery_value.setText("￥ " + rtixianmenony);
        tv_top_name.setText(teamInfoEntity.usertopname);
        tv_day.setText("今日收益: " + teamInfoEntity.daymoney + " 元");
        tv_month.setText("本月收益: " + teamInfoEntity.monthmoney + " 元");
        tv_last_month.setText("上月收益: " + teamInfoEntity.monthlostmoney + " 元");
        tv_1.setText(teamInfoEntity.temasum);
        tv_2.setText(teamInfoEntity.dayreg);
        tv_3.setText(teamInfoEntity.daylostreg);
    }

    /**
     * Fills the profile header; the invite code shown is the profile id, e.g. "邀请码 " followed by
     * that id.
     */
    private void setTData(MineInfoEntity mineInfoEntity) {
        tv_hydl.setText(mineInfoEntity.username);
        tv_yqm.setText("邀请码 " + mineInfoEntity.id);
        ImgUtils.setImageGlide(getActivity(), img_me_mpsc, mineInfoEntity.userpach, R.mipmap.ic_touxiang_max);
    }
}
