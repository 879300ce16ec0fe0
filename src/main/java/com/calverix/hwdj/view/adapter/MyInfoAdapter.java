package com.calverix.hwdj.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.mvp.model.entity.HomeDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部的游戏列表（横向），选中的游戏标黄
 */
public class MyInfoAdapter extends RecyclerView.Adapter<MyInfoAdapter.ViewHolder> {

    private Activity mActivity;
    private List<HomeDataEntity> mList;
    private OnClickListener mOnClickListener;
    private int mSelectedPos = 0;

    public MyInfoAdapter(Activity activity, ArrayList<HomeDataEntity> list) {
        this.mActivity = activity;
        this.mList = list != null ? list : new ArrayList<HomeDataEntity>();
    }

    public void updateMyAllAdapter(List<HomeDataEntity> list) {
        this.mList = list != null ? list : new ArrayList<HomeDataEntity>();
        mSelectedPos = 0;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_my_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_game_name.setText(mList.get(position).gamesname);
        boolean selected = position == mSelectedPos;
        holder.tv_game_name.setSelected(selected);
        holder.tv_game_name.setTextColor(mActivity.getResources().getColor(selected ? R.color.tv_yellow : R.color.text_dark));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectedPos = pos;
                notifyDataSetChanged();
                if (mOnClickListener != null) {
                    mOnClickListener.setOnClickItemListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_game_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
        }
    }

    public interface OnClickListener {
        void setOnClickItemListener(View view, int pos);
    }
}
