/*
 * Lets one child, the view with id add_video, be dragged within this FrameLayout and snap to the
 * left or right edge on release. Touch events go through a ViewDragHelper whose callback captures
 * only that child, clamps it inside the parent and records its bounds after each move. onLayout
 * reapplies those bounds, so a later layout pass keeps the dragged position. On release the helper
 * starts a settle animation that computeScroll advances frame by frame.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.ralmedex.chahotvest.R;

/**
 * ViewDragLayout控件
 */
public class ViewDragLayout extends FrameLayout {

    /**
     * Looked up in onFinishInflate; tryCaptureView accepts only this view.
     */
    private View dragTarget;
    /**
     * Stays null until the first drag, so until then onLayout leaves the normal FrameLayout
     * placement alone.
     */
    private Rect dragBounds;
    private ViewDragHelper dragHelper;

    public ViewDragLayout(Context context) {
        this(context, null);
    }

    public ViewDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        public boolean tryCaptureView(View child, int pointerId) {
            // 判断要移动的子view
            return child == dragTarget;
        }

        // A nonzero range tells ViewDragHelper the child can move along this axis. A 1080-wide
        // parent with a 200-wide child gives 880.
        public int getViewHorizontalDragRange(View child) {
            // 设置拖放的话，水平方向的范围
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        public int getViewVerticalDragRange(View child) {
            // 设置拖放的话，垂直方向的范围
            return getMeasuredHeight() - child.getMeasuredHeight();
        }


        // For the 1080/200 case this keeps left within [0, 880]: -30 becomes 0 and 950 becomes
        // 880. Vertical clamping works the same way with heights.
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // 限定水平方向的极限
            if (left < 0) {
                left = 0;
            } else if (left > getMeasuredWidth() - child.getMeasuredWidth()) {
                left = getMeasuredWidth() - child.getMeasuredWidth();
            }
            return left;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            // 限定垂直方向的极限
            if (top < 0) {
                top = 0;
            } else if (top > getMeasuredHeight() - child.getMeasuredHeight()) {
                top = getMeasuredHeight() - child.getMeasuredHeight();
            }
            return top;
        }


        public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(view, left, top, dx, dy);
            if (view == dragTarget) {
                if (dragBounds == null) {
                    dragBounds = new Rect();
                }
                dragBounds.left = left;
                dragBounds.top = top;
                dragBounds.right = left + view.getMeasuredWidth();
                dragBounds.bottom = top + view.getMeasuredHeight();
                // Laying the child out here moves it at once. The stored rect is what onLayout
                // reuses afterwards.
                view.layout(dragBounds.left, dragBounds.top, dragBounds.right, dragBounds.bottom);
            }
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // 松手的时候要自动移动子view到相应的范围
            // 获取组件中间位置的左边距
            int middle = getMeasuredWidth() / 2 - releasedChild.getMeasuredWidth() / 2;
            if (releasedChild.getLeft() < middle) {
                // 移动至左侧
                dragHelper.smoothSlideViewTo(releasedChild, 0, releasedChild.getTop());
                // The posted invalidate leads to computeScroll, which drives the slide.
                ViewCompat.postInvalidateOnAnimation(ViewDragLayout.this);
            } else {
                // 移动至右侧
                dragHelper.smoothSlideViewTo(releasedChild, getMeasuredWidth() - releasedChild.getMeasuredWidth(), releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(ViewDragLayout.this);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragTarget = findViewById(R.id.add_video);
    }


    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dragBounds != null) {
            // Without this, a layout pass after a drag would put the child back at its FrameLayout
            // gravity position.
            dragTarget.layout(dragBounds.left, dragBounds.top, dragBounds.right, dragBounds.bottom);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper takes over the gesture once it detects a drag on the captured child.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture, including ACTION_DOWN, so later move and up
        // events keep reaching the helper.
        return true;
    }

    public void computeScroll() {
        // continueSettling(true) advances the slide one step and returns true while it is still
        // running, so each frame schedules the next.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(ViewDragLayout.this);
        }
    }

}
