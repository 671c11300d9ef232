/*
 * Binds one gift cell. It loads the icon with Glide from the path joinCutSourcePath builds with
 * 200, shows the price, and shows the amount as a badge only when it is positive, with the
 * background marked selected.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.VideoGiftInfo
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.view.UnreadCountTextView

class ReceiveVideoGiftInfoAdapter(list: List<VideoGiftInfo>?) : BaseQuickAdapter<VideoGiftInfo, BaseViewHolder>(R.layout.item_gift_receive, list) {
    override fun convert(helper: BaseViewHolder?, item: VideoGiftInfo) {
        val icon = helper?.getView<ImageView>(R.id.gift_icon)
        val tvPrice = helper?.getView<TextView>(R.id.tv_candy)
        val tvAmount = helper?.getView<UnreadCountTextView>(R.id.gift_num)
        val giftBg = helper?.getView<View>(R.id.gift_bg)
        Glide.with(mContext)
                .load(joinCutSourcePath(item.icon,200))
                .into(icon!!)
        tvPrice?.text = item.price.toString()
        // Amounts above 99 are capped: 150 shows 99+, while 7 shows 7. Zero or a negative amount
        // hides the badge with INVISIBLE, which keeps its layout space, and clears the
        // background's selected state.
        if (item.amount > 0) {
            if (item.amount > 99) {
                tvAmount?.text = "99+"
            } else {
                tvAmount?.text = "" + item.amount
            }
            giftBg?.isSelected = true
            tvAmount?.visibility = View.VISIBLE
        } else {
            giftBg?.isSelected = false
            tvAmount?.visibility = View.INVISIBLE
        }
    }
}
