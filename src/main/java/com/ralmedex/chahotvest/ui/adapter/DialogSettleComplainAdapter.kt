/*
 * Renders a list of complaint texts as selectable rows. A selected row shows the highlight colour,
 * the selected background and a visible check mark. Selection lives in each item's select flag,
 * which the adapter only reads, so a caller changes the flags and then refreshes the list to move
 * the highlight.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.DialogSettlementComplainInfo

class DialogSettleComplainAdapter(datas:List<DialogSettlementComplainInfo>) :BaseQuickAdapter<DialogSettlementComplainInfo,BaseViewHolder>(R.layout.item_settlement_complain,datas) {
    override fun convert(helper: BaseViewHolder?, info: DialogSettlementComplainInfo?) {
        // Both views come from the recycled row; they are null only when helper is. mContext, used
        // for the colours below, is the adapter's own context.
        val content = helper?.getView<TextView>(R.id.textComplain)
        val select = helper?.getView<ImageView>(R.id.complainSelect)
        content?.text=info?.content
        // A null info or a null select renders as unselected. Both branches set colour, background
        // and visibility, so recycled rows never keep the other state.
        if(info?.select?:false){
            content?.setTextColor(ContextCompat.getColor(mContext,R.color.color_FF456E))
            content?.setBackgroundResource(R.drawable.shape_complain_selected)
            select?.visibility= View.VISIBLE
        }else{
            content?.setTextColor(ContextCompat.getColor(mContext,R.color.color_333333))
            content?.setBackgroundResource(R.drawable.shape_complain_normal)
            select?.visibility=View.GONE
        }
    }

}
