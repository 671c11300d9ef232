package com.ralmedex.chahotvest.ui.fragment

import androidx.viewpager.widget.ViewPager
import com.priroria.baselibs.rx.loge

/**
 * Logs the title of the page the home tabs land on.
 */
class HomeCPageListener(private val titles: Array<String?>) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        loge(this, "homeC page: ${titles.getOrNull(position)}")
    }
}
