/*
 * Binds each HomeData into item_home_data with a name, cover, status icon and VIP badge. It has no
 * introduction, country flag or call button.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.dialog.joinCutSourcePath

class HomeDataAdapter(datas: List<HomeData>) : BaseQuickAdapter<HomeData, BaseViewHolder>(R.layout.item_home_data, datas) {
    override fun convert(helper: BaseViewHolder?, item: HomeData?) {

        helper?.setText(R.id.itemDataName, item?.baseInfo?.name)
        var cover = helper?.getView<SimpleDraweeView>(R.id.itemDataCover)
        var ivVip = helper?.getView<ImageView>(R.id.iv_vip)
        var onlineState = helper?.getView<ImageView>(R.id.iv_onlineState)
        // Status 0 and 2 both map to the busy icon and 1 maps to the free icon. The icon view
        // keeps its visibility in every case, and other values leave the drawable unchanged.
        when (item?.baseInfo?.videoStatus) {
            0 -> {
                onlineState?.setImageResource(R.drawable.icon_status_busy_bg)
            }
            1 -> {
                onlineState?.setImageResource(R.drawable.icon_status_free_bg)
            }
            2 -> {
                onlineState?.setImageResource(R.drawable.icon_status_busy_bg)
            }
        }

        cover?.setImageURI(joinCutSourcePath(item?.baseInfo?.showHead!!, 300))
        // Only a vip value of 1 shows the badge; null or any other value hides it.
        if (item?.baseInfo?.vip == 1) {
            ivVip?.visibility = View.VISIBLE
        } else {
            ivVip?.visibility = View.GONE
        }
    }


}
