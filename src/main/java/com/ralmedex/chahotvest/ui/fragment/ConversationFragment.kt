/*
 * The fragment registers as an IM message listener when its view is created and unregisters when
 * the view is destroyed. The two calls must stay paired, or each re-created view adds one more
 * registration. loadConversations is the single refresh path, used both on resume and on incoming
 * messages.
 */
package com.ralmedex.chahotvest.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralmedex.chahotvest.dialog.startChatActivity
import com.ralmedex.chahotvest.uikit.modules.conversation.ConversationLayout
import com.ralmedex.chahotvest.util.ConversationStyler
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener

/**
 * The IM conversation list of the messages tab; it reloads on resume and on new messages, and a
 * tap opens the chat.
 */
class ConversationFragment : Fragment(), TIMMessageListener {
    private var conversationLayout: ConversationLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = ConversationLayout(inflater.context)
        ConversationStyler.styleConversationList(layout)
        layout.conversationList.setOnItemClickListener { _, peer, name ->
            activity?.startChatActivity(peer, name, null, false)
        }
        conversationLayout = layout
        TIMManager.getInstance().addMessageListener(this)
        return layout
    }

    override fun onResume() {
        super.onResume()
        conversationLayout?.conversationList?.loadConversations()
    }

    /**
     * IM callbacks may come off the main thread, so the reload is posted to the view; once the
     * view is gone, view is null and nothing runs. Returning false does not consume the messages,
     * so other registered listeners still receive them.
     */
    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        view?.post { conversationLayout?.conversationList?.loadConversations() }
        return false
    }

    override fun onDestroyView() {
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroyView()
    }
}
