/*
 * Drives a screen that loads the user's ticket list and two balances from the server, lets the
 * user buy a ticket, and opens a bottom popup for recharging with a chosen amount and payment
 * type. getcach fills mItems, the grid adapter and the balance labels. Tapping an item opens a
 * confirm dialog that calls buycach, and a -2 status from buycach offers to reopen the recharge
 * popup. In the popup, PopupWindowClickListener stores paymoney and paytype in fields, and the
 * submit button passes them to getpayinfo, which opens a returned URL, or to getpayinfowx, which
 * hands a serialized request to UnifyPayPlugin. Each request is signed by appending a fixed suffix
 * to its query string, hashing it with MD5 and uppercasing the result.
 */
package com.calverix.hwdj.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseFragment;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.model.entity.mp.AppPayEntity;
import com.calverix.hwdj.mvp.model.entity.mp.CachDataEntity;
import com.calverix.hwdj.mvp.model.entity.mp.UserDataEntity;
import com.calverix.hwdj.mvp.model.entity.mp.WXPayEntity;
import com.calverix.hwdj.mvp.model.request.AppWxPayRequest;
import com.calverix.hwdj.mvp.model.response.TicketDataResponse;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.TicketDataService;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.view.activity.me.MenpiaoRecordActivity;
import com.calverix.hwdj.view.activity.mp.UserRechargeProActivity;
import com.calverix.hwdj.view.activity.mp.ZuanshiRecordActivity;
import com.calverix.hwdj.view.adapter.RecycleViewFlowAdapter;
import com.calverix.hwdj.view.mydiv.SwipeRefreshLoadMoreView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 消息
 */
public class InformationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecycleViewFlowAdapter.OnViewItemClickListener {

    /**
     * Two-column staggered grid of ticket items. Its layout manager, adapter and spacing are set
     * up in initData.
     */
    @ViewInject(R.id.rv_mp)
    private RecyclerView rv_mp;

    /**
     * Created in initData with mItems, which is still null at that point. Later lists arrive
     * through updateAdapter in the getcach success callback.
     */
    private RecycleViewFlowAdapter mAdapter;

    @ViewInject(R.id.iv_ticket)
    private ImageView iv_ticket;

    @ViewInject(R.id.tv_t_cz)         //充值
    private TextView tv_t_cz;

    @ViewInject(R.id.tv_t_jl)          //记录
    private TextView tv_t_jl;

    @ViewInject(R.id.tv_t_jb)
    private TextView tv_t_jb;       //金币

    @ViewInject(R.id.tv_t_zs)
    private TextView tv_t_zs;         //钻石

    /**
     * Pull-to-refresh container. Its spinner is turned off in every getcach and buycach callback,
     * so a refresh ends only when a request returns.
     */
    @ViewInject(R.id.rtl_refresh_minedata)
    private SwipeRefreshLoadMoreView mRefresh;

    /**
     * Outer scroll view that onResume and the EVENTBUS_TOP_ACTION handler both scroll back to the
     * top.
     */
    @ViewInject(R.id.nsv_top)
    private NestedScrollView nsv_top;

    /**
     * Holds the same list last handed to the adapter, so a tapped adapter position can index into
     * it. It stays null until a successful getcach returns non-null cachdata.
     */
    private List<CachDataEntity> mItems;

    /**
     * 充值数据
     */
    private String paymoney;        //充值金额
    /**
     * Set to "1", "2" or "3" by the three payment-type rows, while paymoney is set to "10" through
     * "500" by the amount tiles. Both are fields and showPopupWindow never clears them, so a
     * choice made in one popup still applies after it is closed and reopened.
     */
    private String paytype;         //充值方式

    /***********************PopupWindow**********************/
    PopupWindow mPopupWindow;
    /**
     * The six amount tiles are reassigned from a freshly inflated layout on every showPopupWindow
     * call. The click handler restyles all six, so after a tap only the tapped tile has the
     * highlighted background.
     */
    RelativeLayout rlt_10;
    RelativeLayout rlt_30;
    RelativeLayout rlt_50;
    RelativeLayout rlt_100;
    RelativeLayout rlt_300;
    RelativeLayout rlt_500;
    /**
     * Payment-type rows. Each is paired with a selection icon in iv_wx, iv_zfb or iv_jj, and all
     * three are restyled together when any one is tapped.
     */
    RelativeLayout rtl_wx;
    RelativeLayout rtl_zfb;
    RelativeLayout rtl_jj;
    /*
    微信     zfb     借记卡
     */
    ImageView iv_wx;
    ImageView iv_zfb;
    ImageView iv_jj;

