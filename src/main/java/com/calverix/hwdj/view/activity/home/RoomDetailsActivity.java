/*
 * Shows one contest room: it reads the room passed in the starting intent, fetches its details and
 * sign-ups with a signed request, fills the text fields, stage icons and action button, and loads
 * a related web page. A self-restarting 31-second CountDownTimer repeats the fetch until the
 * activity is destroyed. A click on the button branches on resultstatus and issign. It either
 * opens a confirm dialog that calls signrooms or outrooms, or opens an external app.
 * roomsInfoEntity and list are written only by the fetch callback, so clicks before the first
 * successful response do nothing.
 */
package com.calverix.hwdj.view.activity.home;

import android.content.Intent;
import android.net.Uri;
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
 * 房间详情
 */
public class RoomDetailsActivity extends BaseActivity {

    //签名用的密钥，附加在参数后做md5
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Horizontal strip of sign-up avatars, fed by the signinfo part of each fetch.
     */
    @ViewInject(R.id.recycler_view_ren)
    private RecyclerView recyclerView;
    /**
     * Tapping this row opens ContestantGameActivity with the current sign-up list.
     */
    @ViewInject(R.id.rlt_room_csry)
    private RelativeLayout rlt_room_csry;
    @ViewInject(R.id.tv_game_manual)                    //比赛名字
    private TextView tv_game_manual;
    @ViewInject(R.id.tv_game_des)                       //比赛环境描述
    private TextView tv_game_des;
    @ViewInject(R.id.tv_game_need)                      //比赛支付参与费
    private TextView tv_game_need;
    /**
     * Only one of this panel and rlt_rentou_jl is visible at a time; setData picks one from
     * roomstype.
     */
    @ViewInject(R.id.rlt_paim_jl)                       //非淘汰，显示排名奖励
    private RelativeLayout rlt_paim_jl;
    @ViewInject(R.id.rlt_rentou_jl)                     //淘汰，显示奖励
    private RelativeLayout rlt_rentou_jl;
    @ViewInject(R.id.tv_1)                              //第一名奖励
    private TextView tv_1;
    /**
     * The stage icons start in their layout state and are switched to ic_start by showButton or
     * onClick as the room reaches each stage.
     */
    @ViewInject(R.id.iv_baom_time)                      //长亮，或者信号灯
    private ImageView iv_baom_time;
    @ViewInject(R.id.tv_baom_time)                      //报名时间
    private TextView tv_baom_time;
    @ViewInject(R.id.tv_2)                              //第二名
    private TextView tv_2;
    @ViewInject(R.id.iv_pading_time)                    //长亮，或者信号灯
    private ImageView iv_pading_time;
    @ViewInject(R.id.tv_pading_time)                    //准备时间
    private TextView tv_pading_time;
    @ViewInject(R.id.tv_3)                              //第三名
    private TextView tv_3;
    @ViewInject(R.id.iv_start_time)                     //长亮，或者信号灯
    private ImageView iv_start_time;
    @ViewInject(R.id.tv_start_time)                     //开始时间
    private TextView tv_start_time;
    @ViewInject(R.id.tv_rentou)                         //击杀人头奖励
    private TextView tv_rentou;

    /**
     * Loaded in initView, checked by onKeyDown for back navigation, and torn down in onDestroy.
     */
    @ViewInject(R.id.web_content)
    private WebView webView;

    @ViewInject(R.id.iv_end_time)
    private ImageView iv_end_time;
    @ViewInject(R.id.tv_end_time)
    private TextView tv_end_time;
    /**
     * Its label is set from the latest room status; its click handler acts on that same status.
     */
    @ViewInject(R.id.btn_appointment)
    private Button btn_appointment;


    /**
     * Created while list is still null; rows arrive later through updateMyAllAdapter in the fetch
     * callback.
     */
    private BaseRecyclerAdapter<RoomsSignInfoEntity> adapter;
    /**
     * Replaced by each response's signinfo and passed as-is to ContestantGameActivity.
     */
    private ArrayList<RoomsSignInfoEntity> list;

    /**
     * Read from the starting intent; its id is sent as roomstypeid in every request and used in
     * the web page URL.
     */
    private RoomsListEntity roomsListEntity;

    /**
     * First element of the last successful response's roomsinfo, or null before one arrives.
     */
    private RoomsInfoEntity roomsInfoEntity;

