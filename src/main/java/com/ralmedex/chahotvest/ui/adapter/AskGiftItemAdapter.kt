/*
 * Binds each GiftInfo to an item_ask_gift row, filling in its price, its name, a selected state on
 * the tappable area, and an icon that Glide loads behind a placeholder drawable.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.dialog.jointSourcePath

class AskGiftItemAdapter(datas: MutableList<GiftInfo>, val width: Int) : BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.item_ask_gift, datas) {
    override fun convert(helper: BaseViewHolder?, item: GiftInfo?) {
        var icon = helper?.getView<ImageView>(R.id.reward_item_cover)
        // Because of the safe call, a null price appears as the text "null" and is not left blank.
        helper?.setText(R.id.reward_item_money, item?.price.toString())
        var select = helper?.getView<View>(R.id.reward_item_area)
        var gift_name_text = helper?.getView<TextView>(R.id.reward_item_name)
        // The selected flag is set again on every bind, so a recycled row cannot keep the previous
        // gift's highlight. If the item or the area view is missing, the !! throws here.
        select!!.setSelected(item!!.isSelect )
        gift_name_text?.setText(item.name)
        // The icon field goes through jointSourcePath before loading, and the placeholder drawable
        // is shown until Glide delivers the image.
        Glide.with(mContext)
            .load(jointSourcePath(item.icon))
            .placeholder(R.drawable.default_profile_banner)
            .into(icon!!)
    }
}
