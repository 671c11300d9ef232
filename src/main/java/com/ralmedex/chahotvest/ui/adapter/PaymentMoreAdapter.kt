/*
 * A row is either an icon that Glide loads from the path jointSourcePath builds, or, for the exact
 * string "more", the label alone. Both cases set the visibility of icon and label, so a recycled
 * row never keeps the other kind's look.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.dialog.jointSourcePath

/**
 * A strip of payment icons; the trailing "more" entry shows the more label instead of an icon.
 */
class PaymentMoreAdapter(datas: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_payment_more, datas) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // Without a holder there is nothing to bind.
        val icon = helper?.getView<ImageView>(R.id.moreIcon) ?: return
        val more = item == "more"
        icon.visibility = if (more) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.moreText).visibility = if (more) View.VISIBLE else View.GONE
        // A null item is not "more", so it still reaches jointSourcePath as null.
        if (!more) Glide.with(mContext).load(jointSourcePath(item)).into(icon)
    }
}
