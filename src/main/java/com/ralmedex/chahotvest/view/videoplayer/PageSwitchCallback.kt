/*
 * Events ViewPagerLayoutManager sends as pages settle, leave the screen or first appear.
 */
package com.ralmedex.chahotvest.view.videoplayer

interface PageSwitchCallback {
    fun onPageSelected(position: Int, isNext: Boolean)
    fun onPageRelease(isNext: Boolean, position: Int)
    fun onInitComplete()
}