    /**
     * Holds the newest timer, because onFinish creates a replacement each cycle; onDestroy cancels
     * whichever one is current.
     */
    private CountDownTimer timer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_room_details;
    }

    /**
     * The intent object must be read before the fetch and the web load, because both use
     * roomsListEntity.id. The recycler must also be set up before the fetch, since its callback
     * updates the adapter.
     */
    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_room_details, R.mipmap.ic_back, this);
        roomsListEntity = (RoomsListEntity) IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG, "roomsListEntity----------" + roomsListEntity);
        LogUtils.e(TAG, "getTimeHour----------" + TimeUtils.getTimeHour());
        initRecycler();

        // Nothing is fetched unless both userId and userPhone are non-empty; the timer repeats the
        // same check on every cycle.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            //获取该房间类型的数据
            getroomsinfo(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
        }

        // The first automatic refresh comes after 31 × 1000 = 31000 ms.
        setTime(31);


        // JavaScript is enabled before loading the page, which is the domain plus roomsJS.aspx
        // with roomsid set to the room id.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(HttpConstants.getDomain() + "roomsJS.aspx?roomsid=" + roomsListEntity.id);
    }

    private void initRecycler() {
        // Each row binds only the avatar, loading entity.userpach with ic_touxiang_max as the
        // fallback image.
        adapter = new BaseRecyclerAdapter<RoomsSignInfoEntity>(this, list, R.layout.item_renyuan_list) {
            @Override
            public void convert(BaseViewHolder holder, RoomsSignInfoEntity entity, int position, boolean isScrolling) {
                holder.setImageGlide(RoomDetailsActivity.this, R.id.iv_avatar, entity.userpach, R.mipmap.ic_touxiang_max);
            }
        };
        //单击监听事件
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // Row taps are accepted but do nothing.
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
            }
        });

        // Horizontal layout with horizontal dividers, matching the avatar strip.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rlt_room_csry.setOnClickListener(this);
        btn_appointment.setOnClickListener(this);
    }

    /**
     * Handles the title-bar back views, the contestant row and the action button.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lil_left:
            case R.id.iv_left:
                finish();
                break;
            //查看参赛人员
            case R.id.rlt_room_csry:
                //查看报名人员
                if (list != null && list.size() > 0)
                    IntentUtil.get().goActivity(this, ContestantGameActivity.class, list);
                break;
            case R.id.btn_appointment:
                // Ignores taps until a fetch has filled roomsInfoEntity.
                if (roomsInfoEntity == null) return;
                // Not started. The three checks are independent ifs, so more than one can apply.
                // With issign 0, signsum 7 and allsum 10, only the sign-up dialog opens. With
                // issign 0, signsum 10 and allsum 10, the second check fails because 10 < 10 is
                // false, and the third only sets the full label.
                if (roomsInfoEntity.resultstatus == -1) {
                    //未开始
                    if (roomsInfoEntity.issign == 1) {
                        btn_appointment.setText("退出比赛");
                        iv_baom_time.setImageResource(R.mipmap.ic_start);
                        iv_start_time.setImageResource(R.mipmap.ic_start);
                        // Type 0 makes the confirm dialog call outrooms.
                        alertShowOut(0, "是否退出该比赛?");
                    }
                    if (roomsInfoEntity.issign == 0 && roomsInfoEntity.signsum < roomsInfoEntity.allsum) {
                        btn_appointment.setText("立即报名");
                        alertShowOut(1, "是否报名参加该比赛?");
                    }
                    if (roomsInfoEntity.signsum == roomsInfoEntity.allsum) {
                        btn_appointment.setText("已满,等待比赛开始");
                        iv_baom_time.setImageResource(R.mipmap.ic_start);
                        iv_start_time.setImageResource(R.mipmap.ic_start);
                    }
                } else if (roomsInfoEntity.resultstatus == 0) {
                    //已开始
                    if (roomsInfoEntity.issign == 1) {
                        btn_appointment.setText("进入比赛");
                        iv_baom_time.setImageResource(R.mipmap.ic_start);
                        iv_start_time.setImageResource(R.mipmap.ic_start);
                        // Checks for a fixed app package. If it is present, the target URI is the
                        // fixed scheme prefix followed by the data query parameter of loginulr,
                        // started in a new task. For loginulr ending in ?data=abc, the URI is the
                        // prefix followed by abc. Without that parameter, getQueryParameter
                        // returns null and the text null is appended.
                        if (AppNameUtil.isAvilible(this, "com.tencent.tmgp.pubgmhd")) {
                            String uri = "pubgmhd1106467070://?" + Uri.parse(roomsInfoEntity.loginulr).getQueryParameter("data");
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(uri));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Without the app installed, only a prompt is shown.
                            alertShow("请先安装和平精英APP!");

                        }
                    } else {
                        // Started but not signed up: the label and icons change, and nothing is
                        // sent.
                        btn_appointment.setText("很遗憾,本场比赛无法参加");
                        iv_baom_time.setImageResource(R.mipmap.ic_start);
                        iv_start_time.setImageResource(R.mipmap.ic_start);
                        iv_pading_time.setImageResource(R.mipmap.ic_start);

                    }
                } else if (roomsInfoEntity.resultstatus == 1) {
                    // Statuses 1, 2 and 3 only update the label and icons; any other status value
                    // changes nothing.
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
                } else if (roomsInfoEntity.resultstatus == 3) {
                    btn_appointment.setText("比赛流局结束");
                    iv_baom_time.setImageResource(R.mipmap.ic_start);
                    iv_start_time.setImageResource(R.mipmap.ic_start);
                    iv_pading_time.setImageResource(R.mipmap.ic_start);
                    iv_end_time.setImageResource(R.mipmap.ic_start);
                }
                break;
        }
    }

    /**
     * Applies the same status-to-label mapping as onClick, without dialogs or app launch, so the
     * button follows the server after each fetch. Unlike onClick, a full not-started room here
     * also lights the ready icon, and so does a started, signed-up room.
     */
    private void showButton(RoomsInfoEntity roomsInfoEntity) {
        if (roomsInfoEntity.resultstatus == -1) {
            //未开始
            if (roomsInfoEntity.issign == 1) {
                btn_appointment.setText("退出比赛");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
            }
            if (roomsInfoEntity.issign == 0 && roomsInfoEntity.signsum < roomsInfoEntity.allsum) {
                btn_appointment.setText("立即报名");
            }
            if (roomsInfoEntity.signsum == roomsInfoEntity.allsum) {
                btn_appointment.setText("已满,等待比赛开始");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
                iv_pading_time.setImageResource(R.mipmap.ic_start);
            }
        } else if (roomsInfoEntity.resultstatus == 0) {
            //已开始
            if (roomsInfoEntity.issign == 1) {
                btn_appointment.setText("进入比赛");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
                iv_pading_time.setImageResource(R.mipmap.ic_start);
            } else {
                btn_appointment.setText("很遗憾,本场比赛无法参加");
                iv_baom_time.setImageResource(R.mipmap.ic_start);
                iv_start_time.setImageResource(R.mipmap.ic_start);
                iv_pading_time.setImageResource(R.mipmap.ic_start);

            }
        } else if (roomsInfoEntity.resultstatus == 1) {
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
        } else if (roomsInfoEntity.resultstatus == 3) {
            btn_appointment.setText("比赛流局结束");
            iv_baom_time.setImageResource(R.mipmap.ic_start);
            iv_start_time.setImageResource(R.mipmap.ic_start);
            iv_pading_time.setImageResource(R.mipmap.ic_start);
            iv_end_time.setImageResource(R.mipmap.ic_start);
        }
    }

    /**
     * Builds the query string in a fixed order, appends SIGN_KEY, takes the MD5 and sends it
     * uppercased as sig along with the same four values. For example,
     * action=getroomsinfo&roomstypeid=A&userid=B&userphone=C plus the key is hashed. The signature
     * covers exactly this string, so the params text and the arguments to api.getroomsinfo must
     * stay in step.
     */
    private void getroomsinfo(String roomstypeid, String userid, String userphone) {
        String action = "getroomsinfo";
        //md5加密
        String params = "action=" + action + "&roomstypeid=" + roomstypeid + "&userid=" + userid + "&userphone=" + userphone;
        LogUtils.e(TAG, "send======" + params);
        String send = params + SIGN_KEY;

        String sig = Md5Util.md5(send);
        HomeDataService api = RetrofitPresenter.createApi(HomeDataService.class);
        RetrofitPresenter.request(api.getroomsinfo(action, roomstypeid, userid, userphone, sig.toUpperCase()),
                new RetrofitPresenter.IResponseListener<RoomsInfoResponse>() {
            @Override
            public void onSuccess(RoomsInfoResponse response) {
                // The progress dialog is dismissed on both outcomes, including for timer-driven
                // fetches.
                ProgressDialogUtil.dismissProgressDialog();
                // Any status of zero or more counts as success; a negative status shows the server
                // message.
                if (response.status >= 0) {
                    //数据获取成功
                    //获取到的房间信息
                    if (response.roomsinfo != null && response.roomsinfo.size() > 0) {
                        // Only the first room in the response is used.
                        roomsInfoEntity = response.roomsinfo.get(0);

                        // The label is set from status before the detail fields are filled.
                        showButton(roomsInfoEntity);
                        setData(roomsInfoEntity);
                    }
                    //报名人员
                    if (response.signinfo != null) {
                        // The new list is immediately replaced by signinfo. An empty signinfo
                        // still replaces it, after which the contestant row ignores taps.
                        list = new ArrayList<>();
                        list = response.signinfo;
                        adapter.updateMyAllAdapter(response.signinfo);
                    }
                } else {
                    alertShow(response.msg);
                }
            }

            @Override
            public void onFail(String error) {
                // Failures are silent here; the timer simply retries on its next cycle.
                ProgressDialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Uses the same signing scheme as getroomsinfo, with action signrooms.
     */
    private void signrooms(String roomstypeid, String userid, String userphone) {
        String action = "signrooms";
        //md5加密
        String params = "action=" + action + "&roomstypeid="
                + roomstypeid + "&userid=" + userid + "&userphone="
                + userphone;
        LogUtils.e(TAG, "send======" + params);
        String send = params + SIGN_KEY;

        String sig = Md5Util.md5(send);
        HomeDataService api = RetrofitPresenter.createApi(HomeDataService.class);
        RetrofitPresenter.request(api.signrooms(action,
                roomstypeid, userid, userphone, sig.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                // Status -2 offers to leave via alertShowGo, and -3 opens a dialog leading to
                // BindAccountActivity. Every other status just shows the message.
                if (response.status >= 0) {
                    //数据获取成功
                    alertShow(response.msg);
                } else if (response.status == -1) {
                    alertShow(response.msg);
                } else if (response.status == -2) {
                    alertShowGo(response.msg);
                } else if (response.status == -3) {
                    alertShow(response.msg, RoomDetailsActivity.this, BindAccountActivity.class);
                } else {
                    alertShow(response.msg);
                }
                // 刷新房间显示
                getroomsinfo(roomsListEntity.id, baseApp.userId, baseApp.userPhone);

            }

            @Override
            public void onFail(String error) {
                // On transport failure there is no refetch; the error text is shown.
                ProgressDialogUtil.dismissProgressDialog();
                alertShow(error);
            }
        });
    }

    /**
     * Uses the same signing scheme with action outrooms.
     */
    private void outrooms(String roomstypeid, String userid, String userphone) {
        String action = "outrooms";
        //md5加密
        String params = "action=" + action + "&roomstypeid="
                + roomstypeid + "&userid=" + userid + "&userphone="
                + userphone;
        LogUtils.e(TAG, "send======" + params);
        String send = params + SIGN_KEY;

        String sig = Md5Util.md5(send);
        HomeDataService api = RetrofitPresenter.createApi(HomeDataService.class);
        RetrofitPresenter.request(api.outrooms(action,
                roomstypeid, userid, userphone, sig.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.status >= 0) {
                    //通知首页刷新报名
                    EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_HOME_ACTIVITY"));
                    alertShowFinsh(response.msg, RoomDetailsActivity.this);
                } else {
                    alertShow(response.msg);
                }
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtil.dismissProgressDialog();
                alertShow(error);
            }
        });
    }

    /**
     * Copies the room fields into the header, reward and timeline views.
     */
    private void setData(RoomsInfoEntity roomsInfoEntity) {
        tv_game_manual.setText(roomsInfoEntity.roomstitle);
        tv_game_des.setText(roomsInfoEntity.roomsaction + " | " +
                roomsInfoEntity.roomstypename + " | " +
                roomsInfoEntity.roomstype);
        tv_game_need.setText("报名需支付: " + roomsInfoEntity.cachname);
        // roomstype is compared with equals, so a null roomstype would throw here. The value 淘汰
        // shows the per-kill reward panel, and anything else shows the ranking panel.
        if (roomsInfoEntity.roomstype.equals("淘汰")) {
            rlt_rentou_jl.setVisibility(View.VISIBLE);
            rlt_paim_jl.setVisibility(View.GONE);
        } else {
            rlt_rentou_jl.setVisibility(View.GONE);
            rlt_paim_jl.setVisibility(View.VISIBLE);
        }
        // The kill reward text is set even when its panel is hidden.
        tv_rentou.setText("击杀 " + roomsInfoEntity.roomskillmoney + " /人");
        tv_1.setText(roomsInfoEntity.roomstop1);
        tv_2.setText(roomsInfoEntity.roomstop2);
        tv_3.setText(roomsInfoEntity.roomstop3);
        // A time is formatted only when it is longer than 10 characters. A 10-character value,
        // such as a bare date, shows the dash instead.
        if (!StringUtils.isEmptyAndNull(roomsInfoEntity.signuptime) &&
                roomsInfoEntity.signuptime.length() > 10) {
            tv_baom_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(roomsInfoEntity.signuptime)));
        } else {
            tv_baom_time.setText("——");
        }
        if (!StringUtils.isEmptyAndNull(roomsInfoEntity.readytime) &&
                roomsInfoEntity.readytime.length() > 10) {
            tv_pading_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(roomsInfoEntity.readytime)));
        } else {
            tv_pading_time.setText("——");
        }

        if (!StringUtils.isEmptyAndNull(roomsInfoEntity.strattime) &&
                roomsInfoEntity.strattime.length() > 10) {
            tv_start_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(roomsInfoEntity.strattime)));
        } else {
            tv_start_time.setText("——");
        }
        if (!StringUtils.isEmptyAndNull(roomsInfoEntity.resulttime) &&
                roomsInfoEntity.resulttime.length() > 10) {
            tv_end_time.setText(TimeUtils.getTimeDayShort(TimeUtils.strToDate(roomsInfoEntity.resulttime)));
        } else {
            tv_end_time.setText("——");
        }

    }


    /**
     * 拦截返回键，网页可后退时先后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the web page's history and consumes the key; only when
        // there is no history does the default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is blanked and its history cleared, then the view is detached from its
            // parent, destroyed and nulled. The detach cast assumes the view is still attached.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Cancelling the current timer stops the 31-second refetch chain, so no fetch starts after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The only button posts REQUEST_CODE_CHOOSE_ACTIVITY on EventBus and finishes this screen.
     */
    public void alertShowGo(String msg) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.e(TAG, "========提示并点击到相关界面====REQUEST_CODE_CHOOSE_ACTIVITY");
                        EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_CHOOSE_ACTIVITY"));
                        finish();
                    }
                })
                .show();
    }

    /**
     * 设置计时器
     */
    private void setTime(int futureSecond) {
        // The timer runs futureSecond × 1000 ms with 1000 ms ticks whose handler does nothing; for
        // 31 that is 31000 ms.
        timer = new CountDownTimer(futureSecond * 1000, 1000) {
            //计时间
            @Override
            public void onTick(long millisUntilFinished) {
            }

            //计时完毕时触发
            @Override
            public void onFinish() {
                // A new timer is started and stored before fetching, which keeps the polling chain
                // going every 31 s.
                setTime(31);
                if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    //获取该房间类型的数据
                    getroomsinfo(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
                }
            }
        }.start();
    }

    /**
     * Type 1 signs up; any other value leaves the contest. Cancel closes the dialog without
     * sending anything.
     */
    private void alertShowOut(int type, String msg) {
        myDialog.setGone()
                .setTitle("提示")
                .setMsg(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog is shown before the user check, and the request's
                        // callback dismisses it.
                        if (type == 1) {
                            ProgressDialogUtil.showProgressDialog(RoomDetailsActivity.this, "报名比赛中......");
                            if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                                //报名该比赛
                                signrooms(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
                            }
                        } else {
                            ProgressDialogUtil.showProgressDialog(RoomDetailsActivity.this, "退出比赛中......");
                            if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                                //退出该比赛
                                outrooms(roomsListEntity.id, baseApp.userId, baseApp.userPhone);
                            }
                        }
                    }
                })
                .show();
    }
}
