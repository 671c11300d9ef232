/*
 * Runs a home screen with two modes that share one layout. The first is a vertically paged video
 * feed in which each item plays its clip full screen. The second is a "switch" container with a
 * horizontal top list, a collapsing app bar and a tabbed ViewPager of HomeCDataFragment pages.
 * lazyLoad asks the presenter for the current feed page, the tab menu and the top list, and
 * results come back through the HomeCDataContract.View callbacks. A single VideoView with its
 * TikTokController is moved into whichever feed item is selected. Lifecycle callbacks,
 * onHiddenChanged and the mode switch then pause or resume it through syncVideoPlayback, which
 * reads the shared hidden flag and the visibility of containerSwitch.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import xyz.doikki.videoplayer.player.VideoView
import com.google.android.material.appbar.AppBarLayout
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HomeCTopData
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.bean.HomeMenuData
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.ralmedex.chahotvest.dialog.startProfile
import com.ralmedex.chahotvest.dialog.startVideo
import com.ralmedex.chahotvest.event.CallSwitchEvent
import com.ralmedex.chahotvest.mvp.contract.HomeCDataContract
import com.ralmedex.chahotvest.mvp.presenter.HomeCDataPresenter
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.HomeCDataRequest
import com.ralmedex.chahotvest.ui.activity.CallHistoryActivity
import com.ralmedex.chahotvest.ui.activity.ChatActivity
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity
import com.ralmedex.chahotvest.ui.adapter.HomeCAdapter
import com.ralmedex.chahotvest.ui.adapter.HomeTopAdapter
import com.ralmedex.chahotvest.uikit.modules.chat.ChatInfo
import com.ralmedex.chahotvest.util.AppBarStateListener
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.view.ColorDividerDecoration
import com.ralmedex.chahotvest.view.ScaleTransitionPagerTitleView
import com.ralmedex.chahotvest.view.render.RenderViewFactoryProvider
import com.ralmedex.chahotvest.view.controller.TikTokController
import com.ralmedex.chahotvest.view.controller.TikTokView
import com.ralmedex.chahotvest.view.controller.VideoViewUtil
import com.ralmedex.chahotvest.view.videoplayer.PageSwitchCallback
import com.ralmedex.chahotvest.view.videoplayer.ViewPagerLayoutManager
import com.priroria.baselibs.rom.DensityUtils
import com.priroria.baselibs.rx.loge
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMConversationType
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own presenter view and as the click listener for the six header views wired up in
 * initData.
 */
class HomeCFragment : BaseMvpFragment<HomeCDataContract.View, HomeCDataContract.Presenter>(), View.OnClickListener, HomeCDataContract.View {
    /**
     * Feed adapter, created empty in initData and filled only by getHomeCDataSuccess.
     */
    private var adapter: HomeCAdapter? = null
    /**
     * Assigned in initData; its page callbacks drive autoPlayVideo and releaseVideo.
     */
    private lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    /**
     * The one player instance reused for every feed page; it is created only when a context
     * exists, so every use goes through a safe call.
     */
    private var videoView: VideoView? = null
    private var tikTokController: TikTokController? = null
    private var topAdapter: HomeTopAdapter? = null
    /**
     * Stays 0 until initView reads it; it pads both headers and feeds minDistance in initData,
     * which sees 0 if initView has not run yet.
     */
    private var statusBarHeight = 0
    /**
     * Mirrors the last onHiddenChanged value so syncVideoPlayback can decide between pause and
     * resume.
     */
    private var hidden = false

    /**
     * The top list click listener reads items through this getter.
     */
    fun getTopAdapter(): HomeTopAdapter? {
        return topAdapter
    }

    /**
     * Feed page whose video is current; NO_POSITION until onInitComplete sets 0. It filters
     * repeated selections and limits releases to the playing page.
     */
    private var currentPosition = RecyclerView.NO_POSITION

    override fun createPresenter(): HomeCDataContract.Presenter {
        return HomeCDataPresenter()
    }

    /**
     * Three independent requests; the feed request uses the current page, which starts at 1.
     */
    override fun lazyLoad() {
        requestHomeData()
        mPresenter?.getHomeMenu()
        mPresenter?.getTopData()
    }

