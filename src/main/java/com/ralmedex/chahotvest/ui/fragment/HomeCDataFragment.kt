/*
 * Shows a two-column grid of home entries for one home id, loaded page by page through the
 * presenter. initView sets up the grid and sends the first request, and initData builds the
 * adapter and wires pull-to-refresh and load-more to the shared page counter. The presenter
 * answers through getHomeDataSuccess or getHomeDataError, which replace or append rows depending
 * on page and then stop both spinners. Tapping a tile opens a profile or the login screen. Tapping
 * its call button asks the presenter to place a call, and callSuccess then starts video.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.dialog.startProfile
import com.ralmedex.chahotvest.dialog.startVideo
import com.ralmedex.chahotvest.mvp.contract.HomeDataContract
import com.ralmedex.chahotvest.mvp.presenter.HomeDataPresenter
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.HomeDataRequest
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity
import com.ralmedex.chahotvest.ui.adapter.HomeCDataAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.view.GridSpacingItemDecoration
import com.priroria.baselibs.rom.DensityUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class HomeCDataFragment : BaseMvpFragment<HomeDataContract.View, HomeDataContract.Presenter>(), HomeDataContract.View
{

    companion object

    // Created in initData; every use goes through ?., so a result that arrives before then changes
    // nothing.
    private var adapter: HomeCDataAdapter? = null
    // Sets the column count for both the layout manager and the spacing decoration, which must
    // agree so the gaps line up with the columns.
    var spanCount = 2
    // Page 1 means the next result replaces the list, and any higher page means it is appended.
    private var page = 1
    // Filled from the "homeId" argument in initView and sent with every page request.
    var id: String? = ""

    override fun createPresenter(): HomeDataContract.Presenter {
        return HomeDataPresenter()
    }

    override fun getHomeDataSuccess(list: ArrayList<HomeData>?) {
        if (CollectionUtils.isNotEmpty(list))
        {
            // After a refresh page is 1, so the list is replaced; after two load-mores page is 3,
            // so the rows are appended. A null or empty result leaves the adapter unchanged.
            if (page == 1)
            {
                adapter?.setNewData(list)
            } else
            {
                adapter?.addData(list!!)
            }
        }
        // Both finish calls run because one handler answers refresh and load-more alike; at most
        // one of the spinners is active.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun getHomeDataError() {
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (page > 1) page--
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun callSuccess(bean: CallBean, item: HomeData) {
        // Takes the channel, token and caller details from the call response and the callee uuid
        // from the tapped item.
        var videoChatBean = VideoChatBean(bean.channel, bean.token, bean.headIcon, bean.nickName, item.uuid, 0, bean.price)
        // Sets the call source before startVideo runs.
        App.instance.setCallSource("首页1")
        context?.startVideo(videoChatBean, false, false)
    }

    override fun initView(view: View)
    {
        super.initView(view)

        id = arguments?.getString("homeId", "")

        view.findViewById<FrameLayout>(R.id.sView).setBackgroundColor(DensityUtils.getBackgroundColor())
        if (context != null)
        {
            view.findViewById<RecyclerView>(R.id.homeDataRecycler).layoutManager =
                GridLayoutManager(
                    context,
                    spanCount, GridLayoutManager.VERTICAL, false
                )
            // The 16dp spacing is converted to pixels for this device and uses the same spanCount
            // as the grid.
            view.findViewById<RecyclerView>(R.id.homeDataRecycler).addItemDecoration(
                GridSpacingItemDecoration(context, DensityUtils.dp2px(context!!, 16f),
                    spanCount, R.color.transparent, false, 0)
            )
        }
        requestHomeData()
    }

    override fun initData()
    {
        super.initData()
        var list = ArrayList<HomeData>()
        // Resets paging so the first successful response replaces the empty starting list.
        page = 1
        adapter = HomeCDataAdapter(list)
        adapter?.openLoadAnimation(2)
        view!!.findViewById<RecyclerView>(R.id.homeDataRecycler).adapter = adapter

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener
        {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the success handler replace the list instead of
                // appending to it.
                page = 1
                requestHomeData()
            }
        })

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. If it fails, getHomeDataError steps
                // back, so a failed request for page 3 returns page to 2.
                page = page + 1
                requestHomeData()
                ZhugeIoTrackEventUtil.onTrack("首页2_加载次数", "加载次数", "")
            }
        })

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                quickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // While judgeSession returns true, a tap opens LoginHomeActivity instead of the
                // profile.
                if (judgeSession())
                {
                    startActivity(context, LoginHomeActivity::class.java)
                } else
                {
                    ZhugeIoTrackEventUtil.onTrack("Profile_查看Profile", "来源", "首页2")
                    // The position indexes the adapter's data directly to get the uuid of the
                    // tapped entry.
                    startProfile(context, adapter?.data?.get(i)?.uuid!!)
                }
            }
        })

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int
            ) {
                // getItem can return null, so the call is only placed for a real item, and only
                // the ivCall view reacts.
                val item = quickAdapter.getItem(i) as HomeData?
                when (view.id) {
                    R.id.ivCall -> {
                        if (item != null)
                        {
                            val callRequest = CallRequest(item.uuid)
                            // The item is passed along so that callSuccess receives the callee's
                            // uuid with the response.
                            mPresenter?.call(
                                callRequest,
                                item
                            )
                        }
                    }
                }
            }
        })
    }

    private fun requestHomeData()
    {
        // Uses the current id and page, so callers set page before calling this.
        val dataRequest = HomeDataRequest(id!!, page)
        mPresenter?.getHomeData(dataRequest)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home_data
    }

    // Left empty; loading starts from initView instead.
    override fun lazyLoad() {}

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

}
