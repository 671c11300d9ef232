/*
 * Fills one item_home_c row from a HomeData entry's baseInfo: images come from joinCutSourcePath
 * with a size argument, text fields are set directly, and the video-status icon comes from
 * videoStatus. A non-empty showVideoSource swaps the static image for a TikTokView with a
 * thumbnail. Four child views are registered for the adapter's child-click callback.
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
import com.ralmedex.chahotvest.view.controller.TikTokView

class HomeCAdapter(datas: List<HomeData>) : BaseQuickAdapter<HomeData, BaseViewHolder>(R.layout.item_home_c, datas) {
    override fun convert(helper: BaseViewHolder?, item: HomeData?) {
        val sdvHome: SimpleDraweeView? = helper?.getView(R.id.sdv_home)
        val tvName: TextView? = helper?.getView(R.id.tv_name)
        val tvIntroduction: TextView? = helper?.getView(R.id.tv_introduct)
        val sdvAvater: SimpleDraweeView? = helper?.getView(R.id.sdv_avator)
        val ivMsg: ImageView? = helper?.getView(R.id.iv_msg)
        val ivVideoState: ImageView? = helper?.getView(R.id.iv_video_state)
        var tikTokView: TikTokView? = helper?.getView(R.id.tiktok_view)
        // Looked up inside tikTokView, so it is null whenever tikTokView is null.
        var iv_thumb: SimpleDraweeView? = tikTokView?.findViewById(R.id.iv_thumb)
        val baseInfo = item?.baseInfo

        sdvHome?.setImageURI(joinCutSourcePath(baseInfo?.showHead, 300))
        sdvAvater?.setImageURI(joinCutSourcePath(baseInfo?.showHead, 100))
        tvIntroduction?.text = baseInfo?.introduction
        tvName?.text = baseInfo?.name
        // Both branches set visibility, because a recycled row may still carry the state of an
        // earlier item.
        if(TextUtils.isEmpty(baseInfo?.introduction)){
            tvIntroduction?.visibility = View.GONE
        }else{
            tvIntroduction?.visibility = View.VISIBLE
        }
        // Statuses 0 and 2 both show the busy icon and 1 shows the free icon; any other value, or
        // null, leaves whatever icon the recycled row last had.
        when(baseInfo?.videoStatus){
            0->ivVideoState?.setImageResource(R.drawable.icon_home_video_busy)
            1->ivVideoState?.setImageResource(R.drawable.icon_home_video_free)
            2->ivVideoState?.setImageResource(R.drawable.icon_home_video_busy)
        }

        if(TextUtils.isEmpty(baseInfo?.showVideoSource)){
            sdvHome?.visibility = View.VISIBLE
            tikTokView?.visibility = View.GONE
        }else{
            sdvHome?.visibility = View.GONE
            tikTokView?.visibility = View.VISIBLE
            // Without a cover, the thumbnail falls back to showHead at size 100; with one, it uses
            // the cover at size 500.
            if(TextUtils.isEmpty(baseInfo?.showVideoCover)){
                iv_thumb?.setImageURI(joinCutSourcePath(baseInfo?.showHead, 100))
            }else{
                iv_thumb?.setImageURI(joinCutSourcePath(baseInfo?.showVideoCover, 500))
            }
        }
        // Taps on these four ids go to the adapter's child-click listener rather than the row's
        // own click.
        helper?.addOnClickListener(R.id.iv_video_state)
        helper?.addOnClickListener(R.id.iv_msg)
        helper?.addOnClickListener(R.id.sdv_avator)
        helper?.addOnClickListener(R.id.tv_name)
    }
}