    override fun initView(view: View) {
        super.initView(view)
        getView()?.findViewById<RecyclerView>(R.id.rclv_top)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        if (context != null) {
            // Adds an 8dp white gap between top list items; skipped when the fragment has no
            // context.
            getView()?.findViewById<RecyclerView>(R.id.rclv_top)?.addItemDecoration(
                ColorDividerDecoration(
                    context,
                    RecyclerView.HORIZONTAL,
                    DensityUtils.dp2px(context!!, 8f),
                    ContextCompat.getColor(context!!, R.color.white)
                )
            )
        }
        // The list starts empty and is replaced wholesale by getTopDataSucc.
        val topData = ArrayList<HomeCTopData>()
        topAdapter = HomeTopAdapter(topData)
        requireView().findViewById<RecyclerView>(R.id.rclv_top).adapter = topAdapter
        // When judgeSession() is true the user goes to the login screen instead; otherwise the
        // profile opens for the tapped item's uuid, and the !! throws if that item or its uuid is
        // null.
        topAdapter?.setOnItemClickListener { _, _, position ->
            ZhugeIoTrackEventUtil.onTrack("首页2_栏目点击", "资源位", "")
            if (judgeSession()) {
                val intent = Intent(context, LoginHomeActivity::class.java)
                startActivity(intent)
            } else {
                ZhugeIoTrackEventUtil.onTrack("Profile_查看Profile", "来源", "首页2")
                startProfile(context, getTopAdapter()?.data?.get(position)?.uuid!!)
            }
        }
        if (context != null) {
            // Pads both header containers by the status bar height on top and 10 px at the bottom,
            // so their content starts below the status bar.
            statusBarHeight = com.qmuiteam.qmui.util.QMUIStatusBarHelper.getStatusbarHeight(context)
            requireView().findViewById<RelativeLayout>(R.id.layoutCStatusBar).setPadding(0, statusBarHeight, 0, 10)
            requireView().findViewById<LinearLayout>(R.id.containerSwitch).setPadding(0, statusBarHeight, 0, 10)
        }

    }

    override fun initData() {
        super.initData()
        if (context != null) {
            // Looping keeps the current item's clip repeating until the page changes.
            videoView = VideoView(context!!)
            videoView?.setRenderViewFactory(RenderViewFactoryProvider.create())
            videoView?.setLooping(true)
            tikTokController = TikTokController(context!!)
            videoView?.setVideoController(tikTokController)
        }
        val homeData = ArrayList<HomeData>()
        // Vertical pager layout: one feed item per screen, with page selection reported through
        // the callback set below.
        viewPagerLayoutManager = ViewPagerLayoutManager(context, RecyclerView.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rclv_home_c).layoutManager =
            viewPagerLayoutManager
        adapter = HomeCAdapter(homeData)
        requireView().findViewById<RecyclerView>(R.id.rclv_home_c).adapter = adapter
        // Pull to refresh resets page to 1 so getHomeCDataSuccess replaces the list; load more
        // bumps page first so the result is appended.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            requestHomeData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                page++
                requestHomeData()
            }

        viewPagerLayoutManager.setPageSwitchCallback(object : PageSwitchCallback {
            override fun onPageSelected(position: Int, isNext: Boolean) {
                // The layout manager can report the same page again, which would otherwise restart
                // its video.
                if (currentPosition == position) return
                ZhugeIoTrackEventUtil.onTrack("首页1_翻屏滑动", "翻屏次数", "1")
                autoPlayVideo(position)
                currentPosition = position
            }

            // Releases the player only when the page leaving the screen is the one playing.
            // Releasing for a page that was never started would stop the new one.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (currentPosition == position) {
                    releaseVideo()
                }
            }

