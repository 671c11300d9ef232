/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only on a
 * transition, while onScrolled fires on every offset change before the state is worked out.
 */
package com.ralmedex.chahotvest.util;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first callback at a partial offset reports no change.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onScrolled(appBarLayout);
        // With a total scroll range of 200, offset 0 gives EXPANDED, -200 gives COLLAPSED and -80
        // gives IDLE; offset 0 is tested first, so it wins even when the range is 0.
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {

            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onScrolled(AppBarLayout appBarLayout);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE,
    }

}
