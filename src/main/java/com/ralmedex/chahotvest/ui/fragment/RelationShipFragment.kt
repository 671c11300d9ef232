/*
 * Hosts the friends list and the conversation list as child fragments, with a one-key-send button
 * whose visibility follows how many sends remain. initView pads the root below the status bar,
 * asks the presenter for the remaining count when the user type calls for it, places both child
 * fragments and wires the button. A positive count from the presenter shows the button. A later
 * event carrying zero or less hides it, and a tap opens AKeySendDialog.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.view.View
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpFragment
import com.ralmedex.chahotvest.constants.UserConstants
import com.ralmedex.chahotvest.event.AKeySendMsgSurplusEvent
import com.ralmedex.chahotvest.mvp.contract.RelationShipContract
import com.ralmedex.chahotvest.mvp.presenter.RelationShipPresenter
import com.ralmedex.chahotvest.ui.fragment.dialog.AKeySendDialog
import com.ralmedex.chahotvest.util.ViewUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.fragment_relationship.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("deprecation")
class RelationShipFragment : BaseMvpFragment<RelationShipContract.View, RelationShipContract.Presenter>(), View.OnClickListener, RelationShipContract.View {

    var titles : java.util.ArrayList<String>  = ArrayList()
    override fun useEventBus() = true
    override fun initView(view: View) {
        super.initView(view)
        context?.let {
            // The status-bar top padding is applied only while a context is attached.
            rootRelationShip.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(context), 0, 0)
        }
        // The remaining count is queried only when type is 2. Otherwise aKeyToSend keeps the
        // visibility set in the layout.
        if (UserConstants.type == 2){
            mPresenter?.lostSendKeyMsgNum()
        }
        // replace, rather than add, swaps out whatever the container already holds, so running
        // initView again does not stack a second copy of the list.
        val friendsTransaction = childFragmentManager?.beginTransaction()
        friendsTransaction?.replace(R.id.friendsFramelayout, FriendsFragment())
        friendsTransaction?.commit()

        val conversationTransaction = childFragmentManager?.beginTransaction()
        conversationTransaction?.replace(R.id.conversationFramelayout, ConversationFragment())
        conversationTransaction?.commit()

        initListener()

    }
    fun initListener() {
        ViewUtils.setOnClickListeners(this, aKeyToSend)

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AKeySendMsgSurplusEvent) {
        // Events can only hide the button; showing it again happens only through
        // lostSendKeyMsgNumSucc.
        if (event.surplus <= 0){
            aKeyToSend.visibility = View.GONE
        }
    }
    override fun createPresenter(): RelationShipContract.Presenter {
        return RelationShipPresenter()
    }

    override fun lazyLoad() {

    }

    override fun attachLayoutRes() = R.layout.fragment_relationship
    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun lostSendKeyMsgNumSucc(surplus: Int) {
        // A count of zero or less changes nothing here, so the button keeps its current
        // visibility.
        if (surplus > 0) {
            aKeyToSend.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.aKeyToSend -> {
                // The dialog is shown on the manager that hosts this fragment and is skipped when
                // that manager is null.
                if (fragmentManager != null) {
                    AKeySendDialog.show(fragmentManager!!)
                }
            }
        }
    }


}