            // The first layout pass selects page 0 without a swipe, so playback starts here.
            override fun onInitComplete() {
                currentPosition = 0
                autoPlayVideo(currentPosition)
            }
        })
        // Every child action below first passes checkLogin, which sends signed-out users to login
        // and skips the action.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as HomeData
            when (view.id) {
                R.id.iv_video_state -> {
                    if (checkLogin()) {
                        // The presenter answers with callSuccess or callError for this uuid.
                        val callRequest = CallRequest(data.uuid)
                        mPresenter?.call(callRequest)
                        ZhugeIoTrackEventUtil.onTrack(
                            "视频_主叫_点击拨打",
                            "被叫方userId",
                            data.uuid,
                            "来源",
                            "首页1"
                        )
                    }
                }
                R.id.iv_msg -> {
                    if (checkLogin()) {
                        // 跳转到单聊界面
                        val chatInfo = ChatInfo()
                        // Opens a one-to-one chat keyed by the item's uuid; the avatar extra is
                        // added only when showHead is non-empty.
                        chatInfo.type = TIMConversationType.C2C
                        chatInfo.id = data.uuid
                        chatInfo.chatName = data.baseInfo?.name
                        val intent = Intent(activity, ChatActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("chatInfo", chatInfo)
                        if (!TextUtils.isEmpty(data.baseInfo?.showHead ?: "")) {
                            bundle.putString("chatAvator", data.baseInfo?.showHead)
                        }
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                R.id.sdv_avator, R.id.tv_name -> {
                    if (checkLogin()) {
                        ZhugeIoTrackEventUtil.onTrack("Profile_查看Profile", "来源", "首页1")
                        startProfile(context, data.uuid!!)
                    }
                }
            }
        }
        // All six views route to onClick, where several ids share the same branch.
        ViewUtils.setOnClickListeners(
            this,
            requireView().findViewById(R.id.callRecordDetail),
            requireView().findViewById(R.id.callCRecordDetail),
            requireView().findViewById(R.id.tabCallCRecordDetail),
            requireView().findViewById(R.id.homeCSwitch),
            requireView().findViewById(R.id.tabCallSceenSwitch),
            requireView().findViewById(R.id.callSceenSwitch)
        )
        // Recomputed on every onScrolled call before it is used as a divisor.
        var deltaDistance = 1
        var minDistance = 0
        if (context != null) {
            // Pager top at which the tab bar counts as pinned: the status bar height plus a 44dp
            // bar.
            minDistance = statusBarHeight + DensityUtils.dp2px(context!!, 44f)// default min distance
        }
        requireView().findViewById<AppBarLayout>(R.id.appbarCLayout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // On a full collapse the two tab icons appear, but only while the top list is
                // shown.
                if (state == State.COLLAPSED) {
                    if (requireView().findViewById<RecyclerView>(R.id.rclv_top).visibility == View.VISIBLE) {
                        requireView().findViewById<ImageView>(R.id.tabCallSceenSwitch)
                            .visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.tabCallCRecordDetail)
                            .visibility = View.VISIBLE
                    }
                }
            }

            // alphaValue = (pager top − minDistance) / (top list height + 16dp + top bar height).
            // Example: minDistance 192, heights 300 + 48 + 150 = 498 and pager top 250 give 58/498
            // ≈ 0.12, which is below 0.2, so the icons show. A pager top of 500 gives 308/498 ≈
            // 0.62, so they hide.
            override fun onScrolled(appBarLayout: AppBarLayout) {
                val topListHeight =
                    requireView().findViewById<RecyclerView>(R.id.rclv_top).layoutParams.height
                deltaDistance = topListHeight + DensityUtils.dp2px(
                    context!!,
                    16f
                ) + requireView().findViewById<LinearLayout>(R.id.topBarLayout).layoutParams.height
                val distance =
                    requireView().findViewById<ViewPager>(R.id.homeCDataPager).top - minDistance
                val alphaValue = (distance).toFloat() / deltaDistance
                loge(
                    "tag:",
                    (alphaValue.toString() +
                            "-homeBDataPager-" + requireView().findViewById<ViewPager>(R.id.homeCDataPager).top
                        .toString()) + "-deltaDistance -" + deltaDistance + "-minDistance-" + minDistance.toString()
                )

                // When the top list is gone the icons keep whatever visibility they already have.
                if (requireView().findViewById<RecyclerView>(R.id.rclv_top).visibility == View.VISIBLE) {
                    if (alphaValue < 0.2f) {
                        // Visibility is checked first so each icon pair is toggled only on a
                        // change.
                        if (requireView().findViewById<ImageView>(R.id.tabCallSceenSwitch).visibility != View.VISIBLE) {
                            requireView().findViewById<ImageView>(R.id.tabCallSceenSwitch).visibility =
                                View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.tabCallCRecordDetail).visibility =
                                View.VISIBLE
                        }
                    } else {
                        if (requireView().findViewById<ImageView>(R.id.tabCallSceenSwitch).visibility == View.VISIBLE) {
                            requireView().findViewById<ImageView>(R.id.tabCallSceenSwitch).visibility =
                                View.INVISIBLE
                            requireView().findViewById<ImageView>(R.id.tabCallCRecordDetail).visibility =
                                View.INVISIBLE
                        }
                    }
                }
            }
        })
        // Ends the refresh animation right away rather than waiting for getTopDataSucc or
        // getTopDataError.
        requireView().findViewById<SmartRefreshHorizontal>(R.id.topRefreshLayout)
            .setOnRefreshListener {
                mPresenter?.getTopData()
                requireView().findViewById<SmartRefreshHorizontal>(R.id.topRefreshLayout).finishRefresh()
            }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Shows the switch container, hides the feed, tells other subscribers through
            // CallSwitchEvent(true) and pauses the video.
            R.id.homeCSwitch -> {
                ZhugeIoTrackEventUtil.onTrack("首页_切换", "首页1切换", "")
                requireView().findViewById<LinearLayout>(R.id.containerSwitch).visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.containerNormal).visibility =
                    View.GONE
                EventBus.getDefault().post(CallSwitchEvent(true))
                videoView?.pause()
            }
            // Returns to the feed. autoPlayVideo reloads the current page's clip, and
            // syncVideoPlayback then applies the hidden state, so a hidden fragment ends up
            // paused.
            R.id.tabCallSceenSwitch, R.id.callSceenSwitch -> {
                ZhugeIoTrackEventUtil.onTrack("首页_切换", "首页2切换", "")
                requireView().findViewById<LinearLayout>(R.id.containerSwitch).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.containerNormal).visibility =
                    View.VISIBLE
                autoPlayVideo(currentPosition)
                EventBus.getDefault().post(CallSwitchEvent(false))
                syncVideoPlayback()
            }

            R.id.callRecordDetail, R.id.callCRecordDetail, R.id.tabCallCRecordDetail -> {
                startActivity(context, CallHistoryActivity::class.java)
            }
        }

    }

    /**
     * Only records a tracking event with the failure code; the UI is not changed.
     */
    override fun callError(code: Int, uuid: String?) {
        ZhugeIoTrackEventUtil.onTrack(
            "视频_主叫_拨打失败",
            "被叫方userId",
            uuid,
            "失败原因",
            code
        )
    }

    /**
     * Builds the chat session from the presenter's CallBean and the server callId, marks the call
     * source and opens the video screen only when a context exists.
     */
    override fun callSuccess(bean: CallBean, callId: String) {
        val videoChatBean = VideoChatBean(
            bean.channel,
            bean.token,
            bean.headIcon,
            bean.nickName,
            callId,
            0,
            bean.price
        )
        App.instance.setCallSource("首页1")
        if (context != null) {
            context!!.startVideo(videoChatBean, false, false)
        }
    }

    /**
     * An empty or null list leaves the adapter as it was. With page 1 the data is replaced,
     * otherwise it is appended. Both indicators finish in either case, because only one of them is
     * active.
     */
    override fun getHomeCDataSuccess(list: ArrayList<HomeData>?) {
        if (CollectionUtils.isNotEmpty(list)) {
            if (page == 1) {
                adapter?.setNewData(list)
            } else {
                adapter?.addData(list!!)
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    /**
     * Stops both the refresh and load-more animations so the layout is not left spinning.
     */
    override fun getHomeCDataError() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    /**
     * Called from onPageRelease for the page that was playing.
     */
    fun releaseVideo() {
        videoView?.release()
    }

    /**
     * Plays the clip for the adapter item at position inside the first attached child of the feed
     * RecyclerView. It returns early when the view or that child is missing, such as before the
     * first layout.
     */
    fun autoPlayVideo(position: Int) {
        if (view?.findViewById<RecyclerView>(R.id.rclv_home_c) != null) {
            if (requireView().findViewById<RecyclerView>(R.id.rclv_home_c).getChildAt(0) == null) return
        } else {
            return
        }
        // The cast throws if the adapter is null or returns no item for position.
        val data = adapter?.getItem(position) as HomeData
        // Stops any previous clip and removes the player from its old parent before it is reused.
        // When the item has no video source the player stays released and detached.
        videoView?.release()
        VideoViewUtil.detachFromParent(videoView)
        if (!TextUtils.isEmpty(data.baseInfo.showVideoSource)) {
            videoView?.setUrl(jointSourcePath(data.baseInfo?.showVideoSource))
            val view = requireView().findViewById<RecyclerView>(R.id.rclv_home_c).getChildAt(0)
                .findViewById<TikTokView>(R.id.tiktok_view)
            // Binds the controller to the item's TikTokView so its overlay follows this playback.
            tikTokController?.addControlComponent(view, true)
            // Index 0 puts the video beneath the item's other children in the container.
            requireView().findViewById<RecyclerView>(R.id.rclv_home_c).getChildAt(0)
                .findViewById<FrameLayout>(R.id.container)
                .addView(videoView, 0)
            videoView?.start()
        }
    }

    /**
     * Pauses when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    /**
     * Resumes only if syncVideoPlayback finds the feed showing and the fragment not hidden.
     */
    override fun onResume() {
        super.onResume()
        syncVideoPlayback()
    }

    /**
     * Frees the player when the fragment is destroyed; after this the same instance is not reused.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView?.release()
    }

    /**
     * Stores the new state before syncing, since syncVideoPlayback reads the field.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        syncVideoPlayback()
    }

    /**
     * Resumes only when containerSwitch is GONE, meaning the feed is showing, and the fragment is
     * not hidden. Every other combination pauses.
     */
    fun syncVideoPlayback() {
        if (requireView().findViewById<LinearLayout>(R.id.containerSwitch).visibility == View.GONE) {
            if (hidden) {
                videoView?.pause()
            } else {
                videoView?.resume()
            }
        } else {
            videoView?.pause()
        }
    }

    /**
     * Tab pages built by getMenuSuccess; the pager adapter indexes into this list.
     */
    private lateinit var fragments: MutableList<Fragment>
    /**
     * 1-based feed page number, shared by the refresh, load-more and success handlers.
     */
    private var page = 1

    init {
        fragments = ArrayList()
    }

    /**
     * Creates one HomeCDataFragment per menu entry, passing its id as "homeId", and collects the
     * titles in the same order. It then wires the pager, the indicator navigator and their
     * binding.
     */
    override fun getMenuSuccess(list: List<HomeMenuData>) {
        val titles = arrayOfNulls<String>(list.size)
        for (i in 0 until list.size) {
            val fragment = HomeCDataFragment()
            val bundle = Bundle()
            bundle.putString("homeId", list[i].id)
            fragment.arguments = bundle
            fragments.add(fragment)
            titles[i] = list[i].name
        }
        // The count comes from titles while the pages come from fragments, so both must be filled
        // by the same loop.
        requireView().findViewById<ViewPager>(R.id.homeCDataPager).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(i: Int): Fragment {
                    return fragments[i]
                }

                override fun getCount(): Int {
                    return titles.size
                }
            }
        requireView().findViewById<ViewPager>(R.id.homeCDataPager)
            .addOnPageChangeListener(HomeCPageListener(titles))
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setSkimOver(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {

            override fun getCount() = titles.size

            // Each tab is a scaling title inside a badge wrapper. A tap selects that page and
            // clears the badge, and since auto-cancel is off, nothing else clears it.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 18f
                simplePagerTitleView.normalColor = resources.getColor(R.color.color_999999)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.color_333333)
                simplePagerTitleView.setOnClickListener {
                    ZhugeIoTrackEventUtil.onTrack(
                        "首页2_栏目点击",
                        "栏目名称",
                        titles[index]
                    )
                    requireView().findViewById<ViewPager>(R.id.homeCDataPager)
                        .currentItem = index
                    badgePagerTitleView.setBadgeView(null)
                }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = false
                return badgePagerTitleView
            }

            // A fixed 16dp by 2dp line with 3dp rounding; the accelerate and decelerate
            // interpolators make its two ends move at different speeds between tabs.
            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                if (this@HomeCFragment.context != null) {
                    linePagerIndicator.setColors(
                        ContextCompat.getColor(
                            this@HomeCFragment.context!!,
                            R.color.color_333333
                        )
                    )
                }
                return linePagerIndicator
            }
        })
        requireView().findViewById<MagicIndicator>(R.id.mCMagicIndicator).navigator =
            commonNavigator
        // Keeps the indicator's position and selection in step with the pager's scroll.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.mCMagicIndicator),
            requireView().findViewById<ViewPager>(R.id.homeCDataPager)
        )
    }


    /**
     * A non-empty list shows the top section. A null or empty list hides the list and layoutTop
     * (GONE) but only makes the title INVISIBLE, so the title keeps its space.
     */
    override fun getTopDataSucc(list: List<HomeCTopData>?) {
        if (CollectionUtils.isNotEmpty(list)) {
            topAdapter?.setNewData(list)
            requireView().findViewById<RecyclerView>(R.id.rclv_top).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.title).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutTop).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rclv_top).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.title).visibility =
                View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutTop).visibility =
                View.GONE
        }
    }

    /**
     * Hides the section only when nothing is loaded yet, so items from an earlier success stay
     * visible after a failed refresh.
     */
    override fun getTopDataError() {
        if (CollectionUtils.isEmpty(topAdapter?.data)) {
            requireView().findViewById<RecyclerView>(R.id.rclv_top).visibility =
                View.GONE

            requireView().findViewById<LinearLayout>(R.id.layoutTop).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.title).visibility =
                View.INVISIBLE
        }
    }

    /**
     * Sends whatever page currently holds, so callers set page before calling.
     */
    private fun requestHomeData() {
        val request = HomeCDataRequest(page)
        mPresenter?.getHomeCData(request)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home_c
    }

    /**
     * 未登录时跳转登录页，已登录返回 true
     */
    fun checkLogin(): Boolean {
        // Callers skip their action whenever this returns false.
        if (judgeSession()) {
            startActivity(Intent(context, LoginHomeActivity::class.java))
            return false
        }
        return true
    }

}
