/*
 * Shows a paged list of income entries in a vertical RecyclerView with pull-to-refresh and
 * load-more. Start requests the first page, a refresh resets the page to 1 and a load-more
 * advances it, and each load goes through getDataList to the presenter. The presenter's success
 * callback then replaces or appends adapter rows according to the shared page field and ends both
 * loading indicators.
 */
package com.ralmedex.chahotvest.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.IncomeInfoBean
import com.ralmedex.chahotvest.mvp.contract.IncomeDetailContract
import com.ralmedex.chahotvest.mvp.presenter.IncomeDetailPresenter
import com.ralmedex.chahotvest.request.IncomeDetailRequest
import com.ralmedex.chahotvest.ui.adapter.IncomeDetailAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_income_detail.*

class IncomeDetailActivity : BaseMvpActivity<IncomeDetailContract.View, IncomeDetailContract.Presenter>(), IncomeDetailContract.View {
    var list: ArrayList<IncomeInfoBean> = ArrayList()
    var adapter: IncomeDetailAdapter? = null
    // Page number sent with every request, starting at 1.
    var page = 1
    override fun attachLayoutRes(): Int {
        return R.layout.activity_income_detail
    }

    override fun initView(){
        super.initView()
        mTitleProxy.resetWithTitleRes(this, R.string.details)
        mTitleProxy.setContentBelowTitle(this, true)
        // The adapter is null until this runs, which is why later calls on it use safe calls.
        adapter = IncomeDetailAdapter(list)
        recyler_income.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyler_income.adapter = adapter
    }

    override fun start(){
        getDataList()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getDataList()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page moves forward before the request is built, e.g. from 2 to 3, so the
                // request asks for page 3.
                page += 1
                getDataList()
            }

        })
    }


    override fun createPresenter(): IncomeDetailContract.Presenter {
        return IncomeDetailPresenter()
    }

    override fun getIncomeDetailSucc(result: List<IncomeInfoBean>) {
        // An empty result changes no rows, but the refresh and load-more still finish below.
        if (result.size > 0) {
            // Page 1 replaces the data and later pages append, so page must still hold the value the
            // request was built with.
            if (page == 1) {
                adapter?.setNewData(result)
            } else {
                adapter?.addData(result)
            }
        }

        // Both finish calls run on every success, whichever gesture started the load.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun getDataList() {
        // The request takes the page value current at call time.
        var request = IncomeDetailRequest(page)
        mPresenter?.getIncomeDetail(request)
    }
}
