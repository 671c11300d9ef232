/*
 * Builds a home screen whose collapsing app bar holds a banner carousel above a tabbed pager of
 * data pages. It also shows a compact history icon once the header has mostly scrolled away.
 * initView pads the root below the status bar, wires the two history clicks and attaches an app
 * bar offset listener. lazyLoad asks the presenter for banner and menu data, which comes back
 * through getHomeBannerSucc and getMenuSuccess. getMenuSuccess rebuilds the child fragments, the
 * pager adapter and the tab navigator from the menu list. The icon logic only acts while the
 * banner is visible, and only a non-empty banner list makes the banner visible.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.HomeBBannerInfo
import com.ralmedex.chahotvest.bean.HomeMenuData
import com.ralmedex.chahotvest.mvp.contract.HomeContract
import com.ralmedex.chahotvest.mvp.presenter.HomePresenter
import com.ralmedex.chahotvest.ui.activity.CallHistoryActivity
import com.ralmedex.chahotvest.ui.adapter.HomeBannerAdapter
import com.ralmedex.chahotvest.util.AppBarStateListener
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.ScaleTransitionPagerTitleView
import com.priroria.baselibs.rom.DensityUtils
import com.priroria.baselibs.rx.loge
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class HomeBFragment : BaseMvpFragment<HomeContract.View, HomeContract.Presenter>(), View.OnClickListener,
    HomeContract.View {
    /**
     * Status bar height in pixels. initView sets it before minDistance is derived from it, and it
     * stays 0 if the fragment has no context at that point.
     */
    var statusBarHight = 0

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_b_home
    }

    override fun initView(view: View) {
        super.initView(view)
        context?.run {
            statusBarHight = com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(this)
            // Top padding equal to the status bar height keeps the header below the system bar;
            // the bottom padding is a fixed 10 px.
            requireView().findViewById<CoordinatorLayout>(R.id.statusBarRoot)
                .setPadding(0,  statusBarHight, 0, 10)
        }
        // Both the full record entry and the compact tab icon are routed to onClick.
        ViewUtils.setOnClickListeners(this, requireView().findViewById<View>(R.id.callBRecordDetail),requireView().findViewById<View>(R.id.tabCallBRecordDetail))
        // minDistance is the pager top at which the header counts as collapsed: the status bar
        // plus 40dp. deltaDistance is recomputed on every scroll before it is used as a divisor.
        var minDistance=0
        var deltaDistance=1
        context?.let { minDistance=statusBarHight+ DensityUtils.dp2px(it, 40f) }
        requireView().findViewById<AppBarLayout>(R.id.appbar_layout).apply {

            addOnOffsetChangedListener(object : AppBarStateListener() {
                override fun onStateChanged(
                    appBarLayout: AppBarLayout,
                    state: AppBarStateListener.State
                ) {
                    // On full collapse the icon is shown only if a banner is displayed. This
                    // branch never hides the icon; onScrolled does that.
                    if (state == AppBarStateListener.State.COLLAPSED) {
                        if (requireView().findViewById<Banner<*, *>>(R.id.homeBBanner).visibility==View.VISIBLE)
                        requireView().findViewById<ImageView>(R.id.tabCallBRecordDetail).visibility = View.VISIBLE
                    }
                }

                override fun onScrolled(appBarLayout: AppBarLayout) {
                    // The header's scroll range is the banner height plus an 8dp gap plus the top
                    // bar height.
                    deltaDistance=requireView().findViewById<Banner<*, *>>(R.id.homeBBanner).layoutParams.height + DensityUtils.dp2px(this@HomeBFragment.context!!, 8f) + requireView().findViewById<LinearLayout>(R.id.topBarLayout).layoutParams.height
                    // remaining scroll of the pager relative to the collapsible header height
                    var diff:Float=(requireView().findViewById<ViewPager>(R.id.homeBDataPager).top-minDistance).toFloat()/deltaDistance
                    loge(this,"tag:",diff.toString()+"-homeBDataPager-"+requireView().findViewById<ViewPager>(R.id.homeBDataPager).top.toString()+"-deltaDistance -"+deltaDistance+"-minDistance-"+minDistance.toString())
                    if (requireView().findViewById<Banner<*, *>>(R.id.homeBBanner).visibility==View.VISIBLE) {
                        // Example: with minDistance 200 and deltaDistance 600, a pager top of 290
                        // gives 0.15, so the icon shows. A top of 500 gives 0.5, so it becomes
                        // INVISIBLE. Checking the current visibility first avoids reassigning the
                        // same value on every scroll tick.
                        if (diff<0.2f) {
                            if (requireView().findViewById<ImageView>(R.id.tabCallBRecordDetail).visibility!=View.VISIBLE)
                            requireView().findViewById<ImageView>(R.id.tabCallBRecordDetail).visibility = View.VISIBLE
                        }else{
                            if (requireView().findViewById<ImageView>(R.id.tabCallBRecordDetail).visibility==View.VISIBLE)
                                requireView().findViewById<ImageView>(R.id.tabCallBRecordDetail).visibility = View.INVISIBLE
                        }
                    }
                }

            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Either history view opens CallHistoryActivity; any other id is ignored.
            R.id.callBRecordDetail, R.id.tabCallBRecordDetail -> {
                startActivity(
                    context,
                    CallHistoryActivity::class.java
                )
            }
        }
    }

    override fun lazyLoad() {
        // Both requests only start here. If mPresenter is null, neither is made and no callback
        // arrives.
        mPresenter?.getHomeBanner()
        mPresenter?.getHomeMenu()
    }

    protected override fun createPresenter(): HomeContract.Presenter {
        return HomePresenter()
    }

    /**
     * These fragments are reused across menu loads and are cleared before each rebuild, so indices
     * stay aligned with titles.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()
    override fun getMenuSuccess(list: List<HomeMenuData>) {
        // There is one title slot per menu entry, and the loop fills every slot. The pager and
        // navigator counts therefore both equal the number of fragments.
        val titles = arrayOfNulls<String>(list.size)
        fragments.clear()
        for (index in list.indices) {
            val fragment: HomeDataFragment = HomeDataFragment()
            var bundle =
                Bundle()
            // Each page receives its menu entry's id as the "homeId" argument.
            bundle.putString("homeId", list[index]?.id)
            fragment.arguments = bundle
            fragments.add(fragment)
            titles[index] = list[index].name
        }
        // A new adapter replaces any earlier one. getItem indexes fragments directly, which is
        // valid because the fragment list has exactly titles.size entries.
        requireView().findViewById<ViewPager>(R.id.homeBDataPager).adapter = object:
            androidx.fragment.app.FragmentPagerAdapter(childFragmentManager){
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }

        var commonNavigator = CommonNavigator(context)
        commonNavigator.skimOver = true
        commonNavigator.adapter = object :
            CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                // Each tab title is 18sp text. Its normal and selected colours are set only while
                // the fragment still has a context.
                var commonPagerTitleView: SimplePagerTitleView?=ScaleTransitionPagerTitleView(context)
                commonPagerTitleView?.run {
                    text= titles[index]

                    textSize=18f


                    this@HomeBFragment.context?.let {
                        commonPagerTitleView!!.normalColor=ContextCompat.getColor(it,R.color.color_4B4B4B);
                        commonPagerTitleView!!.selectedColor=ContextCompat.getColor(it,R.color.color_F7525B)
                    }

                }
                // Tapping a title moves the pager to that tab's index.
                commonPagerTitleView!!.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        requireView().findViewById<ViewPager>(R.id.homeBDataPager).currentItem = index
                    }

                })
                return commonPagerTitleView!!
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The indicator is a fixed-width line, 16dp wide and 2dp high with 3dp rounded
                // ends. Its start edge accelerates and its end edge decelerates as it moves. Its
                // colour is set only if the fragment has a context.
                var indicator=LinePagerIndicator(context)
                indicator.mode=LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight= UIUtil.dip2px(context,2.0).toFloat()
                indicator.lineWidth= UIUtil.dip2px(context,16.0).toFloat()
                indicator.roundRadius= UIUtil.dip2px(context,3.0).toFloat()
                indicator.startInterpolator=AccelerateInterpolator()
                indicator.endInterpolator= DecelerateInterpolator(2.0f)
                this@HomeBFragment.context?.let {
                    indicator.setColors(ContextCompat.getColor(it,R.color.color_F7525B))
                }
                return indicator
            }

        }


        // The navigator must be attached before binding. ViewPagerHelper then forwards pager
        // scroll and selection events to the indicator, keeping tabs and pages in step.
        requireView().findViewById<MagicIndicator>(R.id.mBMagicIndicator).navigator=commonNavigator
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.mBMagicIndicator),requireView().findViewById<ViewPager>(R.id.homeBDataPager))
    }

    override fun getHomeBannerSucc(list: List<HomeBBannerInfo>) {
        context?.let {
            // The adapter and circle indicator are set and autoplay starts only when a context is
            // present. The visibility change below does not depend on this.
            requireView().findViewById<Banner<*, *>>(R.id.homeBBanner).addBannerLifecycleObserver(this).setAdapter(
            HomeBannerAdapter(it,list)).setIndicator(CircleIndicator(context)).addBannerLifecycleObserver(this)
            requireView().findViewById<Banner<*, *>>(R.id.homeBBanner).start()
        }
        // An empty list leaves the banner's visibility unchanged. While the banner is not visible,
        // the scroll and collapse handlers never show the history icon.
        if (list.size>0)
            requireView().findViewById<Banner<*, *>>(R.id.homeBBanner).visibility=View.VISIBLE
    }
}
