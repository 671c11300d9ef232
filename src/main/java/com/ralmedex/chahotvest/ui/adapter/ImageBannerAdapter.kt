/*
 * Each page sets its integer directly as an image resource, so every entry must be a valid
 * drawable id.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.content.Context
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Shows local drawable ids, one per banner page.
 */
class ImageBannerAdapter(context: Context, datas: MutableList<Int>) : BannerImageAdapter<Int>(datas) {
    override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
        holder.imageView.setImageResource(data)
    }
}
