/*
 * Adapter for the current game's room list. Each HomeGameTypeEntity row shows its room name, its
 * type and its sign-up count, and a tap passes the view and row position to the caller's listener.
 */
package com.calverix.hwdj.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.mvp.model.entity.HomeGameTypeEntity;

import java.util.List;

/**
 * 首页：当前游戏的房间类型列表
 */
public class TwoListAdapter extends BaseRecyclerAdapter<HomeGameTypeEntity> {

    public TwoListAdapter(List<HomeGameTypeEntity> list) {
        // No activity goes to the base class here, because convert in this adapter uses only the
        // holder and never a context.
        super(null, list, R.layout.item_two_list);
    }

    public void updateAdapter(List<HomeGameTypeEntity> list) {
        updateMyAllAdapter(list);
    }

    public void setOnClickListener(final OnClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The raw position is forwarded, so the caller has to map it back to its own list.
                listener.setOnTwoClickItemListener(view, position);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, HomeGameTypeEntity entity, int position, boolean isScrolling) {
        // The type and the sign-up count are joined to their labels by concatenation, so a null
        // value shows as null.
        holder.setText(R.id.tv_rooms_name, entity.roomsname)
                .setText(R.id.tv_rooms_type, "类型: " + entity.roomstype)
                .setText(R.id.tv_sign_sum, "已报名: " + entity.signsum);
    }

    public interface OnClickListener {
        void setOnTwoClickItemListener(View view, int pos);
    }
}
