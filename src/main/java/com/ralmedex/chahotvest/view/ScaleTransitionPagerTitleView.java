/*
 * Adds scaling on top of the library's color-transition pager title: titles shrink toward minScale
 * in onLeave and grow back to full size in onEnter.
 */
package com.ralmedex.chahotvest.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onEnter(index, totalCount, leavePercent, leftToRight);
        // leavePercent 0 gives minScale (0.75 by default) and 1 gives 1.0; at 0.5 the scale is
        // 0.875.
        setScaleX(minScale + (1.0f - minScale) * leavePercent);
        setScaleY(minScale + (1.0f - minScale) * leavePercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onLeave(index, totalCount, enterPercent, leftToRight);
        // This mirrors onEnter. enterPercent 0 keeps full size 1.0, 1 shrinks to minScale, and 0.5
        // gives 0.875.
        setScaleX((minScale - 1.0f) * enterPercent + 1.0f);
        setScaleY((minScale - 1.0f) * enterPercent + 1.0f);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Only the scales set by later onEnter or onLeave calls use the new value; the current scale
     * is left as it is.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
