/*
 * Lists the contestants signed up for a room, one row each with username, nickname and avatar.
 * initView reads the list from a serializable extra via IntentUtil, then initRecycler binds it to
 * a vertical RecyclerView with dividers. The title bar's back views close the screen, and row
 * clicks do nothing.
 */
package com.calverix.hwdj.view.activity.home;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.mvp.model.entity.RoomsSignInfoEntity;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ContestantGameActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<RoomsSignInfoEntity> adapter;
    private ArrayList<RoomsSignInfoEntity> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_contestant_game;
    }

    @Override
    protected void initView() {
        super.initView();
        // Passing this as the listener routes title bar clicks to onClick below, where lil_left
        // and iv_left both finish the screen.
        setTitle(R.string.activity_contestant_game, R.mipmap.ic_back, ContestantGameActivity.this);
        // The sender must pass a non-null ArrayList of RoomsSignInfoEntity; the cast fails on any
        // other list type, and the log line below dereferences it.
        list = (ArrayList<RoomsSignInfoEntity>) IntentUtil.get().getSerializableExtra(this);
        LogUtils.e(TAG,"------list-----"+list.toString());
        initRecycler();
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
     * 初始化RecyclerView
     */
    private void initRecycler() {
        // The adapter receives the list read in initView and shows one row per entry.
        adapter = new BaseRecyclerAdapter<RoomsSignInfoEntity>(this, list, R.layout.item_contestant_game) {
            @Override
            public void convert(BaseViewHolder holder, RoomsSignInfoEntity item, int position, boolean isScrolling) {
                holder.setText(R.id.tv_name, item.username);
                holder.setText(R.id.tv_nikename, item.nikename);
                // Loads userpach through the holder's Glide helper, with ic_touxiang_max given as
                // the default image.
                holder.setImageGlide(ContestantGameActivity.this.mContext, R.id.iv_avatar, item.userpach, R.mipmap.ic_touxiang_max);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

            }
        });
        // Vertical, non-reversed layout; the decoration draws a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
