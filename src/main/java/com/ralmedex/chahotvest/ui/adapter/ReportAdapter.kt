/*
 * Shows each report reason with a check icon. The icon is the selected drawable only when select
 * is true, so a null item or a null flag shows as unselected. Callers flip select and then refresh
 * the list.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.ReportBean

class ReportAdapter(datas: List<ReportBean>) : BaseQuickAdapter<ReportBean, BaseViewHolder>(R.layout.item_report, datas) {
    override fun convert(helper: BaseViewHolder?, item: ReportBean?) {
        helper?.setText(R.id.reportContent, item?.content)
        helper?.getView<ImageView>(R.id.reportSelect)?.setImageResource(
            if (item?.select == true) R.drawable.icon_report_select else R.drawable.icon_report_normal)
    }
}
