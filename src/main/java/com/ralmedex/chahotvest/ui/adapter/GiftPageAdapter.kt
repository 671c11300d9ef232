/*
 * Shows gifts as pages, each a List<GiftInfo> bound into a nested grid RecyclerView driven by
 * AskGiftItemAdapter. Item width and spacing are computed once in init and shared by all pages. A
 * click marks one gift selected within its page, stores it in selectItem, restyles the send button
 * and notifies selectItemListener.
 */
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

class GiftPageAdapter(mContext:Context, datas: List<List<GiftInfo>>, val spanCount:Int, var sendGift: TextView? = null) : BaseQuickAdapter<List<GiftInfo>, BaseViewHolder>(R.layout.item_reward_pager,datas) {


    /**
     * The last gift chosen on any page; only the click handler sets it, and nothing here clears
     * it.
     */
    var selectItem:GiftInfo?=null
    var mSendGift: TextView? = null

    var width: Int? = 0
    var margin: Int? = 0

    var oldPosition = -1

    var selectItemListener:SelectItemListener?=null



    interface SelectItemListener{
        fun selectItem(item:GiftInfo?)
    }


    init {

       this.mSendGift = sendGift
       margin =  DensityUtils.dp2px(mContext,8F)/2
       // Screen width minus 10dp, divided by spanCount/2 using integer division, so spanCount must
       // be at least 2. For example, a 1080px screen at density 3 with spanCount 8 gives
       // (1080-30)/4 = 262.
       width = (DensityUtils.getScreenWidth(mContext)-
                DensityUtils.dp2px(mContext,10F) )/(spanCount/2)
    }

    override fun convert(helper: BaseViewHolder?, item: List<GiftInfo>?) {



        val rewardPageContainer = helper?.getView<RecyclerView>(R.id.reward_page_container)
        // toMutableList copies the list but not the GiftInfo objects, so the isSelect changes made
        // through item are what the inner adapter redraws.
        val giftItemAdapter = AskGiftItemAdapter(item!!.toMutableList(),width!!)

        val manager = GridLayoutManager(mContext,spanCount)

        val spaceDecoration = SpaceItemDecoration(margin!!,margin!!,margin!!,margin!!)
        // Decoration and layout manager are attached only on a view's first bind, so recycled
        // pages don't stack decorations; the adapter is replaced on every bind.
        if(rewardPageContainer?.layoutManager==null){
            rewardPageContainer!!.addItemDecoration(spaceDecoration)
            rewardPageContainer.setHasFixedSize(true)
            rewardPageContainer.layoutManager = manager
        }
            rewardPageContainer!!.adapter = giftItemAdapter



        giftItemAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var clickedGift = item[position]
                // Clicking the gift that is already selected does nothing, and gifts on other
                // pages keep their isSelect flags.
                if(clickedGift.isSelect){
                    return
                }
                for (i in 0 until item.size){
                    if(i==position){
                        clickedGift.isSelect = true
                    }else{
                        val data = item[i]
                        data.isSelect = false
                    }
                }

                selectItem = clickedGift
                mSendGift?.setBackgroundResource(R.drawable.shape_btn_block_bg)

                selectItemListener?.selectItem(selectItem)
                giftItemAdapter.notifyDataSetChanged()
            }
        })
    }

}
