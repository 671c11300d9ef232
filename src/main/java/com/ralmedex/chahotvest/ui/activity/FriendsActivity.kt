/*
 * Shows the user's friends in a paged list with pull-to-refresh, deletes a row on request and
 * opens a chat when a row is tapped. start builds the adapter, loads page 1 and then attaches
 * listeners. Requests go through the presenter, which answers via getFriendsListSucc,
 * getFriendsListError or deleteFriendsSucc. The page field is shared state: refresh resets it to
 * 1, load-more reuses it, and only a non-empty result advances it.
 */
package com.ralmedex.chahotvest.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpActivity
import com.ralmedex.chahotvest.bean.FriendsInfoBean
import com.ralmedex.chahotvest.dialog.startChatActivity
import com.ralmedex.chahotvest.event.FriendsDeleteEvent
import com.ralmedex.chahotvest.mvp.contract.FriendsContract
import com.ralmedex.chahotvest.mvp.presenter.FriendsPresenter
import com.ralmedex.chahotvest.request.DeleteFriendRequest
import com.ralmedex.chahotvest.request.GetFriendsList
import com.ralmedex.chahotvest.ui.adapter.FriendsAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 *  更多好友资料界面
 */
class FriendsActivity : BaseMvpActivity<FriendsContract.View, FriendsContract.Presenter>(),
    FriendsContract.View {
    /**
     * Holds the next page to request; after pages 1 and 2 have loaded it holds 3, and a refresh
     * sets it back to 1.
     */
    var page = 1
    var adapter: FriendsAdapter? = null

    override fun attachLayoutRes(): Int = R.layout.activity_friends

    override fun createPresenter(): FriendsContract.Presenter {
        return FriendsPresenter()
    }


    override fun start() {
        mTitleProxy.run {
            resetWithTitleRes(this@FriendsActivity, R.string.friends)
            setContentBelowTitle(this@FriendsActivity, true)
        }
        // Inside apply, the unqualified adapter is the RecyclerView's own property, so the adapter
        // is stored on the activity and then attached to the list.
        findViewById<RecyclerView>(R.id.rclvFriends).apply {
            layoutManager =
                LinearLayoutManager(this@FriendsActivity, LinearLayoutManager.VERTICAL, false)
            this@FriendsActivity.adapter = FriendsAdapter(mutableListOf())
            adapter = this@FriendsActivity.adapter
        }
        page = 1
        getFriendsList()
        // Runs after the adapter exists, because initListener registers its item listeners through
        // the nullable adapter field and would skip them while it is null.
        initListener()
    }

    private fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getFriendsList()
        }

        // Load-more leaves page untouched and requests whatever page the last non-empty result
        // left pending.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getFriendsList()
        }
        // The request carries the row's uuid, and the item and position go to the presenter so
        // deleteFriendsSucc can update that same row.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.friendsDelete -> {
                    val friendsBean = adapter.getItem(position) as FriendsInfoBean
                    val request = DeleteFriendRequest(friendsBean.uuid)
                    mPresenter?.deleteFriends(request, friendsBean, position)
                }
            }
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            val friendsBean = adapter.getItem(position) as FriendsInfoBean
            startChatActivity(friendsBean.uuid, friendsBean.name, friendsBean.headIcon, false)
        }
    }


    fun getFriendsList() {
        val getFriendsList = GetFriendsList(page)
        mPresenter?.getFriendsList(getFriendsList)

    }

    override fun getFriendsListSucc(list: List<FriendsInfoBean>?) {
        if (CollectionUtils.isNotEmpty(list)) {
            // Page 1 replaces the rows, which drops old data after a refresh; later pages append.
            if (page == 1)
                adapter?.setNewData(list)
            else adapter?.addData(list!!)
            page++
        } else {
            // An empty later page leaves page unchanged, so the next load-more asks for it again;
            // an empty page 1 clears the rows and shows the empty view.
            if (page == 1) {
                adapter?.setNewData(null)
                adapter?.setEmptyView(
                    R.layout.layout_friends_empty_view,
                    findViewById<RecyclerView>(R.id.rclvFriends)
                )
            }
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    /**
     * Page is left unchanged, so the next load-more asks for the same page again.
     */
    override fun getFriendsListError() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun deleteFriendsSucc(item: FriendsInfoBean, pos: Int) {
        // Removes by item, then notifies at the position captured when delete was tapped;
        // FriendsDeleteEvent carries that same position to EventBus subscribers.
        var datas = adapter?.data
        datas?.remove(item)
        adapter?.notifyItemRemoved(pos)
        EventBus.getDefault().post(FriendsDeleteEvent(pos))
        // A list left empty by the removal shows the same empty view as an empty first page.
        if (CollectionUtils.isEmpty(datas)) {
            adapter?.setEmptyView(
                R.layout.layout_friends_empty_view,
                findViewById<RecyclerView>(R.id.rclvFriends)
            )
        }
    }

}
