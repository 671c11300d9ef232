/*
 * Shows a horizontal strip of the user's friends and refreshes it from the presenter each time the
 * fragment resumes. initView builds the list and its adapter, and then wires the listeners.
 * onResume resets the page and requests the list. The presenter calls back into getFriendsListSucc
 * or getFriendsListError. Tapping a friend opens a chat with them, and the allFriends text opens
 * the full list. A FriendsDeleteEvent from the event bus removes the matching item locally.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.bean.FriendsInfoBean
import com.ralmedex.chahotvest.dialog.startChatActivity
import com.ralmedex.chahotvest.event.FriendsDeleteEvent
import com.ralmedex.chahotvest.mvp.contract.FriendsContract
import com.ralmedex.chahotvest.mvp.presenter.FriendsPresenter
import com.ralmedex.chahotvest.request.GetFriendsList
import com.ralmedex.chahotvest.ui.activity.FriendsActivity
import com.ralmedex.chahotvest.ui.adapter.FragmentFriendsAdapter
import com.ralmedex.chahotvest.util.CollectionUtils
import com.ralmedex.chahotvest.util.ViewUtils
import com.ralmedex.chahotvest.view.ColorDividerDecoration
import com.priroria.baselibs.rom.DensityUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendsFragment : BaseMvpFragment<FriendsContract.View, FriendsContract.Presenter>(), View.OnClickListener, FriendsContract.View
{
    var adapter: FragmentFriendsAdapter?=null
    // Only page 1 is ever requested here, because onResume resets this value and nothing in this
    // class increments it.
    var page=1

    override fun createPresenter(): FriendsContract.Presenter= FriendsPresenter()
    override fun attachLayoutRes(): Int= R.layout.fragment_friends
    override fun lazyLoad()
    {


    }

    override fun initView(view: View)
    {
        super.initView(view)

        // The divider needs a non-null context to convert 13dp to pixels and to resolve the
        // transparent colour, so both the divider and the horizontal layout are skipped without
        // one.
        if (context!=null)
        {
            requireView()
                .findViewById<RecyclerView>(R.id.rclvFriends)
                .layoutManager= LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)

            requireView().findViewById<RecyclerView>(R.id.rclvFriends)
                .addItemDecoration(ColorDividerDecoration(context,0,DensityUtils.dp2px(context!!,13f), ContextCompat.getColor(context!!,R.color.transparent)))
        }
        // The adapter starts empty, and items only appear once the presenter's callback supplies
        // them.
        adapter= FragmentFriendsAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rclvFriends).adapter=adapter
        initListener()
    }

    fun initListener()
    {
        // Each item is cast to FriendsInfoBean. If the fragment is detached and activity is null,
        // the tap does nothing.
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            val bean = quickAdapter.getItem(position) as FriendsInfoBean
            activity?.let {
                it.startChatActivity(
                    bean.uuid,
                    bean.name,
                    bean.headIcon,
                    false
                )
            }
        }
        ViewUtils.setOnClickListeners(this, requireView().findViewById<TextView>(R.id.allFriends))





    }

    override fun onClick(v: View?)
    {
        if (v?.id == R.id.allFriends&&context!=null)
        {
            /**
             * 全部好友
             */
            startActivity(Intent(context!!,FriendsActivity::class.java))
        }
    }

    fun getFriendsList()
    {
        val body=GetFriendsList(page)
        mPresenter?.getFriendsList(body)

    }

    override fun onResume()
    {
        super.onResume()
        // Resetting the page before each fetch makes every resume reload the first page, including
        // on return from FriendsActivity or a chat.
        page=1
        getFriendsList()
    }


    override fun getFriendsListSucc(list: List<FriendsInfoBean>?)
    {
        // A null or empty result clears the previous items and sets the empty layout.
        if (CollectionUtils.isNotEmpty(list))
        {
            adapter?.setNewData(list)
        }else
        {
            adapter?.setNewData(null)

            adapter?.setEmptyView(R.layout.layout_fragment_friends_empty_view,requireView().findViewById(R.id.rclvFriends))
        }
    }

    // On failure the strip keeps whatever items it showed before.
    override fun getFriendsListError()
    {
    }

    override fun useEventBus(): Boolean
    {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FriendsDeleteEvent)
    {
        // The adapter's own list is edited in place. For example, an event with position 3 against
        // 3 shown items removes nothing.
        val list=adapter?.getData()
        // The position is the full list's; the strip holds only its first page, so a friend
        // further down is not in it.
        if (list != null && event.position < list.size) list.removeAt(event.position)
        // Redraws the whole strip even when nothing was removed.
        adapter?.notifyDataSetChanged()
    }

    override fun deleteFriendsSucc(item: FriendsInfoBean,pos:Int)
    {
    }

    override fun onDestroyView()
    {
        super.onDestroyView()

    }


}
