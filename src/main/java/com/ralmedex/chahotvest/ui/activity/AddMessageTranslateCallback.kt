package com.ralmedex.chahotvest.ui.activity

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.MessageInfo
import com.ralmedex.chahotvest.bean.TransBean
import com.ralmedex.chahotvest.translate.Translator

/**
 * Adds the incoming message to the chat list once its translated text is known. Every path adds
 * msgInfo exactly once.
 */
class AddMessageTranslateCallback(private val activity: VideoChatActivity2, private val msgInfo: MessageInfo, private val text: String) :
    Translator.TranslateCallback {
    override fun success(str: String, po: String, msg: String) {
        activity.transBeans.clear()
        // A JSON array holds the translation results; anything else falls back to the original text
        if (str.startsWith("[")) {
            val beans=activity.gson.fromJson<List<TransBean>>(str, object : TypeToken<List<TransBean>>() {}.type)
            activity.transBeans.addAll(beans)
            // Only the first translation of the first result is shown; an empty array or empty
            // translations list falls back to the original text.
            msgInfo.transMsg=beans.firstOrNull()?.translations?.firstOrNull()?.text ?: this.text
            // The list changes on the main looper, with the adapter notification and scroll, at
            // index size-1, the item just added.
            Handler(activity.mainLooper).post {
                activity.msgList.add(msgInfo)
                activity.msgAdapter?.notifyItemInserted(activity.msgList.size-1)
                activity.findViewById<RecyclerView>(R.id.rclv_msg).scrollToPosition(activity.msgList.size-1)
            }
        } else {
            msgInfo.transMsg=this.text
            Handler(activity.mainLooper).post {
                activity.msgList.add(msgInfo)
                activity.msgAdapter?.notifyItemInserted(activity.msgList.size-1)
                activity.findViewById<RecyclerView>(R.id.rclv_msg).scrollToPosition(activity.msgList.size-1)
            }
        }
    }

    /**
     * On failure the original text becomes transMsg so the message still appears.
     */
    override fun error(str: String, position: String, msg: String) {
        msgInfo.transMsg=this.text
        Handler(activity.mainLooper).post {
            activity.msgList.add(msgInfo)
            activity.msgAdapter?.notifyItemInserted(activity.msgList.size-1)
            activity.findViewById<RecyclerView>(R.id.rclv_msg).scrollToPosition(activity.msgList.size-1)
        }
    }
}
