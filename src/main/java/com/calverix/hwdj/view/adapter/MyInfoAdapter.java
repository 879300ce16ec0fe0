/*
 * Horizontal adapter that shows each HomeDataEntity as a game name and keeps exactly one
 * highlighted row, tracked by mSelectedPos. A tap stores the tapped position, redraws every row
 * and then passes the tap on to the caller's listener. Replacing the data moves the highlight back
 * to the first row, and convert colours each row by comparing its position with the stored one.
 */
package com.calverix.hwdj.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.mvp.model.entity.HomeDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部的游戏列表（横向），选中的游戏标黄
 */
public class MyInfoAdapter extends BaseRecyclerAdapter<HomeDataEntity> {

    /**
     * This starts at 0, so the first item is already highlighted before any tap.
     */
    private int mSelectedPos = 0;

    public MyInfoAdapter(Activity activity, ArrayList<HomeDataEntity> list) {
        super(activity, list, R.layout.item_my_info);
    }

    @Override
    public void updateMyAllAdapter(List<HomeDataEntity> list) {
        // The reset comes before the base refresh, so a shorter new list never keeps a highlight
        // index past its end.
        mSelectedPos = 0;
        super.updateMyAllAdapter(list);
    }

    public void setOnClickListener(final OnClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                mSelectedPos = position;
                // A full redraw is needed because two rows change colour: the one that was
                // selected and the one just tapped.
                notifyDataSetChanged();
                // The caller is told only after the highlight has moved, so its handler can count
                // on the new row being marked.
                listener.setOnClickItemListener(view, position);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, HomeDataEntity entity, int position, boolean isScrolling) {
        TextView name = (TextView) holder.getView(R.id.tv_game_name);
        name.setText(entity.gamesname);
        name.setSelected(position == mSelectedPos);
        // The selected state and the colour come from the same comparison, so the tapped row is
        // yellow and every other row is dark.
        name.setTextColor(mContext.getResources().getColor(position == mSelectedPos ? R.color.tv_yellow : R.color.text_dark));
    }

    public interface OnClickListener {
        void setOnClickItemListener(View view, int pos);
    }
}
