/*
 * Shows one contest room's details, keeps its action button and four stage icons in step with the
 * server, and lets the user sign up for or quit the contest. initView reads the room passed in the
 * intent, fetches room info when a user id and phone are set, starts a 31-second refresh timer and
 * loads a web page for the room. Each fetch, sign-up and quit request sends an MD5 signature over
 * its query string, and sign-up calls getroomsinfo again once it returns. roomsInfoEntity and list
 * hold the last fetched state, and onClick and the refresh cycle both read them.
 */
package com.calverix.hwdj.view.activity.home;

import android.os.CountDownTimer;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.constant.HttpConstants;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.model.entity.RoomsInfoEntity;
import com.calverix.hwdj.mvp.model.entity.RoomsListEntity;
import com.calverix.hwdj.mvp.model.entity.RoomsSignInfoEntity;
import com.calverix.hwdj.mvp.model.response.RoomsInfoResponse;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.HomeDataService;
import com.calverix.hwdj.utils.AppNameUtil;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.utils.TimeUtils;
import com.calverix.hwdj.view.activity.me.BindAccountActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * des:王者房间=详情
 */

public class RoomWzDetailsActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view_ren)
    private RecyclerView recyclerView;
    /**
     * Created in initRecycler with a null list; its rows arrive later through updateMyAllAdapter
     * in getroomsinfo.
     */
    private BaseRecyclerAdapter<RoomsSignInfoEntity> adapter;
    //比赛结果信息
    @ViewInject(R.id.rlt_rentou_jl)
    private RelativeLayout rlt_rentou_jl;
    @ViewInject(R.id.tv_1)
    private TextView tv_1;
    @ViewInject(R.id.tv_2)
    private TextView tv_2;
    @ViewInject(R.id.tv_3)
    private TextView tv_3;

    //普通
    @ViewInject(R.id.rlt_paim_jl)
    private RelativeLayout rlt_paim_jl;


    @ViewInject(R.id.btn_appointment)
    private Button btn_appointment;
    @ViewInject(R.id.tv_game_need)
    private TextView tv_game_need;
    @ViewInject(R.id.tv_game_des)
    private TextView tv_game_des;
    @ViewInject(R.id.tv_game_manual)
    private TextView tv_game_manual;
    @ViewInject(R.id.tv_rentou)
    private TextView tv_rentou;

    //报名
    @ViewInject(R.id.iv_baom_time)
    private ImageView iv_baom_time;
    @ViewInject(R.id.tv_baom_time)
    private TextView tv_baom_time;

    //准备
    @ViewInject(R.id.iv_pading_time)
    private ImageView iv_pading_time;
    @ViewInject(R.id.tv_pading_time)
    private TextView tv_pading_time;
    //开始
    @ViewInject(R.id.iv_start_time)
    private ImageView iv_start_time;
    @ViewInject(R.id.tv_start_time)
    private TextView tv_start_time;

    //结束
    @ViewInject(R.id.iv_end_time)
    private ImageView iv_end_time;
    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;

    //人员
    @ViewInject(R.id.rlt_room_csry)
    private RelativeLayout rlt_room_csry;
    @ViewInject(R.id.web_content)
    private WebView webView;
    /**
     * The refresh timer that is live at the moment; setTime swaps in a new one each cycle, and the
     * lifecycle methods cancel or restart whichever one this field holds.
     */
    private CountDownTimer timer;


    /**
     * The room passed in through IntentUtil; its id is the roomstypeid in every request, so it
     * must be set before any request runs.
     */
    private RoomsListEntity roomsListEntity;
    /**
     * Stays null until the first fetch returns rows; until then a tap on the appointment button
     * does nothing.
     */
    private RoomsInfoEntity roomsInfoEntity;
    /**
     * Last sign-up list from the server; the contestants row only opens another screen when this
     * is non-null and non-empty.
     */
    private ArrayList<RoomsSignInfoEntity> list;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_room_wz_details;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_room_details, R.mipmap.ic_back, RoomWzDetailsActivity.this);
        // The intent object is cast with no check, and the later requests and the web URL read its
        // id field.
        roomsListEntity = (RoomsListEntity) IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG,"roomsListEntity----------"+roomsListEntity);
        LogUtils.e(TAG,"getTimeHour----------"+ TimeUtils.getTimeHour());
        initRecycler();
        // The first fetch runs only when both user id and phone are non-empty; otherwise the
        // screen stays blank until the timer fires, and the timer makes the same check.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            getroomsinfo(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
        }
        // Starts the 31-second refresh loop; see setTime.
        setTime(31);

        //页面格式化获取
        webView.getSettings().setJavaScriptEnabled(true);
        // The web part is keyed by the same room id that the requests use, for example domain +
        // "roomsJS.aspx?roomsid=7" for id 7.
        webView.loadUrl(HttpConstants.getDomain() + "roomsJS.aspx?roomsid=" + roomsListEntity.id);

    }

    private void initRecycler() {
        // Each row binds only the avatar, loaded with a default avatar image as placeholder.
        adapter = new BaseRecyclerAdapter<RoomsSignInfoEntity>(this, list, R.layout.item_renyuan_list) {
            @Override
            public void convert(BaseViewHolder holder, RoomsSignInfoEntity itemContent, int position, boolean isScrolling) {
                //头像
                holder.setImageGlide(RoomWzDetailsActivity.this, R.id.iv_avatar, itemContent.userpach, R.mipmap.ic_touxiang_max);
            }
        };
        // The click listener is empty, so tapping an avatar does nothing.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

            }
        });
        // Avatars scroll sideways in one row, with horizontal dividers between them.
        recyclerView.setLayoutManager(new LinearLayoutManager(RoomWzDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(RoomWzDetailsActivity.this, DividerItemDecoration.HORIZONTAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The title-bar back views (lil_left, iv_left) are not registered here, yet onClick
        // handles them.
        rlt_room_csry.setOnClickListener(this);
        btn_appointment.setOnClickListener(this);



    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both back views close the screen.
            case R.id.lil_left:
            case R.id.iv_left:
                finish();
                break;
            case R.id.rlt_room_csry:
                //列表
                if (list != null && list.size() > 0) {
                    // Passes the whole sign-up list to ContestantGameActivity.
                    IntentUtil.get().goActivity(RoomWzDetailsActivity.this, ContestantGameActivity.class, list);
                }
                break;
            case R.id.btn_appointment:
                //bt 处理
                if(roomsInfoEntity!=null){
                    // Mirrors showButton, but for a status of -1 it also opens the quit or sign-up
                    // dialog, so the tap acts and does more than set the text.
                    if (roomsInfoEntity.resultstatus == -1) {
                        // The checks that follow are separate ifs, so the last one that matches
                        // sets the text; with issign 1 and signsum equal to allsum the quit dialog
                        // still opens, but the button ends up reading as full.
                        if(roomsInfoEntity.issign==1){
                            btn_appointment.setText("退出比赛");
                            iv_baom_time.setImageResource(R.mipmap.ic_start);
                            iv_start_time.setImageResource(R.mipmap.ic_start);
                            //退出比赛
                            alertShowOut(0,"是否退出该比赛?");
                        }
                        // Sign-up is offered only while seats remain, e.g. signsum 3 and allsum 5
                        // passes, while 5 of 5 does not.
                        if(roomsInfoEntity.issign==0 && roomsInfoEntity.signsum <roomsInfoEntity.allsum){
                            btn_appointment.setText("立即报名");
                            alertShowOut(1,"是否报名参加该比赛?");
                        }
                        // A full room only changes labels and icons here and opens no dialog.
                        if(roomsInfoEntity.signsum==roomsInfoEntity.allsum){
                            btn_appointment.setText("已满,等待比赛开始");
                            iv_baom_time.setImageResource(R.mipmap.ic_start);
                            iv_start_time.setImageResource(R.mipmap.ic_start);
                        }

                    } else if (roomsInfoEntity.resultstatus == 0) {
                        // At status 0 a signed-up user may enter; anyone else is told they cannot
                        // take part.
                        if(roomsInfoEntity.issign==1){
                            btn_appointment.setText("进入比赛");
                            iv_baom_time.setImageResource(R.mipmap.ic_start);
                            iv_start_time.setImageResource(R.mipmap.ic_start);

                            // The game screen opens only if a given package is installed, and it
                            // gets the server's loginulr; otherwise an alert asks the user to
                            // install the app.
                            if (AppNameUtil.isAvilible(this,"com.tencent.tmgp.sgame")){
                                IntentUtil.get().goActivityObj(RoomWzDetailsActivity.this,OpenWzGameActivity.class,roomsInfoEntity.loginulr);

                            }else {
                                alertShow("请先安装王者荣耀APP!");
                            }
                        }else{
                            btn_appointment.setText("很遗憾,本场比赛无法参加");
                            iv_baom_time.setImageResource(R.mipmap.ic_start);
                            iv_start_time.setImageResource(R.mipmap.ic_start);
                            iv_pading_time.setImageResource(R.mipmap.ic_start);
                        }

                    } else if (roomsInfoEntity.resultstatus == 1) {
                        // Statuses 1, 2 and 3 only set the text and mark stages, and 2 and 3 also
                        // mark the end icon.
                        btn_appointment.setText("比赛中");
                        iv_baom_time.setImageResource(R.mipmap.ic_start);
                        iv_start_time.setImageResource(R.mipmap.ic_start);
                        iv_pading_time.setImageResource(R.mipmap.ic_start);
                    } else if (roomsInfoEntity.resultstatus == 2) {
                        btn_appointment.setText("比赛已经结束");
                        iv_baom_time.setImageResource(R.mipmap.ic_start);
                        iv_start_time.setImageResource(R.mipmap.ic_start);
                        iv_pading_time.setImageResource(R.mipmap.ic_start);
                        iv_end_time.setImageResource(R.mipmap.ic_start);
                    }else if(roomsInfoEntity.resultstatus==3){
                        btn_appointment.setText("比赛流局结束");
                        iv_baom_time.setImageResource(R.mipmap.ic_start);
                        iv_start_time.setImageResource(R.mipmap.ic_start);
                        iv_pading_time.setImageResource(R.mipmap.ic_start);
                        iv_end_time.setImageResource(R.mipmap.ic_start);
                    }
                }



                break;
        }
    }

    /**
     * 显示按钮
     *
     * @param entity 房间详情
     */
    private void showButton(RoomsInfoEntity entity) {
        //状态显示
        if (entity.resultstatus == -1) {
            // Sets the button text from resultstatus and issign, and marks each stage that has
            // been reached with the ic_start image; icons are only ever set, never reset, so a
            // stage stays marked on later refreshes.
            if(entity.issign==1){
                btn_appointment.setText("退出比赛");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
            }
            if(entity.issign==0 && entity.signsum <entity.allsum){
                btn_appointment.setText("立即报名");
            }
            // Checked after the two issign cases, so a full room shows the full text even when the
            // user is signed up.
            if(entity.signsum==entity.allsum){
                btn_appointment.setText("已满,等待比赛开始");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
                iv_pading_time.setImageResource(R.mipmap.ic_start);
            }

        } else if (entity.resultstatus == 0) {
            // Unlike onClick, this path also marks the ready icon for a signed-up user.
            if(entity.issign==1){
                btn_appointment.setText("进入比赛");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
                iv_pading_time.setImageResource(R.mipmap.ic_start);
            }else{
                btn_appointment.setText("很遗憾,本场比赛无法参加");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
                iv_pading_time.setImageResource(R.mipmap.ic_start);
            }

        } else if (entity.resultstatus == 1) {
            btn_appointment.setText("比赛中");
            iv_baom_time.setImageResource(R.mipmap.ic_start);
            iv_start_time.setImageResource(R.mipmap.ic_start);
            iv_pading_time.setImageResource(R.mipmap.ic_start);
        } else if (entity.resultstatus == 2) {
            btn_appointment.setText("比赛已经结束");
            iv_baom_time.setImageResource(R.mipmap.ic_start);
            iv_start_time.setImageResource(R.mipmap.ic_start);
            iv_pading_time.setImageResource(R.mipmap.ic_start);
            iv_end_time.setImageResource(R.mipmap.ic_start);
        }else if(entity.resultstatus==3){
            btn_appointment.setText("比赛流局结束");
            iv_baom_time.setImageResource(R.mipmap.ic_start);
            iv_start_time.setImageResource(R.mipmap.ic_start);
            iv_pading_time.setImageResource(R.mipmap.ic_start);
            iv_end_time.setImageResource(R.mipmap.ic_start);
        }
    }

    //获取房间详情数据信息

    /**
     * userid=用户id,userphone=用户手机号码，roomstypeid=房间类型id
     *
     * @param id        房间类型id
     * @param userid    用户id
     * @param userphone 手机号
     */
    private void getroomsinfo(String id, String userid, String userphone) {
        //签名
        String send = "action=getroomsinfo&roomstypeid=" + id + "&userid=" + userid + "&userphone=" + userphone;
        // The signature covers the query string in this exact key order and is computed over send
        // plus a fixed suffix; it is then upper-cased, so the order of keys must match what the
        // server signs.
        LogUtils.e(TAG, "send======" + send);
        String md5 = Md5Util.md5(send + "YOUR_SIGN_SALT");
        // The request sends the action, id, user id, phone and signature as separate arguments;
        // they must stay equal to the values inside send, or the signature will not match.
        RetrofitPresenter.request(RetrofitPresenter.createApi(HomeDataService.class).getroomsinfo("getroomsinfo", id, userid, userphone, md5.toUpperCase()), new RetrofitPresenter.IResponseListener<RoomsInfoResponse>() {
            @Override
            public void onSuccess(RoomsInfoResponse response) {
                // The progress dialog is dismissed on both outcomes, because sign-up and quit show
                // one before they lead here.
                ProgressDialogUtil.dismissProgressDialog();
                // Any status of zero or more counts as success; only the first roomsinfo entry is
                // used, and an empty list leaves the button and texts as they were.
                if (response.status >= 0) {
                    if (response.roomsinfo != null && response.roomsinfo.size() > 0) {
                        roomsInfoEntity = response.roomsinfo.get(0);
                        showButton(roomsInfoEntity);
                        setData(roomsInfoEntity);


                    }
                    // The adapter gets response.signinfo directly and list points to the same
                    // object, so the contestants screen and the avatar row show the same data.
                    if (response.signinfo != null) {
                        list =new ArrayList<>();
                        //list  刷新---
                        list = response.signinfo;
                        adapter.updateMyAllAdapter(response.signinfo);

                    }

                } else {
                    // A negative status shows the server's message; the timer path has no other
                    // guard, so the alert can come back every 31 seconds.
                    alertShow(response.msg);
                }
            }

            @Override
            public void onFail(String response) {
                // A network failure is silent here, unlike sign-up and quit, which show the error.
                ProgressDialogUtil.dismissProgressDialog();
            }
        });

    }

    //报名比赛
    private void signrooms(String id, String userid, String userphone) {
        //签名
        String send = "action=signrooms&roomstypeid=" + id + "&userid=" + userid + "&userphone=" + userphone;
        LogUtils.e(TAG, "send======" + send);
        String md5 = Md5Util.md5(send + "YOUR_SIGN_SALT");
        // Same signature scheme as getroomsinfo, with action signrooms.
        RetrofitPresenter.request(RetrofitPresenter.createApi(HomeDataService.class).signrooms("signrooms", id, userid, userphone, md5.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // Status codes pick the dialog: zero or more and -1 just show the message, -2 goes
                // to alertShowGo, -3 offers a way to BindAccountActivity, and any other value
                // shows the message.
                if (response.status >= 0) {
                    alertShow(response.msg);
                }else if (response.status == -1) {
                    alertShow(response.msg);
                }else if (response.status == -2) {
                    alertShowGo(response.msg);
                }else if (response.status == -3) {
                    alertShow(response.msg, RoomWzDetailsActivity.this, BindAccountActivity.class);

                } else {
                    alertShow(response.msg);
                }

                // Runs after every success status, so the button and list reflect the new sign-up
                // state without waiting for the timer; the success path does not check user id and
                // phone again.
                getroomsinfo(roomsListEntity.id, baseApp.userId, baseApp.userPhone);

            }

            @Override
            public void onFail(String response) {
                ProgressDialogUtil.dismissProgressDialog();
                alertShow(response);
            }
        });

    }
    //退出报名比赛
    private void outrooms(String id, String userid, String userphone) {
        //签名
        String send = "action=outrooms&roomstypeid=" + id + "&userid=" + userid + "&userphone=" + userphone;
        LogUtils.e(TAG, "send======" + send);
        String md5 = Md5Util.md5(send + "YOUR_SIGN_SALT");
        RetrofitPresenter.request(RetrofitPresenter.createApi(HomeDataService.class).outrooms("outrooms", id, userid, userphone, md5.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.status >= 0) {
                    // On success, posts an event so the home screen can react, then shows the
                    // message through the finishing dialog helper; no refetch follows.
                    EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));
                    alertShowFinsh(response.msg,RoomWzDetailsActivity.this);
                } else {
                    // On failure the screen stays open and keeps its state.
                    alertShow(response.msg);
                }
            }

            @Override
            public void onFail(String response) {
                ProgressDialogUtil.dismissProgressDialog();
                alertShow(response);
            }
        });


    }


    private void setData(RoomsInfoEntity entity) {
        // Fills the title, a summary line built as "action | type name | type", and the entry
        // cost.
        tv_game_manual.setText(entity.roomstitle);
        tv_game_des.setText(entity.roomsaction + " | " + entity.roomstypename + " | " + entity.roomstype);
        tv_game_need.setText("报名需支付: " + entity.cachname);

        // The types "胜负" and "淘汰" show the per-person reward block; any other type shows the
        // ranking reward block.
        if(entity.roomstype.equals("胜负")){
            rlt_rentou_jl.setVisibility(View.VISIBLE);
            rlt_paim_jl.setVisibility(View.GONE);
        }else if(entity.roomstype.equals("淘汰")){
            rlt_rentou_jl.setVisibility(View.VISIBLE);
            rlt_paim_jl.setVisibility(View.GONE);
        }else{
            rlt_rentou_jl.setVisibility(View.GONE);
            rlt_paim_jl.setVisibility(View.VISIBLE);
        }

        //2 rentou jl
        if(entity.roomstype.equals("胜负")){
            // Only "胜负" labels the per-person amount as a winner reward; every other type, "淘汰"
            // included, labels it as a kill reward.
            tv_rentou.setText("胜利方奖励：" + entity.roomskillmoney + " /人");
        }else {
            tv_rentou.setText("击杀：" + entity.roomskillmoney + " /人");
        }

        //3排名奖励
        tv_1.setText(entity.roomstop1);
        tv_2.setText(entity.roomstop2);
        tv_3.setText(entity.roomstop3);

        //时间处理
        if(!StringUtils.isEmptyAndNull(entity.signuptime)&&entity.signuptime.length()>10){
            // A time string is formatted only if it is longer than 10 characters; shorter or empty
            // values show a dash instead.
            tv_baom_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(entity.signuptime)));
        }else {
            tv_baom_time.setText("——");
        }

        if(!StringUtils.isEmptyAndNull(entity.readytime)&&entity.readytime.length()>10){
            tv_pading_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(entity.readytime)));
        }else {
            tv_pading_time.setText("——");
        }
        if(!StringUtils.isEmptyAndNull(entity.strattime)&&entity.strattime.length()>10){
            tv_start_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(entity.strattime)));
        }else {
            tv_start_time.setText("——");
        }
        if(!StringUtils.isEmptyAndNull(entity.resulttime)&&entity.resulttime.length()>10){
            tv_end_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(entity.resulttime)));
        }else {
            tv_end_time.setText("——");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back through the web page's history first and closes the screen only once the
        // web view can go back no further.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // 返回键退回
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //清除数据
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads an empty page and clears history before the view is removed from its parent
            // and destroyed, and the field is then set to null so later checks see it as gone.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // The timer is cancelled here as well, so a pending onFinish cannot start another fetch
        // after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    //跳转返回
    public void alertShowGo(String msg) {
        // Used for sign-up status -2: confirming posts an event naming
        // REQUEST_CODE_CHOOSE_ACTIVITY and then closes this screen.
        myDialog.setGone().setTitle("提示").setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG,"========提示并点击到相关界面====REQUEST_CODE_CHOOSE_ACTIVITY");
                EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_CHOOSE_ACTIVITY"));
                finish();
            }
        }).show();
    }
    private void setTime(final int time) {
        // Counts down time * 1000 ms with a 1000 ms tick, so 31 gives 31000 ms; onTick does
        // nothing and only onFinish matters.
        timer = new CountDownTimer(time * 1000, 1000) {//第一个参数表示总时间，第二个参数表示间隔时间。
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtils.e(TAG,"0-------------------------"+time);
                // Starts the next 31-second cycle before fetching, which loops forever until
                // onStop or onDestroy cancels timer.
                setTime(31);
                if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    getroomsinfo(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
                }

            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops refreshing while the screen is hidden; timer is expected to be non-null, which
        // initView ensures.
        timer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the cancelled timer again from its full length, so the first refresh after
        // returning comes up to 31 seconds later.
        timer.start();
    }


    private void alertShowOut(final int style, String msg) {
        // Style 1 confirms sign-up and any other value confirms quitting; cancel just closes the
        // dialog.
        myDialog.setGone().setTitle("提示").setMsg(msg).setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog shows before the user check, and only signrooms or outrooms
                // dismiss it in their callbacks.
                if (style==1) {
                    //报名
                    ProgressDialogUtil.showProgressDialog(RoomWzDetailsActivity.this, "报名比赛中......");
                    if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                        signrooms(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
                    }
                } else {
                    ProgressDialogUtil.showProgressDialog(RoomWzDetailsActivity.this, "退出比赛中......");
                    if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                        outrooms(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
                    }
                }

            }
        }).show();
    }
}
