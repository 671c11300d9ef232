/*
 * Binds each ProfileVideoBean to a full-height video page. The only view it fills is the
 * SimpleDraweeView thumbnail nested inside the row's TikTokView, which it sets from the bean's
 * videoCover. The bean's source path is written to the log but not loaded into any player in this
 * adapter.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.app.Activity
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.ProfileVideoBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.ralmedex.chahotvest.view.controller.TikTokView
import com.priroria.baselibs.rx.loge

class VerticalVideoPlayerAdapter(activity: Activity, datas: MutableList<ProfileVideoBean>) :
    BaseQuickAdapter<ProfileVideoBean, BaseViewHolder>(R.layout.item_vertical_video_player, datas) {

    override fun convert(helper: BaseViewHolder?, item: ProfileVideoBean?) {

        // This log line is the only place item.source is read in this adapter.
        loge("playVideo->", jointSourcePath(item?.source))

        val container = helper?.getView<FrameLayout>(R.id.container)
        val mTikTokView = helper?.getView<TikTokView>(R.id.tiktok_view)
        val mIvThumb = mTikTokView?.findViewById<SimpleDraweeView>(R.id.iv_thumb)
        // only the cover thumbnail is bound here
        mIvThumb?.setImageURI(joinCutSourcePath(item?.videoCover , 500))


    }

}
