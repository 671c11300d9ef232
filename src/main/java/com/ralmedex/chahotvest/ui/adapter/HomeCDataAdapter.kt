/*
 * Binds each HomeData row into item_home_c_data, filling in the name, introduction, cover, country
 * flag and a status area. The status area shows either a status icon or a call button, depending
 * on baseInfo.videoStatus. Taps on the call button are registered through addOnClickListener, so
 * the host gets them through the adapter's child-click callback. Image URIs come from
 * joinCutSourcePath, which is given a size argument.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.HomeData
import com.ralmedex.chahotvest.dialog.joinCutSourcePath

class HomeCDataAdapter(datas: List<HomeData>) : BaseQuickAdapter<HomeData, BaseViewHolder>(R.layout.item_home_c_data, datas) {
    override fun convert(helper: BaseViewHolder?, item: HomeData?) {
        helper?.setText(R.id.itemDataName, item?.baseInfo?.name)
        var cover = helper?.getView<SimpleDraweeView>(R.id.itemDataCover)
        var onlineState = helper?.getView<ImageView>(R.id.iv_onlineState)
        var mintro = helper?.getView<TextView>(R.id.intro)
        var mCall = helper?.getView<ImageView>(R.id.ivCall)

        // An empty or null introduction falls back to the no_intro_tips string resource, so the
        // text view always gets new text for each row.
        if (!TextUtils.isEmpty(item?.baseInfo?.introduction)) {
            mintro?.text = item?.baseInfo?.introduction
        } else {
            mintro?.setText(R.string.no_intro_tips)
        }

        // The status icon and the call button are shown alternately
        when (item?.baseInfo?.videoStatus) {
            // Status 0 and 2 are handled the same way: busy icon visible, call button hidden. Any
            // other value, null included, changes neither view.
            0 -> {
                onlineState?.setImageResource(R.drawable.icon_status_busy_bg)
                onlineState?.visibility = View.VISIBLE
                mCall?.visibility = View.GONE
            }
            1 -> {
                // Only status 1 shows the call button, and here the free icon is hidden.
                onlineState?.setImageResource(R.drawable.icon_status_free_bg)
                onlineState?.visibility = View.GONE
                mCall?.visibility = View.VISIBLE
            }
            2 -> {
                onlineState?.setImageResource(R.drawable.icon_status_busy_bg)
                onlineState?.visibility = View.VISIBLE
                mCall?.visibility = View.GONE

            }
        }
        var sdv_country = helper?.getView<SimpleDraweeView>(R.id.sdv_country)
        if (TextUtils.isEmpty(item?.baseInfo?.countryIcon)) {
            sdv_country?.visibility = View.GONE
        } else {
            // countryIcon is non-empty on this branch, so the !! cannot throw.
            sdv_country?.setImageURI(joinCutSourcePath(item?.baseInfo?.countryIcon!!, 100))
            sdv_country?.visibility = View.VISIBLE
        }


        // showHead must be non-null for every item, or the !! throws.
        cover?.setImageURI(joinCutSourcePath(item?.baseInfo?.showHead!!, 300))
        helper?.addOnClickListener(R.id.ivCall)
    }


}
