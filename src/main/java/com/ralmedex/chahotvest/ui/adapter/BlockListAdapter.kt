/*
 * Binds one blocked user per row, showing an avatar, the name and an unblock button. The adapter
 * keeps no state of its own, so each row is filled only from its item.
 */
package com.ralmedex.chahotvest.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.BlockListInfoBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath

class BlockListAdapter(datas: List<BlockListInfoBean>) : BaseQuickAdapter<BlockListInfoBean, BaseViewHolder>(R.layout.item_block_list, datas) {
    override fun convert(helper: BaseViewHolder?, item: BlockListInfoBean?) {
        // The avatar path goes through joinCutSourcePath with 100, as in the other avatar adapters
        // here.
        helper?.getView<SimpleDraweeView>(R.id.blockAvatar)?.setImageURI(joinCutSourcePath(item?.headIcon, 100))
        helper?.setText(R.id.blockName, item?.name)
        // Unblock taps go to the item child click listener.
        helper?.addOnClickListener(R.id.unBlock)
    }
}
