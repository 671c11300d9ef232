/*
 * Wraps a TabLayout in a FrameLayout and keeps a list of titles to put on its tabs.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Tab strip of the call history screen: one tab per added title, following a ViewPager.
 */
class HistoryTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val tabLayout = TabLayout(context).also { addView(it) }
    private val titles = ArrayList<String>()

    fun addTitle(title: String) {
        titles.add(title)
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        tabLayout.setupWithViewPager(viewPager)
        // Add the titles before calling this. Each title replaces the text of the tab at its
        // index, as produced from the ViewPager. Titles past the last tab are skipped, because
        // getTabAt returns null for them.
        titles.forEachIndexed { index, title -> tabLayout.getTabAt(index)?.text = title }
    }

    fun getTabLayout(): TabLayout = tabLayout
}
