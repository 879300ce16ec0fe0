/*
 * Shows the signed-in user's match results from the getsuclog action in a pull-to-refresh vertical
 * list. The adapter is created in initView, and the first request follows only if both user id and
 * phone are stored. A refresh empties the held rows and asks again after 800 ms. The shared
 * callback closes the spinner and the dialog, fills the adapter when rows arrive and switches
 * between the record and empty panels. Each row's last line depends on the room type.
 */
package com.calverix.hwdj.view.activity.me;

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
import com.calverix.hwdj.mvp.model.entity.me.WarRecordListEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.MineInfoService;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.view.mydiv.SwipeRefreshLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class WarRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.srf_refresh)
    private SwipeRefreshLoadMoreView mRefresh;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    @ViewInject(R.id.rtl_yes_user)
    private RelativeLayout rtl_yes_user;

    @ViewInject(R.id.rtl_no_user)
    private RelativeLayout rtl_no_user;

    private BaseRecyclerAdapter<WarRecordListEntity> adapter;

    /**
     * Null before the first response with rows; afterwards it is the same list passed to the
     * adapter, which onRefresh clears.
     */
    private List<WarRecordListEntity> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_war_record;
    }


    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_war_record, R.mipmap.ic_back, this);
        // The adapter must be ready before the request, because its callback writes straight into
        // it.
        initRecycler();
        // Missing id or phone means no request and no panel change.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            ProgressDialogUtil.showProgressDialog(this, getString(R.string.loading));
            getsuclog(baseApp.userId, baseApp.userPhone);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefresh.setOnRefreshListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both back-control ids end the activity.
            case R.id.lil_left:
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clears in place the rows last handed to the adapter.
        if (list != null) list.clear();
        // Delays the reload by 800 ms on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                getsuclog(baseApp.userId, baseApp.userPhone);
            }
        }, 800);
    }


    private void getsuclog(String userId, String userPhone) {
        // Request signature: MD5 of the query followed by the shared key, upper-cased
        String sign = Md5Util.md5("action=getsuclog&userid=" + userId + "&userphone=" + userPhone + "YOUR_SIGN_KEY");
        LogUtils.e(TAG, "send======" + "action=getsuclog&userid=" + userId + "&userphone=" + userPhone);
        // The signed action name matches the one sent. For userId "7" and userPhone "555" the
        // hashed text is "action=getsuclog&userid=7&userphone=555" plus the key, sent upper-cased.
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineInfoService.class).getsuclog("getsuclog", userId, userPhone, sign.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<WarRecordListEntity>>>() {
            @Override public void onSuccess(BaseResponse<ArrayList<WarRecordListEntity>> bean) {
                // Clears both the spinner and the dialog, since either path may have started the
                // call.
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                // Status zero or above shows the record panel; a negative status shows the empty
                // panel.
                if (bean.status >= 0) {
                    // An empty or null list leaves the adapter and the field as they were.
                    if (bean.data != null && bean.data.size() > 0) {
                        list = bean.data;
                        adapter.updateMyAllAdapter(bean.data);
                    }
                    rtl_no_user.setVisibility(View.GONE);
                    rtl_yes_user.setVisibility(View.VISIBLE);
                } else {
                    rtl_no_user.setVisibility(View.VISIBLE);
                    rtl_yes_user.setVisibility(View.GONE);
                }
            }

            // Any failure swaps to the empty panel and shows the error text through alertShow.
            @Override public void onFail(String e) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                rtl_no_user.setVisibility(View.VISIBLE);
                rtl_yes_user.setVisibility(View.GONE);
                alertShow(e);
            }
        });
    }


    private void initRecycler() {
        // The field is still null, so rows come only from the updateMyAllAdapter calls in the
        // callback.
        adapter = new BaseRecyclerAdapter<WarRecordListEntity>(this, list, R.layout.item_zhanji_record) {
            @Override
            public void convert(BaseViewHolder holder, WarRecordListEntity entity, int position, boolean isScrolling) {
                holder.setText(R.id.tv_num, entity.breakcost);
                holder.setText(R.id.tv_title, "赛区: " + entity.roomsaction);
                holder.setText(R.id.tv_type, "类型: " + entity.roomstype);
                holder.setText(R.id.tv_time, entity.signtime);
                holder.setText(R.id.tv_nikname, "昵称: " + entity.nikename);
                // The result line depends on room type. A win/lose room uses the sign of
                // breakcost: "12.5" shows the winner label, while "0" or "-3" shows the loser
                // label. An elimination room shows the kill count, and any other type shows the
                // rank.
                if (entity.roomstype.equals("胜负")) {
                    // A null or empty breakcost leaves the result line blank rather than being
                    // parsed.
                    if (!StringUtils.isEmptyAndNull(entity.breakcost)) {
                        if (Float.parseFloat(entity.breakcost) > 0) {
                            holder.setText(R.id.tv_paim, "胜利方");
                        } else {
                            holder.setText(R.id.tv_paim, "失败方");
                        }
                    } else {
                        holder.setText(R.id.tv_paim, "");
                    }
                } else  if (entity.roomstype.equals("淘汰")) {
                    holder.setText(R.id.tv_paim, "击杀: " + entity.killsum);
                } else {
                    holder.setText(R.id.tv_paim, "排名: " + entity.topnumber);
                }
                holder.setText(R.id.tv_game_name, "游戏名称: " + entity.gamesname);
            }
        };
        // Rows ignore taps.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        // Vertical list with a divider drawn between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

}
