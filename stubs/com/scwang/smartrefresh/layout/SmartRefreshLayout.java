// Stand-in for the pull-to-refresh library's layout: pulling down past the top refreshes, pulling up past the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadMoreListener listener;
    private boolean autoLoadMore = true;
    private boolean pureScrollMode;
    private boolean busy;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the refresh and load-more listener. */
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** Whether reaching the end of the list loads more by itself, without a pull. */
    public RefreshLayout setEnableAutoLoadMore(boolean enable) {
        autoLoadMore = enable;
        return this;
    }

    /** Pure scroll mode: pulls only bounce, neither refreshing nor loading more. */
    public RefreshLayout setEnablePureScrollMode(boolean enable) {
        pureScrollMode = enable;
        return this;
    }

    public boolean autoRefresh() {
        if (busy || pureScrollMode || listener == null) return false;
        busy = true;
        listener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (busy || pureScrollMode || listener == null) return false;
        busy = true;
        listener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        busy = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        busy = false;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && content != null) {
            float dy = event.getY() - downY;
            if (dy > getHeight() / 4f && !content.canScrollVertically(-1)) autoRefresh();
            if (dy < -getHeight() / 4f && !content.canScrollVertically(1)) autoLoadMore();
        }
        if (autoLoadMore && content != null && !content.canScrollVertically(1)) autoLoadMore();
        return super.dispatchTouchEvent(event);
    }
}
