/*
 * Adapts a list of items to a RecyclerView using one item layout, leaving the filling of each row
 * to a subclass's convert. The adapter keeps the given list by reference and tracks whether the
 * attached list is scrolling. It hands that flag to convert at bind time. Row clicks go to one
 * optional listener, using the holder's current adapter position.
 */
package com.calverix.hwdj.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 RecyclerView 适配器, 子类在 convert 里填充每一行
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private int itemLayout;
    private boolean isScrolling;
    private RecyclerView recyclerView;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayout) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        this.mData = list == null ? new ArrayList<T>() : list;
        this.itemLayout = itemLayout;
    }

    public abstract void convert(BaseViewHolder holder, T item, int position, boolean isScrolling);

    /**
     * 替换全部数据并刷新
     */
    public void updateMyAllAdapter(List<T> list) {
        this.mData = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
        // The flag is true for any state other than idle, which means while dragging or settling.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // The click listener is set once per created holder and reads listener only at click time,
        // so setOnItemClickListener works whether it is called before or after rows exist.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row no longer maps to an item, for example just after a
                // removal, so the click is dropped.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(recyclerView, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // isScrolling is read at bind time, so convert sees the scroll state at that moment only.
        convert(holder, mData.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
