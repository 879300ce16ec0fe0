package com.calverix.hwdj.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.mvp.model.entity.mp.CachDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票页：门票目录（两列瀑布流）
 */
public class RecycleViewFlowAdapter extends RecyclerView.Adapter<RecycleViewFlowAdapter.ViewHolder> {

    private List<CachDataEntity> mList;
    private Activity mActivity;
    private OnViewItemClickListener mItemClickListener;

    public RecycleViewFlowAdapter(List<CachDataEntity> list, Activity activity) {
        this.mList = list != null ? list : new ArrayList<CachDataEntity>();
        this.mActivity = activity;
    }

    public void updateAdapter(List<CachDataEntity> list) {
        this.mList = list != null ? list : new ArrayList<CachDataEntity>();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnViewItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_flow_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CachDataEntity entity = mList.get(position);
        holder.tv_cach_name.setText(entity.cachname);
        holder.tv_cach_cost.setText("售价: " + entity.cachcost);
        holder.tv_cach_pach.setText(entity.cachpach);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mItemClickListener != null) {
                    mItemClickListener.setOnClickListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cach_name;
        TextView tv_cach_cost;
        TextView tv_cach_pach;

        ViewHolder(View itemView) {
            super(itemView);
            tv_cach_name = (TextView) itemView.findViewById(R.id.tv_cach_name);
            tv_cach_cost = (TextView) itemView.findViewById(R.id.tv_cach_cost);
            tv_cach_pach = (TextView) itemView.findViewById(R.id.tv_cach_pach);
        }
    }

    public interface OnViewItemClickListener {
        void setOnClickListener(View v, int position);
    }
}
