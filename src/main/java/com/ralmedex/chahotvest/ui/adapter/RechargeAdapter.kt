package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.RechargeSortInfo

/**
 * One recharge tier: coins (reward plus discount), the price in dollars (price is in hundredths)
 * and the bonus, shown only when there is one.
 */
class RechargeAdapter(datas: List<RechargeSortInfo>) : BaseQuickAdapter<RechargeSortInfo, BaseViewHolder>(R.layout.item_recharge, datas) {
    override fun convert(helper: BaseViewHolder?, item: RechargeSortInfo?) {
        val discount = item?.discount ?: 0
        helper?.setText(R.id.rechargeCoins, ((item?.reward ?: 0) + discount).toString())
        helper?.setText(R.id.rechargePrice, "$" + String.format("%.2f", (item?.price ?: 0) * 0.01))
        helper?.setText(R.id.rechargeDiscount, "+$discount")
        helper?.getView<View>(R.id.rechargeDiscount)?.visibility = if (discount > 0) View.VISIBLE else View.GONE
    }
}
