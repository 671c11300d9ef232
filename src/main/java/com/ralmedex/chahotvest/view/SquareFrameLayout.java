/*
 * Makes a FrameLayout square, using its width as the side length for both itself and its children.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This provisional size exists only so getMeasuredWidth can be read. With an UNSPECIFIED
        // width spec, getDefaultSize returns 0, which yields a 0×0 square.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0,heightMeasureSpec));

        // 以宽度作为边长测量子view
        int childWidthSize=getMeasuredWidth();
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);
        // Passing the exact width spec for both axes makes FrameLayout measure its children and
        // set its own size to width×width, overwriting the provisional height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
