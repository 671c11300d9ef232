/*
 * Shows a paged two-column grid of HomeData items for the id passed in the "homeId" argument, and
 * loads each page through the presenter. initView reads the id, sets up the grid and asks for the
 * first page, while initData builds the adapter and wires pull-to-refresh, load-more and item
 * clicks. Each refresh path sets page first and then calls getDataList. The presenter answers
 * through getHomeDataSuccess or getHomeDataError, and both of them stop the refresh and load-more
 * indicators.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.dialog.startProfile
import com.ralmedex.chahotvest.mvp.contract.HomeDataContract
import com.ralmedex.chahotvest.mvp.presenter.HomeDataPresenter
import com.ralmedex.chahotvest.request.HomeDataRequest
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity
import com.ralmedex.chahotvest.ui.adapter.HomeDataAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.ZhugeIoTrackEventUtil
import com.ralmedex.chahotvest.view.GridSpacingItemDecoration
import com.priroria.baselibs.rom.DensityUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_home_data.*

class HomeDataFragment : BaseMvpFragment<HomeDataContract.View, HomeDataContract.Presenter>()
    , HomeDataContract.View {

    // If the fragment has no arguments, initView sets this to null and the id!! in getDataList
    // throws.
    var id: String? = ""
    private var adapter: HomeDataAdapter? = null
    // One-based page sent with each request; page 1 replaces the adapter's data and any higher
    // page appends to it.
    private var page: Int = 1
    // Shared by the layout manager and the spacing decoration so that both use the same column
    // count.
    var spanCount:Int = 2


    override fun createPresenter(): HomeDataContract.Presenter {
        return HomeDataPresenter()
    }

    // A null or empty list leaves the grid as it was but still stops both indicators; for example,
    // a reply for page 3 with items is appended below the earlier pages.
    override fun getHomeDataSuccess(list: ArrayList<HomeData>?) {
        if(CollectionUtils.isNotEmpty(list)) {
            if (page == 1) {
                adapter?.setNewData(list)
            } else {
                adapter?.addData(list!!)
            }
        }
        refreshLayout.finishRefresh()//刷新结束
        refreshLayout.finishLoadMore()//加载更多结束
    }

    override fun getHomeDataError() {
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (page > 1) page--
        refreshLayout.finishRefresh()//刷新结束
        refreshLayout.finishLoadMore()//加载更多结束
    }

    override fun initView(view: View) {
        super.initView(view)
        id = arguments?.getString("homeId","")
        sView.setBackgroundColor(DensityUtils.getBackgroundColor())
        // dp2px needs a non-null context; without one the grid is left unconfigured, but the first
        // page is still requested.
        if(context!=null) {
            homeDataRecycler.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
            homeDataRecycler.addItemDecoration(
                GridSpacingItemDecoration(
                    context,
                    DensityUtils.dp2px(context!!, 8.0f),
                    spanCount,
                    R.color.transparent,
                    false,
                    0
                )
            )
        }
        getDataList()
    }
    override fun initData() {
        super.initData()
        var list = arrayListOf<HomeData>()
        page = 1
        adapter = HomeDataAdapter(list)
        adapter?.openLoadAnimation(2)
        homeDataRecycler.adapter = adapter
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            //SmartRefreshLayout的下拉刷新回调
            page = 1
            getDataList()
        })
        //加载更多
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            //SmartRefreshLayout的加载更多回调
            page++
            getDataList()
            // Fires once per load-more pull, right after the request is sent, whatever its
            // outcome.
            ZhugeIoTrackEventUtil.onTrack("首页2_加载次数","加载次数","")
        })

        adapter?.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // When judgeSession returns true, LoginHomeActivity opens instead of the profile.
                if(this@HomeDataFragment.judgeSession()) {
                    startActivity(context, LoginHomeActivity::class.java)
                    return
                }else{
                    ZhugeIoTrackEventUtil.onTrack("Profile_查看Profile","来源","首页2")
                    // Throws if the clicked item has a null uuid.
                    startProfile(context, this@HomeDataFragment.adapter?.data?.get(position)?.uuid!!)
                }
            }

        })
    }

    private fun getDataList() {
        // Uses whatever page holds at call time, so callers set page before calling.
        val request = HomeDataRequest(id!!,page)
        mPresenter?.getHomeData(request)
    }

    override fun callSuccess(bean: CallBean, item: HomeData) {

    }




    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home_data
    }

    // Left empty because initView already starts the first load.
    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
