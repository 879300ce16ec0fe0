/*
 * Shows the signed-in user's withdrawal records from the getpaylist action in a vertical list that
 * can be pulled to refresh. The first load runs from initView only when a user id and phone are
 * stored, and it runs after the adapter is set up. A pull clears the current rows and requests
 * again 800 ms later. Success and failure both stop the spinner and dismiss the progress dialog,
 * then choose which of the two panels is visible.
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
import com.calverix.hwdj.mvp.model.entity.me.PayListEntity;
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

public class TixianRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.srf_refresh)
    private SwipeRefreshLoadMoreView mRefresh;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    @ViewInject(R.id.rtl_yes_user)
    private RelativeLayout rtl_yes_user;

    @ViewInject(R.id.rtl_no_user)
    private RelativeLayout rtl_no_user;



    private BaseRecyclerAdapter<PayListEntity> adapter;

    /**
     * Stays null until a response carries rows; then it refers to the same list that was given to
     * the adapter.
     */
    private List<PayListEntity> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tixian_record;
    }


    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_tixian_record, R.mipmap.ic_back, this);
        // Built before the request so that the response callback always finds an adapter to fill.
        initRecycler();
        // If either stored value is empty, nothing is fetched and the panels keep their layout
        // defaults.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            ProgressDialogUtil.showProgressDialog(this, getString(R.string.loading));
            getpaylist(baseApp.userId, baseApp.userPhone);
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
            // Either back-control id finishes the activity.
            case R.id.lil_left:
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Empties, in place, the list last passed to updateMyAllAdapter, before the delayed
        // reload.
        if (list != null) list.clear();
        // Posts the reload to the UI thread's queue 800 ms after the pull gesture.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                getpaylist(baseApp.userId, baseApp.userPhone);
            }
        }, 800);
    }


    private void getpaylist(String userId, String userPhone) {
        // Request signature: MD5 of the query followed by the shared key, upper-cased
        String sign = Md5Util.md5("action=getpaylist&userid=" + userId + "&userphone=" + userPhone + "YOUR_SIGN_KEY");
        LogUtils.e(TAG, "send======" + "action=getpaylist&userid=" + userId + "&userphone=" + userPhone);
        // The signed text and the request use the same action name. With userId "7" and userPhone
        // "555" the signed text is "action=getpaylist&userid=7&userphone=555" followed by the key,
        // and its upper-cased hash is sent as the last argument.
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineInfoService.class).getpaylist("getpaylist", userId, userPhone, sign.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<PayListEntity>>>() {
            @Override public void onSuccess(BaseResponse<ArrayList<PayListEntity>> bean) {
                // Runs on every response, so the spinner and the dialog are closed no matter which
                // path started the load.
                mRefresh.setRefreshing(false);
                ProgressDialogUtil.dismissProgressDialog();
                // A negative status shows the empty panel; zero or above shows the records.
                if (bean.status >= 0) {
                    // Rows replace the adapter contents only when the list is non-null and
                    // non-empty; an empty reply still reveals the record panel.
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

            // A failed call hides the records, shows the empty panel and shows the error text to
            // the user.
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
        // Built with the still-null field, so the server rows arrive only through
        // updateMyAllAdapter.
        adapter = new BaseRecyclerAdapter<PayListEntity>(this, list, R.layout.item_tixian_record) {
            @Override
            public void convert(BaseViewHolder holder, PayListEntity entity, int position, boolean isScrolling) {
                // Each row shows the amount, payee, bank, card number, processing result and time,
                // with a label in front of the middle four fields.
                holder.setText(R.id.tv_num, entity.paymoney);
                holder.setText(R.id.tv_title, "    收款人: " + entity.cardname);
                holder.setText(R.id.tv_bank, "收款银行: " + entity.bankname);
                holder.setText(R.id.tv_card, "收款卡号: " + entity.cardnumber);
                holder.setText(R.id.tv_return, "处理结果: " + entity.txcimt);
                holder.setText(R.id.tv_time, entity.paytime);
            }
        };
        // The click listener is empty, so tapping a row has no effect.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

}
