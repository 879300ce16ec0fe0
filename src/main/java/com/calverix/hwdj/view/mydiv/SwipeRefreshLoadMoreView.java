/*
 * A SwipeRefreshLayout subclass that adds no behaviour of its own. Its two constructors let it be
 * created in code or inflated from XML.
 */
package com.calverix.hwdj.view.mydiv;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新控件（setOnRefreshListener / setRefreshing 来自 SwipeRefreshLayout）
 */
public class SwipeRefreshLoadMoreView extends SwipeRefreshLayout {

    public SwipeRefreshLoadMoreView(Context context) {
        super(context);
    }

    public SwipeRefreshLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
