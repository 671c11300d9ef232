/*
 * Sizes this FrameLayout as a 9:16 portrait box. Children are measured against the incoming specs
 * first, then the height is replaced with one derived from the measured width.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PortraitFrameLayout extends FrameLayout {
    public PortraitFrameLayout(Context context) {
        super(context);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width=getMeasuredWidth();
        // The division happens before the multiplication. Width 1080 gives 120 * 16 = 1920, but
        // width 100 gives 11 * 16 = 176 rather than about 177.
        int height=width / 9 * 16;
        setMeasuredDimension(width,height);
    }
}
