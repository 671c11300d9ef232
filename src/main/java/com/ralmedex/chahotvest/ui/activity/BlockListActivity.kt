/*
 * Shows a paged list of blocked entries and lets the user unblock one. start wires the list, the
 * refresh and load-more gestures, and the row click, then asks for page 1. Every list request goes
 * through getDataList with the current page, and the presenter answers through getblockListSucc,
 * which uses that same page value to decide whether to replace or append rows. Unblocking goes
 * through a confirmation dialog: the chosen row index is saved in deletePosition before the cancel
 * request is sent, and cancelBlockSucc removes that row once the presenter reports success.
 */
package com.ralmedex.chahotvest.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.BlockListInfoBean
import com.ralmedex.chahotvest.mvp.contract.BlockListContract
import com.ralmedex.chahotvest.mvp.presenter.BlockListPresenter
import com.ralmedex.chahotvest.request.BlockListRequest
import com.ralmedex.chahotvest.request.CancelBlockRequest
import com.ralmedex.chahotvest.ui.dialog.CancelBlockFragment
import com.ralmedex.chahotvest.ui.adapter.BlockListAdapter
import com.priroria.baselibs.rx.showToast
import kotlinx.android.synthetic.main.activity_block_list.*

//屏蔽列表

class BlockListActivity : BaseMvpActivity<BlockListContract.View, BlockListContract.Presenter>(), BlockListContract.View {
    /**
     * 创建Presenter
     */
    override fun createPresenter(): BlockListContract.Presenter {
        return BlockListPresenter()
    }

    //屏蔽列表
    lateinit var adapter: BlockListAdapter
    var cancelBlockDialog: CancelBlockFragment? = null
    var blockList = ArrayList<BlockListInfoBean>()
    // Sent with every list request and read again when the reply arrives, so it must still hold
    // the requested page at that point.
    var page = 1
    // Row index waiting to be removed after a successful unblock; -1 means no row is pending.
    var deletePosition: Int? = -1
    override fun start() {
        mTitleProxy.resetWithTitleRes(this, R.string.block_list)
        mTitleProxy.setContentBelowTitle(this, true)
        adapter = BlockListAdapter(blockList)
        rclv_block.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rclv_block.adapter = adapter
        getDataList()

        // Pull-to-refresh starts again from page 1, so the reply replaces all rows.
        refreshLayout.setOnRefreshListener({
            page = 1
            getDataList()
        })
        // Load-more moves to the next page before asking for it; after pages 1 and 2 are shown,
        // the next request asks for page 3.
        refreshLayout.setOnLoadMoreListener({
            page++
            getDataList()
        })
        // One dialog instance is reused for every tap. Each tap gives it new arguments holding the
        // tapped position and a new listener, and the dialog hands that position back when the
        // user confirms.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (cancelBlockDialog == null)
                cancelBlockDialog = CancelBlockFragment()
            val bundle = Bundle()
            bundle.putInt("select_position", position)
            cancelBlockDialog?.arguments = bundle
            cancelBlockDialog?.isCancelable = false
            cancelBlockDialog?.setUnBlockListener(object : CancelBlockFragment.UnBlock {
                override fun unBlock(selectPosition: Int?) {
                    if (selectPosition != null) {
                        val info = (adapter.getItem(selectPosition) as BlockListInfoBean)
                        val uuid = info.uuid
                        val request = CancelBlockRequest(uuid)
                        // Saved before the request goes out so that cancelBlockSucc knows which
                        // row to drop.
                        deletePosition = selectPosition
                        mPresenter?.cancelBlock(request)
                    }
                }

            })
            cancelBlockDialog?.show(supportFragmentManager, javaClass.simpleName)
        }
    }

    private fun getDataList() {
        val request = BlockListRequest(page)
        mPresenter?.getBlockList(request)
    }

    override fun cancelBlockSucc() {
        cancelBlockDialog?.dismiss()
        // Removes nothing when no position has been recorded.
        if (deletePosition != null && deletePosition != -1) {
            adapter.remove(deletePosition!!)
        }
        showToast(this, getString(R.string.process_success))
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_block_list
    }

    override fun getblockListSucc(list: List<BlockListInfoBean>) {
        // An empty later page leaves the list unchanged; page 1 replaces the rows, even with none,
        // and later pages append to them.
        if (list.size > 0 || page == 1)
            if (page == 1)
                adapter.setNewData(list)
            else
                adapter.addData(list)
        // Both calls run on every reply, so whichever indicator is active stops.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
}
