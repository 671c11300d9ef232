/*
 * Shows a paged call-history list of one type, taken from the fragment arguments, and lets the
 * user open a row's profile or place a call to that user. Loading goes through the presenter,
 * which answers with getHistoryListSucc or getHistoryError. The page counter is shared by
 * lazyLoad, pull-to-refresh and load-more. A matching DeleteTypeEvent opens a confirmation dialog
 * whose confirm button asks the presenter to delete, and deleteResult then clears the list. Both
 * row actions first pass the login check.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.CallBean
import com.ralmedex.chahotvest.bean.CallHistoryBean
import com.ralmedex.chahotvest.bean.VideoChatBean
import com.ralmedex.chahotvest.dialog.judgeSession
import com.ralmedex.chahotvest.dialog.startProfile
import com.ralmedex.chahotvest.dialog.startVideo
import com.ralmedex.chahotvest.event.DeleteTypeEvent
import com.ralmedex.chahotvest.mvp.contract.CallHistoryContract
import com.ralmedex.chahotvest.mvp.presenter.CallHistoryPresenter
import com.ralmedex.chahotvest.request.CallHistoryIncomingRequest
import com.ralmedex.chahotvest.request.CallRequest
import com.ralmedex.chahotvest.request.DeleteHistoryRequest
import com.ralmedex.chahotvest.ui.activity.LoginHomeActivity
import com.ralmedex.chahotvest.ui.adapter.CallHistoryAdapter
import com.ralmedex.chahotvest.ui.dialog.BaseTips2DialogFragment
import com.ralmedex.chahotvest.util.CollectionUtils
import kotlinx.android.synthetic.main.fragment_call_history.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description : 通话记录
 */

class CallHistoryFragment : BaseMvpFragment<CallHistoryContract.View, CallHistoryContract.Presenter>(),
    CallHistoryContract.View {
    private var adapter: CallHistoryAdapter? = null
    private var emptyView: View? = null
    private var tipsDialog: BaseTips2DialogFragment? = null

    /**
     * Next page to request: it starts at 1, returns to 1 on refresh and is incremented after each
     * successful load, so load-more simply sends whatever value it holds.
     */
    private var page = 1
    private var callHistoryList = ArrayList<CallHistoryBean>()
    private var historyType = "incoming"

    override fun createPresenter(): CallHistoryContract.Presenter {
        return CallHistoryPresenter()
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_call_history

    override fun initView(view: View) {
        super.initView(view)

        // Falls back to "incoming" both when the key is absent and when there are no arguments at
        // all.
        historyType = arguments?.getString("history_type", "incoming") ?: "incoming"

        rclvCallHistory.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = CallHistoryAdapter(callHistoryList)
        rclvCallHistory.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes getHistoryListSucc replace the rows instead of appending to
            // them.
            page = 1
            getCallHistory()
        }
        refreshLayout.setOnLoadMoreListener {
            getCallHistory()
        }

        adapter?.setOnItemChildClickListener { quickAdapter, _, position ->
            if (judgeLogin()) {
                // The !! throws if the row's uuid is null, and so does the same pattern in the
                // item click below.
                val calledId = (quickAdapter.data[position] as CallHistoryBean).uuid!!
                startProfile(context, calledId)
            }

        }

        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            if (judgeLogin()) {
                //呼叫
                val calledId = (quickAdapter.data[position] as CallHistoryBean).uuid!!
                val request = CallRequest(calledId)
                // The presenter's answer arrives in callSuccess, which opens the video screen.
                mPresenter?.call(request)
            }
        }
        if (context != null) {
            // Inflated without a parent and shown only through setEmptyView when no rows remain.
            emptyView = LayoutInflater.from(context).inflate(R.layout.layout_history_empty_view, null)

        }

    }

    /**
     * 判断是否登录
     */
    fun judgeLogin(): Boolean {
        // When judgeSession returns true, the login screen is started and false is returned, so
        // the row action is skipped; otherwise the action goes ahead.
        return if (judgeSession()) {
            startActivity(Intent(context, LoginHomeActivity::class.java))
            false
        } else true
    }

    override fun lazyLoad() {

        //获取通话记录
        getCallHistory()
    }

    fun getCallHistory() {
        val request = CallHistoryIncomingRequest(historyType, page)
        mPresenter?.getHistoryList(request)

    }

    /**
     * The first page replaces the rows, even when empty; a null or empty later page leaves them
     * untouched, yet page still advances below.
     */
    override fun getHistoryListSucc(list: ArrayList<CallHistoryBean>?) {
        if (page == 1) {
            adapter?.setNewData(list)
        } else if (null != list && list.size > 0) {
            adapter?.addData(list)
        }

        // emptyView is passed on only when no rows remain after the merge.
        if (adapter?.data!!.size == 0) adapter?.setEmptyView(emptyView)
        // Example: the first load sends page 1, replaces the rows and leaves page at 2, so the
        // next load-more requests page 2.
        page++
        //完成刷新
        refreshLayout.finishRefresh()
        //完成加载
        refreshLayout.finishLoadMore()
    }

    override fun getHistoryError() {
        // Only the spinners stop; page and rows are kept, so the next load-more asks for the same
        // page again.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun callSuccess(bean: CallBean, callId: String) {
        // Adds callId to the call data for the video screen.
        val videoChatBean = VideoChatBean(
            bean.channel,
            bean.token,
            bean.headIcon,
            bean.nickName,
            callId,
            0,
            bean.price
        )
        context?.let {
            it.startVideo(videoChatBean, false, false)
        }
    }

    override fun deleteResult(result: Boolean) {
        // The rows are cleared and the empty view shown whatever the result value is.
        adapter?.setNewData(null)
        adapter?.setEmptyView(emptyView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeleteTypeEvent) {
        // Only the fragment whose historyType equals the event type reacts, and only when it has
        // rows to delete.
        if (historyType == event.type) {
            if (CollectionUtils.isNotEmpty(adapter?.data)) showDeleteTips(event)
        }

    }


    fun showDeleteTips(event: DeleteTypeEvent) {
        // One dialog is created and reused; its arguments and click listener are replaced on every
        // call, so confirming deletes the type of the latest event.
        if (tipsDialog == null) {
            tipsDialog = BaseTips2DialogFragment()
        }
        val bundle = Bundle()
        bundle.putString("tips_title", getString(R.string.delete_history_tips))
        bundle.putString("button_left", getString(R.string.cancel_1))
        bundle.putString("button_right", getString(R.string.ok))
        tipsDialog?.arguments = bundle
        tipsDialog?.isCancelable = false
        // The dialog is shown only while fragmentManager is non-null; its listener is attached
        // after show.
        fragmentManager?.let { tipsDialog?.show(it, "BaseTips2DialogFragment") }
        tipsDialog?.clickListener = object : BaseTips2DialogFragment.ClickListener {
            override fun rightClick() {
                var request = DeleteHistoryRequest(event.type)
                mPresenter?.deleteHistory(request)

            }

            override fun leftClick() {

            }

        }
    }

    override fun useEventBus(): Boolean {
        return true
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object
}
