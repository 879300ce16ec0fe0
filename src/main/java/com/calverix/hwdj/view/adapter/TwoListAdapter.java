package com.calverix.hwdj.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.mvp.model.entity.HomeGameTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：当前游戏的房间类型列表
 */
public class TwoListAdapter extends RecyclerView.Adapter<TwoListAdapter.ViewHolder> {

    private List<HomeGameTypeEntity> mList;
    private OnClickListener mOnClickListener;

    public TwoListAdapter(List<HomeGameTypeEntity> list) {
        this.mList = list != null ? list : new ArrayList<HomeGameTypeEntity>();
    }

    public void updateAdapter(List<HomeGameTypeEntity> list) {
        this.mList = list != null ? list : new ArrayList<HomeGameTypeEntity>();
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_two_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HomeGameTypeEntity entity = mList.get(position);
        holder.tv_rooms_name.setText(entity.roomsname);
        holder.tv_rooms_type.setText("类型: " + entity.roomstype);
        holder.tv_sign_sum.setText("已报名: " + entity.signsum);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mOnClickListener != null) {
                    mOnClickListener.setOnTwoClickItemListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rooms_name;
        TextView tv_rooms_type;
        TextView tv_sign_sum;

        ViewHolder(View itemView) {
            super(itemView);
            tv_rooms_name = (TextView) itemView.findViewById(R.id.tv_rooms_name);
            tv_rooms_type = (TextView) itemView.findViewById(R.id.tv_rooms_type);
            tv_sign_sum = (TextView) itemView.findViewById(R.id.tv_sign_sum);
        }
    }

    public interface OnClickListener {
        void setOnTwoClickItemListener(View view, int pos);
    }
}
