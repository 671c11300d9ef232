// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pulling
// the content down past its start calls the OnRefreshListener, pulling it up past its end calls the
// OnLoadMoreListener; each stays busy until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    protected boolean horizontal;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downPosition;
    private final int touchSlop;
    private final float triggerDistance;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private float position(MotionEvent event) {
        return horizontal ? event.getX() : event.getY();
    }

    private boolean canScroll(View view, int direction) {
        return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    /** Pull distance with the direction in which the drag is allowed to start, else 0. */
    private float pull(MotionEvent event) {
        View content = content();
        float delta = position(event) - downPosition;
        if (content == null || refreshing || loading) return 0;
        if (delta > 0 && refreshListener != null && !canScroll(content, -1)) return delta;
        // A load here needs a pull past the end, while SmartRefreshLayout 1.x by default also
        // starts one when the content merely scrolls to its end.
        if (delta < 0 && !horizontal && loadMoreListener != null && !canScroll(content, 1)) return delta;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downPosition = position(event);
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(pull(event)) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) return false;
        float pull = pull(event) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (horizontal) content.setTranslationX(pull); else content.setTranslationY(pull);
                return true;
            case MotionEvent.ACTION_UP:
                // The content springs back at once, even while busy, unlike SmartRefreshLayout,
                // which holds it open over its header or footer until finishRefresh() or
                // finishLoadMore().
                content.animate().translationX(0).translationY(0).start();
                if (pull >= triggerDistance) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (pull <= -triggerDistance) {
                    loading = true;
                    loadMoreListener.onLoadMore(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationX(0).translationY(0).start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
