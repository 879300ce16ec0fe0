/*
 * Row holder that caches child views by id, so findViewById runs at most once per id while the
 * cached view is non-null. The setters cast the cached view and return the holder, so calls can be
 * chained.
 */
package com.calverix.hwdj.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverix.hwdj.utils.ImgUtils;

/**
 * 通用的 ViewHolder, 缓存查找过的控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public BaseViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setImageGlide(Context context, int id, String url, int placeholder) {
        ImgUtils.setImageGlide(context, (ImageView) getView(id), url, placeholder);
        return this;
    }
}