    /**********************************************************/

    //钻石数据
    private String diamondsk;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_information;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs first because it creates mAdapter, which initListener later dereferences when it
        // calls setItemClickListener.
        initData();

        // The dialog is closed by either getcach callback, or right away in the else branch when
        // there is no logged-in user to query.
        ProgressDialogUtil.showProgressDialog(getActivity(), getString(R.string.loading));

        // The isRegistered check keeps repeated initView calls from registering the same
        // subscriber twice. onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Loading needs both userId and userPhone. If either is empty or null, the screen keeps
        // its empty grid and default labels.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            getcach(baseApp.userId, baseApp.userPhone);
        } else {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        // The literal comes first, so a null message simply fails the comparison instead of
        // throwing.
        if ("EVENTBUS_TOP_ACTION".equals(event.getMessage())) {
            LogUtils.e(TAG, "=============" + event.getMessage());
            // fling(0) stops any fling still in progress, so it cannot keep moving the view after
            // smoothScrollTo starts.
            nsv_top.fling(0);
            nsv_top.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment always resets the scroll position to the top, in the same way
        // as the EVENTBUS_TOP_ACTION message.
        nsv_top.fling(0);
        nsv_top.smoothScrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefresh.setOnRefreshListener(this);

        // The fragment itself is the click listener, so taps end up in onClick below.
        tv_t_cz.setOnClickListener(this);          //充值
        tv_t_jl.setOnClickListener(this);           //记录

        mAdapter.setItemClickListener(this);

        iv_ticket.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. Ids other than the three cases below pass
        // through the switch with no effect.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_ticket:
                // Broadcasts a request for other subscribers. This fragment's own handler reacts
                // only to EVENTBUS_TOP_ACTION, so it ignores this post.
                EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));
                break;
            case R.id.tv_t_cz:          //充值
                showPopupWindow();
                break;
            case R.id.tv_t_jl:            //记录
                IntentUtil.get().goActivity(getActivity(), MenpiaoRecordActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {      //刷新
        // Reloads after an 800 ms delay. The spinner is stopped only in the getcach callbacks, so
        // this path relies on a logged-in user to end the refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    getcach(baseApp.userId, baseApp.userPhone);
                }
            }
        }, 800);
    }

    /**
     * 数据设置
     */
    private void setData(UserDataEntity item) {
        // usermoney goes straight into the gold label. usercost is also kept in diamondsk, so the
        // recharge popup can show it without another request.
        tv_t_jb.setText(item.usermoney);
        diamondsk = item.usercost;
        tv_t_zs.setText(diamondsk);
    }


    private void initData() {
        rv_mp.setHasFixedSize(true);
        //两列瀑布流布局，纵向滚动
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_mp.setLayoutManager(layoutManager);

        mAdapter = new RecycleViewFlowAdapter(mItems, getActivity());
        //设置显示2列并且设置列表的方向
        rv_mp.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv_mp.setAdapter(mAdapter);
        // Each item gets 16 px on every side. Two neighbouring items are therefore 32 px apart,
        // and the grid edges get 16 px.
        SpacesItemDecoration decoration = new SpacesItemDecoration(16);
        rv_mp.addItemDecoration(decoration);

    }

    /**
     * 内部类，用于设置item间距
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offset in pixels that getItemOffsets applies to each side of every item.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four sides get the same offset, so the spacing is even whatever column an item
            // lands in.
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    /**
     * Fetches the ticket list and the user's balances. The signature covers the query string in
     * the fixed order action, userid, userphone. For userId 7 and phone p, the string
     * "action=getcach&userid=7&userphone=p" plus the suffix is hashed.
     */
    private void getcach(String userId, String userPhone) {
        String params = "action=getcach&userid=" + userId + "&userphone=" + userPhone;
        String send = params + "YOUR_SIGN_SALT";
        LogUtils.e(TAG, "send======" + params);
        // The MD5 digest is uppercased before it is sent, so the server receives the signature in
        // uppercase form.
        String sign = Md5Util.md5(send);

        RetrofitPresenter.request(RetrofitPresenter.createApi(TicketDataService.class)
                .getcach("getcach", userId, userPhone, sign.toUpperCase()), new RetrofitPresenter.IResponseListener<TicketDataResponse>() {
            @Override
            public void onSuccess(TicketDataResponse ticketDataResponse) {
                // Clears both the pull-to-refresh spinner and the progress dialog, because either
                // one may have started this call.
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                if (ticketDataResponse.status >= 0) {
                    if (ticketDataResponse.cachdata != null) {
                        // mItems and the adapter are updated together, so tap positions keep
                        // pointing at the list on screen. A null cachdata leaves the previous list
                        // in place.
                        mItems = ticketDataResponse.cachdata;
                        mAdapter.updateAdapter(ticketDataResponse.cachdata);
                    }
                }

                if (ticketDataResponse.status >= 0) {
                    if (ticketDataResponse.userdata != null) {
                        // Only the first userdata entry is used to fill the gold and diamond
                        // labels.
                        setData(ticketDataResponse.userdata.get(0));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                // On failure the spinners are cleared and no message is shown, so the old data
                // stays visible.
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Buys one ticket by id. The signed string adds "&cachid=" after the user fields, in the same
     * order as the service call arguments.
     */
    private void buycach(String userId, String userPhone, String cachid) {
        String params = "action=buycach&userid=" + userId + "&userphone=" + userPhone + "&cachid=" + cachid;
        String send = params + "YOUR_SIGN_SALT";
        LogUtils.e(TAG, "send======" + params);
        String sign = Md5Util.md5(send);

        RetrofitPresenter.request(RetrofitPresenter.createApi(TicketDataService.class)
                .buycach("buycach", userId, userPhone, cachid, sign.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                // Any non-negative status counts as success and shows the server message. -2 shows
                // a dialog offering to recharge, and any other negative status just shows the
                // message.
                if (baseResponse.status >= 0) {
                    alertShow(baseResponse.msg);
                } else if (baseResponse.status == -2) {
                    alertShowCZ(baseResponse.msg);
                } else {
                    alertShow(baseResponse.msg);
                }
            }

            @Override
            public void onFail(String msg) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                // Network or parse failures surface the failure text from RetrofitPresenter in the
                // same alert used for server messages.
                alertShow(msg);
            }
        });
    }

    @Override
    public void setOnClickListener(View v, int position) {
        // Uses the adapter position to read the name and id from mItems. This works because
        // getcach assigns mItems and updates the adapter with the same list.
        myAlertShow(mItems.get(position).cachname, mItems.get(position).id);
    }

    /**
     * 确认购买门票
     */
    private void myAlertShow(String cachname, final String cachid) {
        // The confirm dialog shows the ticket name, and only the "购买" button starts the purchase.
        // "取消" passes a null listener and just closes it.
        myDialog.setGone()
                .setTitle("提示")
                .setMsg("是否确认购买" + cachname + " 门票?")
                .setNegativeButton("取消", null)
                .setPositiveButton("购买", new View.OnClickListener() {  //确定
                    @Override
                    public void onClick(View v) {
                        // The progress dialog opens before the user check, and buycach's callbacks
                        // are what dismiss it.
                        if (mItems.size() > 0) {
                            ProgressDialogUtil.showProgressDialog(getActivity(), "购买门票中......");
                            if (!StringUtils.isEmptyAndNull(baseApp.userId)
                                    && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                                buycach(baseApp.userId, baseApp.userPhone, cachid);
                            }
                        }
                    }
                }).show();
    }

    /**
     * 充值
     */
    private void showPopupWindow() {
        // A new layout and a new PopupWindow are built on each call. The fields above then point
        // at the newest popup's views, replacing any earlier ones.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.menpiao_recharge_dialog, null, false);

        RelativeLayout rlt_popup;        //  PopupWindow

        rlt_popup = (RelativeLayout) root.findViewById(R.id.popup_window);

        TextView tv_dq_zuanshi;             //当前钻石
        TextView tv_zuanshi_jilu;           //钻石记录
        TextView tv_user_agreement;         //使用条款
        Button btn_zhifubao;                //支付宝

        tv_dq_zuanshi = (TextView) rlt_popup.findViewById(R.id.tv_dq_zuanshi);
        tv_dq_zuanshi.setText("当前钻石 " + diamondsk);

        tv_zuanshi_jilu = (TextView) rlt_popup.findViewById(R.id.tv_zuanshi_jilu);  //钻石记录

        rlt_10 = (RelativeLayout) rlt_popup.findViewById(R.id.rlt_10);
        rlt_30 = (RelativeLayout) rlt_popup.findViewById(R.id.rlt_30);
        rlt_50 = (RelativeLayout) rlt_popup.findViewById(R.id.rlt_50);
        rlt_100 = (RelativeLayout) rlt_popup.findViewById(R.id.rlt_100);
        rlt_300 = (RelativeLayout) rlt_popup.findViewById(R.id.rlt_300);
        rlt_500 = (RelativeLayout) rlt_popup.findViewById(R.id.rlt_500);

        rtl_wx = (RelativeLayout) rlt_popup.findViewById(R.id.rtl_wx);
        rtl_zfb = (RelativeLayout) rlt_popup.findViewById(R.id.rtl_zfb);
        rtl_jj = (RelativeLayout) rlt_popup.findViewById(R.id.rtl_jj);

        iv_wx = (ImageView) rlt_popup.findViewById(R.id.iv_wx);
        iv_zfb = (ImageView) rlt_popup.findViewById(R.id.iv_zfb);
        iv_jj = (ImageView) rlt_popup.findViewById(R.id.iv_jj);

        tv_user_agreement = (TextView) rlt_popup.findViewById(R.id.tv_user_agreement);     //使用条款

        btn_zhifubao = (Button) rlt_popup.findViewById(R.id.btn_zhifubao);                 //支付宝


        // Tapping the current-diamonds label closes the popup, as the case for tv_dq_zuanshi in
        // PopupWindowClickListener shows.
        tv_dq_zuanshi.setOnClickListener(new PopupWindowClickListener());

        tv_zuanshi_jilu.setOnClickListener(new PopupWindowClickListener());             //钻石记录
        // A new listener instance per view is fine because PopupWindowClickListener holds no
        // state. It works only through the fragment's fields.
        rlt_10.setOnClickListener(new PopupWindowClickListener());
        rlt_30.setOnClickListener(new PopupWindowClickListener());
        rlt_50.setOnClickListener(new PopupWindowClickListener());
        rlt_100.setOnClickListener(new PopupWindowClickListener());
        rlt_300.setOnClickListener(new PopupWindowClickListener());
        rlt_500.setOnClickListener(new PopupWindowClickListener());

        rtl_wx.setOnClickListener(new PopupWindowClickListener());
        rtl_zfb.setOnClickListener(new PopupWindowClickListener());
        rtl_jj.setOnClickListener(new PopupWindowClickListener());

        tv_user_agreement.setOnClickListener(new PopupWindowClickListener());    //使用条款
        // setFlags replaces the paint's existing flags with just the underline flag. The next line
        // then adds anti-aliasing back.
        tv_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_user_agreement.getPaint().setAntiAlias(true);//抗锯齿

        // Submit button. Its handler checks the selected amount and type before choosing one of
        // the two pay requests.
        btn_zhifubao.setOnClickListener(new PopupWindowClickListener());        //支付宝

        // MATCH_PARENT width and WRAP_CONTENT height make the popup a full-width sheet. The final
        // true makes it focusable, so it takes key and touch input.
        mPopupWindow = new PopupWindow(
                root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        //点击外部可取消
        mPopupWindow.setOutsideTouchable(true);
        // Must run after mPopupWindow is assigned, because addBackground installs its dismiss
        // listener on that instance.
        addBackground();
        mPopupWindow.setAnimationStyle(R.style.SelectAnim);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //显示在页面底部居中
        mPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.myinfo_layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void addBackground() {
        // The same LayoutParams object is captured by the dismiss listener, so the alpha can be
        // restored on it later.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 30% opacity while the popup is showing.
        lp.alpha = 0.3f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismissal, whether by outside touch, back or the close label, full
                // opacity is restored and the dim flag is cleared.
                lp.alpha = 1f;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    class PopupWindowClickListener implements View.OnClickListener {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_dq_zuanshi:        //当前钻石   关闭按钮
                    // The field is null only if no popup was ever built. In practice these views
                    // exist only after showPopupWindow has assigned it.
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case R.id.tv_zuanshi_jilu:        //用户记录
                    // Opens the diamond record screen and then closes the popup. The agreement
                    // case below opens its screen but leaves the popup open.
                    IntentUtil.get().goActivity(getActivity(), ZuanshiRecordActivity.class);
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    break;
                case R.id.tv_user_agreement:        //用户协议   充值規则
                    IntentUtil.get().goActivity(getActivity(), UserRechargeProActivity.class);
                    break;

                case R.id.rlt_10:        //10
                    // Tapping the 10 tile gives it the highlighted background and sets the other
                    // five back to the plain round shape. The other amount cases repeat this for
                    // their own tile.
                    rlt_10.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    rlt_30.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_50.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_100.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_300.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_500.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));

                    // Only the amount string is stored. The request is sent later, when
                    // btn_zhifubao is pressed.
                    paymoney = "10";      //充值金额
                    break;
                case R.id.rlt_30:       //30
                    rlt_10.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_30.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    rlt_50.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_100.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_300.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_500.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    paymoney = "30";      //充值金额
                    break;
                case R.id.rlt_50:       //50
                    rlt_10.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_30.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_50.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    rlt_100.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_300.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_500.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    paymoney = "50";      //充值金额
                    break;
                case R.id.rlt_100:      //100
                    rlt_10.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_30.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_50.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_100.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    rlt_300.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_500.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    paymoney = "100";      //充值金额
                    break;
                case R.id.rlt_300:      //300
                    rlt_10.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_30.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_50.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_100.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_300.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    rlt_500.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    paymoney = "300";      //充值金额
                    break;
                case R.id.rlt_500:      //500
                    rlt_10.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_30.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_50.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_100.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_300.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rlt_500.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    paymoney = "500";      //充值金额
                    break;
                case R.id.rtl_wx:       //微信
                    // Same single-selection pattern as the amounts. The tapped row is highlighted
                    // and its icon set to ic_select, while the other two rows are reset.
                    rtl_wx.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    rtl_zfb.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rtl_jj.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));

                    iv_wx.setImageResource(R.mipmap.ic_select);
                    iv_zfb.setImageResource(R.mipmap.ic_unselect);
                    iv_jj.setImageResource(R.mipmap.ic_unselect);
                    // "1" is the value checked below to send the request through getpayinfowx.
                    paytype = "1";      //充值类型
                    break;
                case R.id.rtl_zfb:      //支付宝
                    rtl_wx.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rtl_zfb.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));
                    rtl_jj.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));

                    iv_wx.setImageResource(R.mipmap.ic_unselect);
                    iv_zfb.setImageResource(R.mipmap.ic_select);
                    iv_jj.setImageResource(R.mipmap.ic_unselect);
                    // "2" and "3" both lead to getpayinfo when the submit button is pressed.
                    paytype = "2";      //充值类型
                    break;
                case R.id.rtl_jj:        // 借记卡
                    rtl_wx.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rtl_zfb.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_round_my25));
                    rtl_jj.setBackground(getActivity().getResources().getDrawable(R.drawable.tv_tip_yellow_bbb));

                    iv_wx.setImageResource(R.mipmap.ic_unselect);
                    iv_zfb.setImageResource(R.mipmap.ic_unselect);
                    iv_jj.setImageResource(R.mipmap.ic_select);
                    paytype = "3";      //充值类型
                    break;
                case R.id.btn_zhifubao:
                    // The amount is checked before the type. For example, with paymoney "30" and
                    // no type chosen, the second alert appears and no request is made.
                    if (StringUtils.isEmptyAndNull(paymoney)) {
                        alertShow("请选择充值金额！");
                        return;
                    }
                    if (StringUtils.isEmptyAndNull(paytype)) {
                        alertShow("请选择充值方式，目前只开通支付宝支付！");
                        return;
                    }
                    // paytype only ever holds one of the three literals assigned above. "1" routes
                    // to getpayinfowx, and every other value routes to getpayinfo.
                    if (paytype == "1") {
                        //微信
                        getpayinfowx(baseApp.userId, baseApp.userPhone);
                    } else {
                        getpayinfo(baseApp.userId, baseApp.userPhone);
                    }

                    break;
            }
        }
    }

    /*
    充值接口
     */
    private void getpayinfo(String userid, String userphone) {
        // For paymoney "50" and paytype "2", the signed string is
        // "action=getpayinfo&userid=…&userphone=…&paymoney=50&paytype=2" followed by the suffix.
        String params = "action=getpayinfo" + "&userid=" + userid + "&userphone=" + userphone + "&paymoney=" + paymoney + "&paytype=" + paytype;
        String send = params + "YOUR_SIGN_SALT";
        LogUtils.e(TAG, "send======" + params);
        String sign = Md5Util.md5(send);

        RetrofitPresenter.request(RetrofitPresenter.createApi(TicketDataService.class)
                .getpayinfo("getpayinfo", userid, userphone, paymoney, paytype, sign.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<AppPayEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<AppPayEntity>> appPayEntityBaseResponse) {
                ProgressDialogUtil.dismissProgressDialog();

                // Needs a non-negative status and a non-empty data list. Only the first entry's
                // qrCode is used, as a URL to open.
                if (appPayEntityBaseResponse.status >= 0
                        && appPayEntityBaseResponse.data != null && appPayEntityBaseResponse.data.size() > 0) {
                    alertShowUrl(appPayEntityBaseResponse.msg, appPayEntityBaseResponse.data.get(0).qrCode);
                } else {
                    // Covers both a negative status and an empty or missing data list. Either way
                    // the server message is shown.
                    alertShow(appPayEntityBaseResponse.msg);
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                alertShow(msg);
            }
        });
    }


    /**
     * Shows the server message. Confirming it opens url with ACTION_VIEW, so the system picks an
     * app such as a browser to handle the link.
     */
    private void alertShowUrl(String msg, String url) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {//确定
                    @Override
                    public void onClick(View v) {
                        //网页支付
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // url is used exactly as the server sent it. The dialog opens whatever URI
                        // the first AppPayEntity returned.
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .show();
    }


    /**
     * 钻石不足
     * 确定
     */
    private void alertShowCZ(String content) {
        // Shown after buycach gets status -2. The content is the server text explaining why the
        // purchase failed.
        LogUtils.e(TAG, "---content----《《0)----" + content);
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("充值", new View.OnClickListener() {//确定
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "---showPopupWindow----《《0)----");
                        // Opens a brand-new recharge popup. The fields from any earlier popup are
                        // replaced by the new one's views.
                        showPopupWindow();
                    }
                }).show();
    }

    /*
    充值接口     微信
     */
    private void getpayinfowx(String userid, String userphone) {
        // Builds and signs exactly the same string as getpayinfo, with action "getpayinfo". Only
        // the service method and the response entity type differ.
        String params = "action=getpayinfo" + "&userid=" + userid + "&userphone=" + userphone + "&paymoney=" + paymoney + "&paytype=" + paytype;
        String send = params + "YOUR_SIGN_SALT";
        LogUtils.e(TAG, "send======" + params);
        String sign = Md5Util.md5(send);

        RetrofitPresenter.request(RetrofitPresenter.createApi(TicketDataService.class)
                .getpayinfowx("getpayinfo", userid, userphone, paymoney, paytype, sign.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<WXPayEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<WXPayEntity>> appPayEntityBaseResponse) {
                ProgressDialogUtil.dismissProgressDialog();

                // Same success rule as getpayinfo. Here the first entry's appPayRequest object is
                // passed on instead of a URL.
                if (appPayEntityBaseResponse.status >= 0 && appPayEntityBaseResponse.data != null && appPayEntityBaseResponse.data.size() > 0) {
                    LogUtils.e(TAG, "-----AppWxPayRequest-----" + appPayEntityBaseResponse.data.get(0).appPayRequest);
                    alertShowWx(appPayEntityBaseResponse.msg, appPayEntityBaseResponse.data.get(0).appPayRequest);
                } else {
                    alertShow(appPayEntityBaseResponse.msg);
                }
            }

            @Override
            public void onFail(String msg) {
                ProgressDialogUtil.dismissProgressDialog();
                alertShow(msg);
            }
        });
    }


    /**
     * Confirming the dialog serializes the request object to JSON and starts the in-app payment.
     * Dismissing it sends nothing.
     */
    private void alertShowWx(String msg, AppWxPayRequest appWxPayRequest) {
        LogUtils.e(TAG, "---appWxPayRequest----" + msg);

        myDialog.setGone()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {//确定
                    @Override
                    public void onClick(View v) {
                        // Gson turns the AppWxPayRequest fields into a JSON string, which payWX
                        // passes on unchanged as payData.
                        payWX(new Gson().toJson(appWxPayRequest));
                    }
                }).show();
    }

    /**
     * 微信支付
     */
    private void payWX(String appWxPayRequest) {
        // Wraps the JSON in a UnifyPayRequest with the fixed channel code "01". The request is
        // then sent through the UnifyPayPlugin instance for this activity.
        UnifyPayRequest payRequest = new UnifyPayRequest();
        payRequest.payChannel = "01";
        payRequest.payData = appWxPayRequest;
        LogUtils.e("ddebug", "payWX ===> " + payRequest.payData);
        UnifyPayPlugin.getInstance(getActivity()).sendPayRequest(payRequest);
    }

    private void startWechatPay(AppWxPayRequest wxPayData) {
        LogUtils.e(TAG, "-----AppWxPayRequest-----");
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayData.partnerid;
        req.prepayId = wxPayData.prepayid;

        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayData.noncestr;
        req.timeStamp = wxPayData.timestamp;
        req.sign = wxPayData.sign;
        api.sendReq(req);
    }
}
