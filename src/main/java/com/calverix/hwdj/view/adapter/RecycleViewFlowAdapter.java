/*
 * Adapter for the two-column ticket catalogue. Each CachDataEntity row shows its name, its price
 * after a 售价 label, and its cachpach text. Taps go to a listener the caller supplies, and that
 * listener receives only the view and the row position.
 */
package com.calverix.hwdj.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseRecyclerAdapter;
import com.calverix.hwdj.base.BaseViewHolder;
import com.calverix.hwdj.mvp.model.entity.mp.CachDataEntity;

import java.util.List;

/**
 * 门票页：门票目录（两列瀑布流）
 */
public class RecycleViewFlowAdapter extends BaseRecyclerAdapter<CachDataEntity> {

    public RecycleViewFlowAdapter(List<CachDataEntity> list, Activity activity) {
        super(activity, list, R.layout.item_flow_ticket);
    }

    public void updateAdapter(List<CachDataEntity> list) {
        // This is a thin alias, so callers replace the whole list through the base class's update.
        updateMyAllAdapter(list);
    }

    public void setItemClickListener(final OnViewItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Only the view and the position are forwarded, so the listener has to look up the
                // entity in the list it gave this adapter.
                listener.setOnClickListener(view, position);
            }
        });
    }

    @Override
    public void convert(BaseViewHolder holder, CachDataEntity entity, int position, boolean isScrolling) {
        // Each setText returns the holder, which lets the three fields chain. The cost is joined
        // to its label by string concatenation, so a null cachcost shows as the word null.
        holder.setText(R.id.tv_cach_name, entity.cachname)
                .setText(R.id.tv_cach_cost, "售价: " + entity.cachcost)
                .setText(R.id.tv_cach_pach, entity.cachpach);
    }

    public interface OnViewItemClickListener {
        void setOnClickListener(View v, int position);
    }
}
