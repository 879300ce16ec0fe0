/*
 * Shows the rooms of one game type and lets a logged-in user open a room. A HomeGameTypeEntity
 * extra supplies the title and the type id for a signed getroomslist request. The response fills
 * the adapter and toggles between the rooms view and the empty view. Pull-to-refresh clears the
 * rows and repeats the request after 500 ms. A row click checks the stored user id, then picks a
 * detail screen by baseApp.getgamestype, and the two MainActivity tab-switch events finish this
 * screen.
 */
package com.calverix.hwdj.view.activity.home;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.model.entity.HomeGameTypeEntity;
import com.calverix.hwdj.mvp.model.entity.RoomsListEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.HomeDataService;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.utils.TimeUtils;
import com.calverix.hwdj.view.activity.login.LoginActivity;
import com.calverix.hwdj.view.mydiv.SwipeRefreshLoadMoreView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * @desc 游戏列表
 */
public class GameListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.srf_refresh)
    private SwipeRefreshLoadMoreView mRefresh;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<RoomsListEntity> adapter;
    /**
     * Starts null and is replaced only by a successful response with at least one room. The click
     * handler indexes it by adapter position, so it must match the rows the adapter shows.
     */
    private List<RoomsListEntity> list;
    /**
     * Read from the intent in initView; its id is reused by every refresh.
     */
    private HomeGameTypeEntity homeGameTypeEntity;

    /**
     * rtl_yes_user holds the list and rtl_no_user the empty state; after each response exactly one
     * of them is visible.
     */
    @ViewInject(R.id.rtl_yes_user)
    private RelativeLayout rtl_yes_user;
    @ViewInject(R.id.rtl_no_user)
    private RelativeLayout rtl_no_user;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_game_list;
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // The sender must pass a non-null HomeGameTypeEntity; its id and roomsname are used
        // immediately below.
        homeGameTypeEntity = (HomeGameTypeEntity) IntentUtil.get().getSerializableExtra(this);
        LogUtils.e(TAG,"homeGameTypeEntity----------"+homeGameTypeEntity);
        getroomslist(homeGameTypeEntity.id);
        setTitle(homeGameTypeEntity.roomsname, R.mipmap.ic_back, "", this);
        initRecycler();
        // Shown after the request starts; both onSuccess and onFail dismiss it.
        ProgressDialogUtil.showProgressDialog(GameListActivity.this, getString(R.string.loading));
    }

    /**
     * 接受通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG, "=============" + event.getMessage());

        // The two messages MainActivity handles as tab switches both close this screen, leaving
        // MainActivity on the chosen tab.
        if ("REQUEST_CODE_CHOOSE_ACTIVITY".equals(event.getMessage())) {
            finish();
        } else if ("REQUEST_CODE_HOME_ACTIVITY".equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The list is null until a load returns rooms, so there is nothing to clear before then.
        // Clearing it empties the same object the click handler reads.
        if (list != null) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // After 500 ms the same request runs again; its callbacks stop the refresh spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getroomslist(homeGameTypeEntity.id);
            }
        }, 500); // 刷新时间
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lil_left:
                finish();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取全部房间
     */
    private void getroomslist(String roomsTypeId) {
        String act = "getroomslist";
        String asName = "roomstypeid";
        // Example: with type id 5 the string is action=getroomslist&roomstypeid=5, and the
        // signature is computed over that text.
        String send = "action=" + act + "&" + asName + "=" + roomsTypeId;
        LogUtils.e(TAG, "send======" + send);
        // 签名：参数串拼接密钥后取MD5
        String sign = Md5Util.md5(send + "YOUR_SIGN_KEY");
        // The upper-cased MD5 is passed with act and the type id as separate arguments to
        // HomeDataService.getroomslist.
        RetrofitPresenter.request(RetrofitPresenter.createApi(HomeDataService.class).getroomslist(act, roomsTypeId, sign.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<RoomsListEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<RoomsListEntity>> response) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                // Any status of 0 or more counts as success. With null or empty data the list view
                // is still shown and list keeps its old contents, which after a refresh means no
                // rows.
                if (response.status >= 0) {
                    if (response.data != null && response.data.size() > 0) {
                        list = response.data;
                        adapter.updateMyAllAdapter(response.data);
                    }
                    rtl_no_user.setVisibility(View.GONE);
                    rtl_yes_user.setVisibility(View.VISIBLE);
                } else {
                    rtl_no_user.setVisibility(View.VISIBLE);
                    rtl_yes_user.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                rtl_no_user.setVisibility(View.VISIBLE);
                rtl_yes_user.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        adapter = new BaseRecyclerAdapter<RoomsListEntity>(mContext, list, R.layout.item_game_list) {
            @Override
            public void convert(BaseViewHolder holder, final RoomsListEntity item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_game_name, item.roomsname);
                holder.setText(R.id.tv_game_des, item.roomstitle);
                // strattime is parsed by TimeUtils.strToDate, then formatted by getTimeShort.
                holder.setText(R.id.tv_des_time, TimeUtils.getTimeShort(TimeUtils.strToDate(item.strattime)));
                holder.setText(R.id.tv_game_tpye, item.roomstype);
                holder.setText(R.id.tv_game_tpye1, item.roomsaction);
                // Example: signsum 8 with allsum 10 shows the count 8, while signsum 10 or more
                // shows the full label.
                if (item.signsum < item.allsum) {
                    holder.setText(R.id.tv_game_tpye2, "当前报名数：" + item.signsum);
                } else {
                    holder.setText(R.id.tv_game_tpye2, "已满");
                }
                holder.setImageGlide(GameListActivity.this.mContext, R.id.iv_game_avatar, item.roomspach, R.mipmap.ic_touxiang_max);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // With no stored user id, the login prompt and LoginActivity are passed to
                // alertShowFinsh instead of opening the room.
                if (StringUtils.isEmptyAndNull(baseApp.userId)) {
                    alertShowFinsh("请登录，才可以进入房间！", GameListActivity.this, LoginActivity.class);
                } else {
                    // The row's roomsaction is stored in the shared app object before the detail
                    // screen opens.
                    baseApp.roomsaction = list.get(position).roomsaction;
                    // A getgamestype of "1" opens RoomDetailsActivity and "2" opens
                    // RoomWzDetailsActivity; any other value opens nothing.
                    if (baseApp.getgamestype.equals("1")) {
                        IntentUtil.get().goActivity(GameListActivity.this, RoomDetailsActivity.class, list.get(position));
                    } else if (baseApp.getgamestype.equals("2")) {
                        IntentUtil.get().goActivity(GameListActivity.this, RoomWzDetailsActivity.class, list.get(position));
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

}
