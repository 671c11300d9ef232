/*
 * Binds each PaymentInfoBean to a row with its icon, loaded from jointSourcePath, and a circle
 * that shows whether it is selected.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.PaymentInfoBean
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.priroria.baselibs.rom.DensityUtils

class SelectPaymentAdapter(data: List<PaymentInfoBean>) : BaseQuickAdapter<PaymentInfoBean, BaseViewHolder>(R.layout.item_select_payment, data) {
    override fun convert(helper: BaseViewHolder?, item: PaymentInfoBean?) {
        // Glide is asked to size the image at 100 by 32 dp, turned into pixels by DensityUtils.
        // lock() makes these RequestOptions refuse later changes.
        helper?.getView<ImageView>(R.id.payImg)?.let {
            Glide.with(mContext).load(jointSourcePath(item?.icon))
                .apply(
                    RequestOptions().override(
                        DensityUtils.dp2px(mContext,100f),
                        DensityUtils.dp2px(mContext,32f)
                    ).lock()
                )
                .into(it)
        }
        val imgSelect = helper?.getView<ImageView>(R.id.imgSelect)
        // Only select == true shows btn_circle_selected. False or a null item shows
        // btn_circle_normal, so every bind sets the circle again.
        if (item?.select == true) {
            imgSelect?.setImageResource(R.drawable.btn_circle_selected)
        }else{
            imgSelect?.setImageResource(R.drawable.btn_circle_normal)
        }

    }
}
