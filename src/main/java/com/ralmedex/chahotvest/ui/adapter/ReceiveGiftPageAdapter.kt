/*
 * Shows gifts in pages: each outer item is one list of VideoGiftInfo, bound into a nested
 * RecyclerView. That inner list is laid out as a grid of mColumn columns, with a
 * ReceiveVideoGiftInfoAdapter drawing the cells.
 */
package com.ralmedex.chahotvest.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.VideoGiftInfo

/**
 * Each item is one page of gifts, shown as an inner grid with mColumn columns.
 */
class ReceiveGiftPageAdapter(datas: List<List<VideoGiftInfo>>, column: Int) : BaseQuickAdapter<List<VideoGiftInfo>, BaseViewHolder>(R.layout.item_receive_gift_page, datas) {
    /**
     * Read on every bind, so a change only affects pages bound after it.
     */
    var mColumn: Int = column

    override fun convert(helper: BaseViewHolder?, item: List<VideoGiftInfo>?) {
        val rclvReceiveGift =
            helper?.getView<RecyclerView>(R.id.rclv_receive_gift)
        // Scrolling is turned off in both directions, so the inner grid never scrolls by itself. A
        // new layout manager and a new adapter are created on every bind.
        val layoutManager = object : GridLayoutManager(mContext, mColumn) {
            override fun canScrollHorizontally(): Boolean {
                //不能滑动
                return false
            }

            override fun canScrollVertically(): Boolean {
                //不能滑动
                return false
            }
        }
        rclvReceiveGift?.layoutManager = layoutManager
        val adapter = ReceiveVideoGiftInfoAdapter(item)
        rclvReceiveGift?.adapter = adapter
    }
}
