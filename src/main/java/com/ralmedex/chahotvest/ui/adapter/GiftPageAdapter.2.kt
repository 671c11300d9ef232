package com.ralmedex.chahotvest.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.GiftInfo
import com.ralmedex.chahotvest.util.SpaceItemDecoration
import com.priroria.baselibs.rom.DensityUtils

/**
 * Each item is one page of gifts, shown as its own grid of spanCount columns inside this pager
 * row.
 */
class GiftPageAdapter(mContext: Context, datas: List<List<GiftInfo>>, val spanCount: Int, var sendGift: TextView?): BaseQuickAdapter<List<GiftInfo>, BaseViewHolder>(R.layout.item_reward_pager,datas) {

    var selectItem: GiftInfo? = null
    var mSendGift: TextView? = null
    var margin: Int? = 0
    var width: Int? = 0
    var oldPosition = -1
    var selectItemListener: SelectItemListener? = null
    init {
        this.mSendGift = sendGift
        // Half of 4dp, passed to all four sides of the decoration.
        this.margin = DensityUtils.dp2px(mContext,4f)/2
        // spanCount must be at least 2, or spanCount/2 is 0 and this divides by zero. Example:
        // 1080px screen, 10dp = 30px, spanCount 8 gives 1050 / 4 = 262.
        this.width = (DensityUtils.getScreenWidth(mContext)- DensityUtils.dp2px(mContext,10f)) / (spanCount/2)
    }

    override fun convert(helper: BaseViewHolder?, item: List<GiftInfo>?) {
        val rcv  = helper?.getView<RecyclerView>(R.id.reward_page_container)
        val adapter = GiftItemAdapter(item!!,width!!)
        var layoutManager: GridLayoutManager = GridLayoutManager(mContext,spanCount)
        var itemDecoration = SpaceItemDecoration(margin!!, margin!!,margin!!,margin!!)
        // only set up a recycled page once
        if(rcv?.layoutManager == null){
            rcv!!.addItemDecoration(itemDecoration)
            rcv.setHasFixedSize(true)
            rcv.layoutManager = layoutManager
        }
        // A new inner adapter is set on every bind, so the click listener below always works on
        // this page's list.
        rcv!!.adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                var selectGift = item!![position]
                // Clicking the gift that is already selected does nothing: no listener call and no
                // refresh.
                if(!selectGift.isSelect){
                    // Clears other selections on this page only; gifts on other pages keep their
                    // isSelect.
                    for(i in 0..item.size-1){
                        if(i==position){
                            selectGift.isSelect = true
                        }else{
                            item!![i].isSelect = false
                        }
                    }
                    selectItem = selectGift
                    mSendGift?.setBackgroundResource(R.drawable.shape_btn_block_bg)
                    selectItemListener?.selectItem(selectItem)
                    adapter.notifyDataSetChanged()
                }

            }

        })
    }
    interface SelectItemListener {
        fun selectItem(item:GiftInfo?)
    }
}
