/*
 * Lists complaint texts in the same row layout as DialogSettleComplainAdapter but sets only the
 * text, so the layout's check mark and colours stay as the layout declares them.
 */
package com.ralmedex.chahotvest.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.SettlementComplainInfo

class SettleComplainAdapter(datas: List<SettlementComplainInfo>) : BaseQuickAdapter<SettlementComplainInfo, BaseViewHolder>(R.layout.item_settlement_complain, datas) {
    override fun convert(helper: BaseViewHolder?, item: SettlementComplainInfo?) {
        helper?.setText(R.id.textComplain, item?.content)
    }
}
