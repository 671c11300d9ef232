/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper so scrolling settles on single pages, and
 * reports page events to a PageSwitchCallback. Each scroll records its delta in drift. The sign of
 * drift tells onPageSelected and onPageRelease whether the move was toward later pages. While no
 * callback is set, events are dropped.
 */
package com.ralmedex.chahotvest.view.videoplayer

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one full-size page at a time, snapping like a pager, and tells the callback which page
 * settled, which page left the screen, and when the first page is laid out.
 */
class ViewPagerLayoutManager(context: Context?, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var callback: PageSwitchCallback? = null
    /**
     * Last dx or dy given to a scroll. Zero or above counts as moving to the next page.
     */
    private var drift = 0

    fun setPageSwitchCallback(callback: PageSwitchCallback) {
        this.callback = callback
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Snapping starts only once this manager is attached to a RecyclerView.
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // Fires when a child attaches while it is the only one, as when the first page is
                // laid out.
                if (childCount == 1) callback?.onInitComplete()
            }

            override fun onChildViewDetachedFromWindow(child: View) {
                callback?.onPageRelease(drift >= 0, getPosition(child))
            }
        })
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Runs only once scrolling stops; the snapped view is the page now showing.
            snapHelper.findSnapView(this)?.let { callback?.onPageSelected(getPosition(it), drift >= 0) }
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Recorded before scrolling, so the detach callbacks fired during this scroll already see
        // its direction.
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
