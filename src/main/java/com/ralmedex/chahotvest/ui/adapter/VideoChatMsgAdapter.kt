/*
 * Shows video chat messages in a compact list. Only msgType 128 is handled: the first element's
 * custom payload is decoded as UTF-8 JSON, and its "type" field chooses between an animated emoji
 * and a text bubble with a second translation line. Other msgTypes leave the row's views as an
 * earlier bind set them. The text field is shared by the whole adapter, not stored per row.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.app.App
import com.ralmedex.chahotvest.bean.MessageInfo
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.priroria.baselibs.rom.EntityUtils
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import org.json.JSONObject

class VideoChatMsgAdapter(datas: List<MessageInfo>) : BaseQuickAdapter<MessageInfo, BaseViewHolder>(R.layout.item_video_chat_msg, datas) {

    /**
     * Holds the title from the most recent "100" message bound by any row. Each such bind
     * overwrites it.
     */
    var text: String? = ""

    override fun convert(helper: BaseViewHolder?, info: MessageInfo?) {

        val content = helper?.getView<TextView>(R.id.tv_msg_content)
        val container = helper?.getView<LinearLayout>(R.id.ll_video_msg)
        // These !! make binding throw if the layout lacks the translation views.
        var transContent = helper?.getView<TextView>(R.id.tv_msg_trans_content)!!
        var transView = helper?.getView<View>(R.id.view_video_trans)!!
        val emoji = helper?.getView<SimpleDraweeView>(R.id.msg_emoji)

        when (info?.msgType) {
            128 -> {
                // 自定义消息(用于自定义协议)

                val from_user: TIMUserProfile? = TIMFriendshipManager.getInstance().queryUserProfile(info?.fromUser)
                // The sender label is the profile nickname when it is non-empty, otherwise the raw
                // fromUser id, followed by a colon. A nickname of "Ann" gives "Ann:", and no
                // profile with a null fromUser gives ":".
                var user = ""
                if(from_user != null){
                    user = if (!TextUtils.isEmpty(from_user.getNickName())) from_user.getNickName() else info?.fromUser!!
                     user= "$user:"
                }else{
                    user= "${info?.fromUser ?: ""}:"
                }

                // Only element 0 is read. The cast sits outside the try, so a first element that
                // is not a TIMCustomElem is not caught by the catch below.
                var timElement = info!!.timMessage.getElement(0)
                var timCustomElem = timElement as TIMCustomElem // 消息内容
                // Any parse or binding exception in this block is swallowed, and the row keeps
                // whatever state was already applied.
                try{
                    var jsonData = JSONObject(String(timCustomElem.getData(), Charsets.UTF_8))
                    Log.e("custom_getData:", String(timCustomElem.getData(), Charsets.UTF_8))

                    // 17: emoji消息  100: 运营消息
                    when (jsonData.optString("type")) {
                        "17" -> {
                            //自定义动画
                            var emojiJson = jsonData.optJSONObject("body")
                            // The body object is converted to a NewEmojiBean through its JSON
                            // string. The emoji view is shown and the bubble hidden before the
                            // image is set, and a null bean leaves the previous image URI in
                            // place.
                            var emojiBean = EntityUtils.jsonToBean(emojiJson.toString(), NewEmojiBean::class.java)
                            emoji?.visibility = View.VISIBLE
                            container?.visibility = View.GONE
                            if (emojiBean != null) {
                                emoji?.setImageURI(joinCutSourcePath(emojiBean?.source, 300))
                            }
                        }
                        "100" -> {
                            // 运营消息  这里具有单独字段

                            // TODO: 运营消息的文本内容放在title字段中
                            emoji?.visibility = View.GONE
                            container?.visibility = View.VISIBLE
                            transContent.visibility = View.VISIBLE
                            transView.visibility = View.VISIBLE
                            // optString returns an empty string for a missing "title", so the
                            // bubble then shows no text.
                            text = jsonData.optString("title") ?: ""
                            content?.text = text
                            // The translation line is visible in both branches. With
                            // App.isVideoTrans() on it shows info.transMsg; otherwise it repeats
                            // the title.
                            if (App.isVideoTrans()) {
                                transContent.text = info?.transMsg
                            } else {
                                transContent.text = text
                            }



                        }
                    }

                }catch (e: Exception){

                }
            }
        }
    }
}
