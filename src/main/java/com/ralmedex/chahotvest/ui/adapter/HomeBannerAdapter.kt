/*
 * Feeds banner pages from a list of entries. Glide loads each page's image, using the context
 * passed in, from the full path that jointSourcePath builds out of the entry's img.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.ralmedex.chahotvest.bean.HomeBBannerInfo
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class HomeBannerAdapter(private val context: Context, datas: List<HomeBBannerInfo>) : BannerImageAdapter<HomeBBannerInfo>(datas) {
    override fun onBindView(holder: BannerImageHolder, data: HomeBBannerInfo, position: Int, size: Int) {
        Glide.with(context).load(jointSourcePath(data.img)).into(holder.imageView)
    }
}
