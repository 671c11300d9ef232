/*
 * Renders subscription plan cards. Each card takes a third of the screen width, numeric fields use
 * the Typeface passed in from outside, and prices come out as dollar strings. The recommend and
 * selected flags together choose the card background, the top banner and the badge label. The same
 * Typeface instance is shared by every card this adapter binds.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.SubscribeInfoBean
import com.priroria.baselibs.rom.DensityUtils

class SubscriptionAdapter(datas: MutableList<SubscribeInfoBean>, var typeFace: Typeface) :
    BaseQuickAdapter<SubscribeInfoBean, BaseViewHolder>(R.layout.item_subscription, datas) {

    override fun convert(helper: BaseViewHolder?, item: SubscribeInfoBean?) {

        val rootLayout = helper?.getView<View>(R.id.root_layout)
        val topBg = helper?.getView<View>(R.id.subscribe_top_bg)
        val month = helper?.getView<TextView>(R.id.subscribe_month)
        val perPrice = helper?.getView<TextView>(R.id.subscribe_per_price)
        val total = helper?.getView<TextView>(R.id.subscribe_total)
        val duringType = helper?.getView<TextView>(R.id.during_type)
        val recommendType = helper?.getView<TextView>(R.id.recomend_type)

        // three cards per row
        rootLayout?.layoutParams?.width = (DensityUtils.getScreenWidth(mContext) - 18 - 18) / 3
        duringType?.text = item?.duringType
        // perPrice is concatenated exactly as stored, while total below is scaled by 0.01, so the
        // two fields take different units from the bean.
        perPrice?.text = "$" + item?.perPrice
        month?.typeface = typeFace
        perPrice?.typeface = typeFace
        total?.typeface = typeFace
        month?.text = item?.duration.toString()

        // price is scaled by 0.01 and formatted to two decimals, so a price of 999 shows as
        // "$9.99". A null item or price throws at the !!.
        helper?.setText(
            R.id.subscribe_total,
            "$" + String.format("%.2f", item!!.price!! * 0.01)
        )

        // Values 2 and 1 each set a banner and a badge. A selected card uses the 6 border variant
        // only when recommend is 2, and the 3 variant otherwise. Any other value, null included,
        // clears the badge text and the banner background, so a recycled card drops its old badge.
        when (item?.recommend) {
            2 -> {  // 2->推荐订阅, 1->热门订阅
                topBg?.setBackgroundResource(R.drawable.shape_subscription_top_6_bg)
                recommendType?.text = mContext.getString(R.string.best_deal)
                if (item?.selected == true) {
                    rootLayout?.setBackgroundResource(R.drawable.shape_subscription_select_6_bg)
                } else {
                    rootLayout?.setBackgroundResource(R.drawable.shape_subscription_unselect_bg)
                }
            }
            1 -> {
                if (item?.selected == true) {
                    rootLayout?.setBackgroundResource(R.drawable.shape_subscription_select_3_bg)
                } else {
                    rootLayout?.setBackgroundResource(R.drawable.shape_subscription_unselect_bg)
                }
                recommendType?.text =  mContext.getString(R.string.popular)
                topBg?.setBackgroundResource(R.drawable.shape_subscription_top_3_bg)
            }
            else -> {
                if (item?.selected == true) {
                    rootLayout?.setBackgroundResource(R.drawable.shape_subscription_select_3_bg)
                } else {
                    rootLayout?.setBackgroundResource(R.drawable.shape_subscription_unselect_bg)
                }
                recommendType?.text = ""
                topBg?.background = null
            }
        }

    }

}
