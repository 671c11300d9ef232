/*
 * A CommonTabLayout whose tab changes an optional SkipFilter may veto: setCurrentTab asks the
 * filter and calls the parent only when it answers true.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.util.AttributeSet
import com.flyco.tablayout.CommonTabLayout

class MainTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? =null,
    defStyleAttr: Int=0
): CommonTabLayout
(context, attrs, defStyleAttr){
      private var filter: SkipFilter?=null
      // Keeps the filter's last answer; with no filter it stays at its last value, true at start.
      private var enabled=true

    override fun setCurrentTab(currentTab: Int) {
            // 由过滤器决定是否允许切换到该页签
            filter?.let { enabled=it.skip(currentTab) }
            if(enabled) super.setCurrentTab(currentTab)
    }

    public fun setFilter(skipFilter: SkipFilter){
        filter=skipFilter
    }

    public interface SkipFilter{
       fun skip(currentTab:Int): Boolean
    }



}
