/*
 * Sets up a purchase-record screen: it loads activity_goumai_record, shows its title with a back
 * icon, sends both back controls to finish, and registers itself as the listener for
 * pull-to-refresh gestures on mRefresh.
 */
package com.calverix.hwdj.view.activity.mp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.view.mydiv.SwipeRefreshLoadMoreView;

import org.xutils.view.annotation.ViewInject;

/**
 * 会员购买记录
 */
public class GoumaiRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @ViewInject(R.id.srf_refresh)
    private SwipeRefreshLoadMoreView mRefresh;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goumai_record;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_goumai_record,R.mipmap.ic_back,this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Pull gestures on mRefresh are delivered to this activity's onRefresh.
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // The back icon and the layout around it both close the screen.
            case R.id.iv_left:
            case R.id.lil_left://返回键
                finish();
                break;
        }
    }

    private void getStafflist(String userid){

    }

    private void initRecycler(){

    }
}
