/*
 * Binds each AKeyMsgSendBean to a row whose content text is set through EmojiHelper. The selected
 * entry is marked by showing the contentSelect image, setting the text view's selected state and
 * using color_FF3E36. Other entries hide the image and use color_333333.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.AKeyMsgSendBean
import com.ralmedex.chahotvest.uikit.base.EmojiHelper

/**
 * 开场白文本
 */
class AKeySendMsgAdapter(datas: List<AKeyMsgSendBean>) : BaseQuickAdapter<AKeyMsgSendBean, BaseViewHolder>(R.layout.item_a_key_send_msg, datas) {

    override fun convert(helper: BaseViewHolder?, item: AKeyMsgSendBean?) {
        val selectImg = helper?.getView<ImageView>(R.id.contentSelect)
        val contenTv = helper?.getView<TextView>(R.id.contenMsg)
        EmojiHelper.setEmojiText(contenTv,item?.content,false)
        // A null item or a null selected flag both take the unselected branch. Each bind sets the
        // image visibility, selected state and color explicitly, so a recycled row never keeps the
        // look of the item it showed before.
        if (item?.selected == true) {
            selectImg?.visibility = View.VISIBLE
            contenTv?.isSelected = true
            contenTv?.setTextColor(ContextCompat.getColor(mContext,R.color.color_FF3E36))
        }else{
            selectImg?.visibility = View.GONE
            contenTv?.isSelected = false
            contenTv?.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333))
        }
    }
}
