/*
 * Stand-in for SmartRefreshLayout: a small working replacement written from this app's calls, not
 * the library's code.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view. A vertical drag of at least {@link #TRIGGER_DP} dp starts a refresh when
 * pulled down with the content at its top, or a load-more when pulled up with the content at its
 * end (only while load-more is enabled, the default). A header or footer line shows the state
 * until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Drag distance that starts a refresh or load-more. */
    public static final int TRIGGER_DP = 80;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final float trigger;
    private TextView header;
    private TextView footer;

    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 when not dragging. */
    private int dragDirection;
    private float dragDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureIndicators();
    }

    private void ensureIndicators() {
        if (header != null) {
            return;
        }
        // Plain text lines stand in for the header and footer; the real layout uses pluggable
        // header and footer views set through setRefreshHeader and setRefreshFooter.
        header = makeIndicator(Gravity.TOP);
        footer = makeIndicator(Gravity.BOTTOM);
        addView(header);
        addView(footer);
    }

    private TextView makeIndicator(int gravity) {
        TextView tv = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setVisibility(GONE);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    /** The first child that is not one of the indicator lines. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        // Calls onRefresh synchronously, before autoRefresh returns; the real SmartRefreshLayout
        // first animates the header open, so its listener runs later.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Hides the header and puts the content back at once; the real library slides the header
        // closed with an animation.
        refreshing = false;
        resetPosition();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        resetPosition();
        return this;
    }

    private void startRefresh() {
        ensureIndicators();
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        ensureIndicators();
        loading = true;
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void resetPosition() {
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
        if (header != null) {
            header.setVisibility(refreshing ? VISIBLE : GONE);
            footer.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    /** Decides from the move so far whether a pull starts; sets dragDirection if so. */
    private boolean checkDragStart(float y) {
        if (refreshing || loading) {
            return false;
        }
        View content = content();
        float dy = y - downY;
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            dragDirection = 1;
        } else if (dy < -touchSlop && enableLoadMore
                && (content == null || !content.canScrollVertically(1))) {
            dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                dragDistance = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragDirection != 0 || checkDragStart(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                dragDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !checkDragStart(ev.getY())) {
                    return true;
                }
                onDrag(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDirection != 0) {
                    onDrag(ev.getY() - downY);
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                resetPosition();
                return true;
            default:
                return true;
        }
    }

    private void onDrag(float dy) {
        ensureIndicators();
        // Only the distance in the drag's own direction counts.
        dragDistance = dragDirection > 0 ? Math.max(0, dy) : Math.max(0, -dy);
        View content = content();
        if (content != null) {
            content.setTranslationY(dragDirection * dragDistance / 2);
        }
        TextView line = dragDirection > 0 ? header : footer;
        line.setVisibility(VISIBLE);
        if (dragDirection > 0) {
            line.setText(dragDistance >= trigger ? "释放立即刷新" : "下拉可以刷新");
        } else {
            line.setText(dragDistance >= trigger ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void release() {
        int direction = dragDirection;
        boolean reached = dragDistance >= trigger;
        dragDirection = 0;
        dragDistance = 0;
        resetPosition();
        if (!reached) {
            return;
        }
        if (direction > 0) {
            startRefresh();
        } else {
            startLoadMore();
        }
    }
}
