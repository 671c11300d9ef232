/*
 * Binds HomeCTopData entries into item_home_fragment, showing the user name, a status icon and the
 * same headIcon twice, once as the top image and once as the avatar.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.HomeCTopData
import com.ralmedex.chahotvest.dialog.joinCutSourcePath

class HomeTopAdapter(datas: List<HomeCTopData>) : BaseQuickAdapter<HomeCTopData, BaseViewHolder>(R.layout.item_home_fragment, datas) {
    override fun convert(helper: BaseViewHolder?, item: HomeCTopData?) {
        // headIcon is passed without !!, so a null value reaches joinCutSourcePath as it is.
        helper?.getView<SimpleDraweeView>(R.id.img_fragment_top)?.setImageURI(joinCutSourcePath(item?.headIcon, 300))
        var head = helper?.getView<SimpleDraweeView>(R.id.sdv_avator)
        var onlineState = helper?.getView<ImageView>(R.id.iv_onlineState)
        helper?.setText(R.id.tvName, item?.userName)
        head?.setImageURI(joinCutSourcePath(item?.headIcon, 300))
        // Reads status rather than videoStatus, with the same mapping: 0 and 2 show busy, 1 shows
        // free, and anything else leaves the icon unchanged.
        when (item?.status) {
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
    }

}
