/*
 * Shows the signed-in user's sign-up records in a pull-to-refresh list. When the user id and phone
 * are both set, initView shows a progress dialog and calls getsigninfo. The callback fills the
 * adapter and switches between the records panel and the empty panel. A pull empties the held list
 * and repeats the request after 800 ms. Each request carries an upper-case MD5 of the query string
 * with a fixed key appended, and also passes the same action, id and phone as separate arguments.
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
import com.calverix.hwdj.mvp.model.entity.me.SigninfoListEntity;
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

public class BaomingRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shown whenever the server answers with status 0 or above, even when no rows come back;
     * rtl_no_user takes its place on a negative status or a failed request.
     */
    @ViewInject(R.id.rtl_yes_user)
    private RelativeLayout rtl_yes_user;

    @ViewInject(R.id.rtl_no_user)
    private RelativeLayout rtl_no_user;

    @ViewInject(R.id.srf_refresh)
    private SwipeRefreshLoadMoreView mRefresh;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private BaseRecyclerAdapter<SigninfoListEntity> adapter;
    /**
     * Holds the rows from the last response that had data. It stays null until such a response
     * arrives and is emptied at the start of each pull.
     */
    private List<SigninfoListEntity> list;

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_baoming_record, R.mipmap.ic_back, this);
        initRecycler();

        // Without both an id and a phone no request is made, so no dialog appears and neither
        // panel's visibility is changed.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            ProgressDialogUtil.showProgressDialog(this, getString(R.string.loading));
            getsigninfo(baseApp.userId, baseApp.userPhone);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.lil_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_baoming_record;
    }

    @Override
    public void onRefresh() {
        // Still null when no response with rows has arrived yet, hence the check.
        if (list != null) {
            list.clear();
        }

       // The request goes out 800 ms after the pull, on the main thread's looper; unlike initView,
       // this path does not check that the id and phone are set.
       new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getsigninfo(baseApp.userId, baseApp.userPhone);
            }
        }, 800);
    }

    private void getsigninfo(String userid, String userphone) {
        // The signed text and the separate call arguments carry the same action, id and phone, so
        // a change to one must be matched in the other.
        String params = "action=getsigninfo&userid=" + userid + "&userphone=" + userphone;
        // 签名 = 参数串 + 密钥
        String sign = params + "SIGN_KEY_PLACEHOLDER";
        LogUtils.e(TAG, "send======" + params);
        String sing_md5 = Md5Util.md5(sign);
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineInfoService.class).

                getsigninfo("getsigninfo", userid, userphone, sing_md5.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<SigninfoListEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<SigninfoListEntity>> userInfoEntity) {
                // Both callbacks stop the pull spinner and dismiss the dialog, since the request
                // may have come from either initView or a pull.
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                if (userInfoEntity.status >=0) {
                    //有数据也有可能没数据
                    if (userInfoEntity.data != null && userInfoEntity.data.size()>0) {
                        list = userInfoEntity.data;
                        adapter.updateMyAllAdapter(userInfoEntity.data);
                    }
                    rtl_no_user.setVisibility(View.GONE);
                    rtl_yes_user.setVisibility(View.VISIBLE);
                } else {
                    rtl_no_user.setVisibility(View.VISIBLE);
                    rtl_yes_user.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                rtl_no_user.setVisibility(View.VISIBLE);
                rtl_yes_user.setVisibility(View.GONE);
                alertShow(errorMsg);
            }


        });
    }

    private void initRecycler() {
        // list is still null here, because initRecycler runs before any response; rows reach the
        // adapter later through updateMyAllAdapter.
        adapter = new BaseRecyclerAdapter<SigninfoListEntity>(this, list, R.layout.item_baoming_record) {
            @Override
            public void convert(BaseViewHolder holder, SigninfoListEntity entity, int pos, boolean isScrolling) {
                // Each row shows the room name, the sign-up time, the nickname after a fixed
                // label, and the room's action and type fields.
                holder.setText(R.id.tv_title, entity.roomsname);
                holder.setText(R.id.tv_time, entity.signtime);
                holder.setText(R.id.tv_des, "角色名称： " + entity.nikename);
                holder.setText(R.id.tv_quyu_type, entity.roomsaction);
                holder.setText(R.id.tv_gamne_type, entity.roomstype);
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

}
