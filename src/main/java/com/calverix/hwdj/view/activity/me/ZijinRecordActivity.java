/*
 * Shows the signed-in user's fund log as a pull-to-refresh list. initView builds the adapter
 * first, then, when baseApp holds both a user id and a phone, opens a progress dialog and calls
 * getmoneylog. A pull gesture reaches onRefresh, which clears the held list and repeats the same
 * request 800 ms later. Each request is signed and sent through RetrofitPresenter, and its
 * callback stops the spinner, closes the dialog and switches between the list panel and the empty
 * panel.
 */
package com.calverix.hwdj.view.activity.me;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.mvp.model.entity.me.MoneyListEntity;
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

public class ZijinRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    /**
     * Created once in initRecycler and reused; getmoneylog's callback pushes each non-empty result
     * into it, so it must exist before the first request goes out.
     */
    private BaseRecyclerAdapter<MoneyListEntity> adapter;

    @ViewInject(R.id.srf_refresh)
    private SwipeRefreshLoadMoreView mRefresh;

    /**
     * Null until the first non-empty response arrives; from then on it refers to the response's
     * own list, which onRefresh clears before asking again.
     */
    private List<MoneyListEntity> list;

    /**
     * rtl_no_user and rtl_yes_user are shown one at a time: the first after a failed call or a
     * negative status, the second after any status of zero or above.
     */
    @ViewInject(R.id.rtl_no_user)
    private RelativeLayout rtl_no_user;
    @ViewInject(R.id.rtl_yes_user)
    private RelativeLayout rtl_yes_user;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_zijin_record;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_zijin_record,R.mipmap.ic_back,this);

        // The recycler is set up before the request so the adapter is ready when the callback
        // fills it.
        initRecycler();
        // Without both values no request is made and no progress dialog opens, so the layout's
        // initial panels stay as they are.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)){
            ProgressDialogUtil.showProgressDialog(this,getString(R.string.loading));
            getmoneylog(baseApp.userId,baseApp.userPhone);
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
        switch (v.getId()){
            case R.id.iv_left:
            case R.id.lil_left://返回键
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (list!=null) list.clear();
        // Posting through a Handler made here queues the request on the UI thread's looper, to run
        // 800 ms after the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getmoneylog(baseApp.userId,baseApp.userPhone);
            }
        },800);
    }

    /**
     * 获取获取会员资金
     * @param userid
     * @param userphone
     */
    private void getmoneylog(String userid,String userphone){
        String action="getmoneylog";
        String secret="YOUR_SIGN_SECRET";
        // The signature is the uppercase hex MD5 of this query text followed by the secret: for
        // userid 12 and userphone 555 the hashed text is
        // action=getmoneylog&userid=12&userphone=555 plus the secret, and the three values travel
        // as separate fields beside sign.
        String src="action="+action+"&userid="+userid+"&userphone="+userphone;
        LogUtils.e(TAG,"send======" +src);
        String sign = Md5Util.md5(src+secret).toUpperCase();
        MineInfoService api = RetrofitPresenter.createApi(MineInfoService.class);
        RetrofitPresenter.request(api.getmoneylog(action, userid, userphone, sign),
                new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<MoneyListEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<MoneyListEntity>> response) {
                        // Spinner and dialog are closed before the status is checked, so neither
                        // stays on screen whatever the server answers.
                        mRefresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();
                        // Status zero or above counts as success. Rows are replaced only when data
                        // has at least one entry; otherwise the adapter keeps what it already
                        // shows while the list panel stays visible.
                        if (response.status>=0){
                            if (response.data!=null&&response.data.size()>0){
                                list=response.data;
                                adapter.updateMyAllAdapter(response.data);
                            }
                            rtl_no_user.setVisibility(View.GONE);
                            rtl_yes_user.setVisibility(View.VISIBLE);
                        }else {
                            rtl_no_user.setVisibility(View.VISIBLE);
                            rtl_yes_user.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed call shows the empty panel and puts the failure message in an
                        // alert.
                        mRefresh.setRefreshing(false);
                        ProgressDialogUtil.dismissProgressDialog();
                        rtl_no_user.setVisibility(View.VISIBLE);
                        rtl_yes_user.setVisibility(View.GONE);
                        alertShow(msg);
                    }
                });
    }

    private void initRecycler(){
        // list is still null on the first pass; rows arrive later through updateMyAllAdapter. Each
        // row uses item_war_record and binds the amount, source and time.
        adapter=new BaseRecyclerAdapter<MoneyListEntity>(this,list,R.layout.item_war_record) {
            @Override
            public void convert(BaseViewHolder holder, final MoneyListEntity entity, int position, boolean isScrolling) {
                holder.setText(R.id.tv_num,entity.add_money);
                holder.setText(R.id.tv_title,entity.money_ly);
                holder.setText(R.id.tv_time,entity.add_time);
                // tv_des carries a fixed details label; tapping it opens an alert with add_cimt,
                // or a dash when that text is empty or null.
                TextView tv_des=(TextView) holder.getView(R.id.tv_des);
                tv_des.setText(" 查看详情 ");
                tv_des.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertShow(StringUtils.isEmptyAndNull(entity.add_cimt)?"——":entity.add_cimt);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {

            }
        });
        // A vertical, non-reversed list with a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
