/*
 * The whole dialog is built in onCreateDialog. It attaches the presenter, fills msgList with one
 * unselected entry per string in the a_key_send_msgs array and lists them, and a tap selects
 * exactly that row. Send passes the selected line to the presenter. The presenter answers through
 * sendKeyMsgSucc, which posts the remaining count and closes the dialog.
 */
package com.ralmedex.chahotvest.ui.fragment.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.base.BaseMvpDialogFragment
import com.ralmedex.chahotvest.bean.AKeyMsgSendBean
import com.ralmedex.chahotvest.event.AKeySendMsgSurplusEvent
import com.ralmedex.chahotvest.mvp.contract.AKeySendMsgContract
import com.ralmedex.chahotvest.mvp.presenter.AKeySendMsgPresenter
import com.ralmedex.chahotvest.request.AkeySendMsgRequest
import com.ralmedex.chahotvest.ui.adapter.AKeySendMsgAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Lets a host pick one prepared opening line and send it to many users at once. The remaining
 * count the server answers is posted as AKeySendMsgSurplusEvent.
 */
class AKeySendDialog : BaseMvpDialogFragment<AKeySendMsgContract.View, AKeySendMsgContract.Presenter>(), AKeySendMsgContract.View {
    private val msgList = ArrayList<AKeyMsgSendBean>()

    override fun createPresenter(): AKeySendMsgContract.Presenter = AKeySendMsgPresenter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Attached first, so the presenter exists before the send button can be tapped.
        attachPresenter()
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(context, R.layout.dialog_a_key_send, null)
        resources.getStringArray(R.array.a_key_send_msgs).forEach { msgList.add(AKeyMsgSendBean(it, false)) }
        val adapter = AKeySendMsgAdapter(msgList)
        adapter.setOnItemClickListener { _, _, position ->
            msgList.forEachIndexed { index, bean -> bean.selected = index == position }
            adapter.notifyDataSetChanged()
        }
        view.findViewById<RecyclerView>(R.id.aKeyMsgRecycler).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.aKeyClose).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.aKeySendBtn).setOnClickListener {
            // With nothing selected the tap does nothing; otherwise the first selected entry's
            // content is sent.
            msgList.firstOrNull { it.selected == true }?.let { mPresenter?.sendAKeyMsg(AkeySendMsgRequest(it.content)) }
        }
        dialog.setContentView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun sendKeyMsgSucc(surplus: Int) {
        // Any EventBus subscriber for this event receives the count, and the dialog then closes
        // itself.
        EventBus.getDefault().post(AKeySendMsgSurplusEvent(surplus))
        dismiss()
    }

    override fun uploadPic(result: Any) {
    }

    companion object {
        /**
         * Each call shows a new instance under the tag "AKeySendDialog".
         */
        fun show(fragmentManager: FragmentManager) {
            AKeySendDialog().show(fragmentManager, "AKeySendDialog")
        }
    }
}
