/*
 * Binds each CountryConfigBean to a row with a flag image, its showLang text and a selection icon.
 * The image path comes from joinCutSourcePath with 100.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.CountryConfigBean
import com.ralmedex.chahotvest.dialog.jointSourcePath
import com.ralmedex.chahotvest.dialog.joinCutSourcePath
import com.priroria.baselibs.rx.loge

class SelectCountryAdapter(datas: List<CountryConfigBean>) : BaseQuickAdapter<CountryConfigBean, BaseViewHolder>(R.layout.item_select_country, datas) {
    override fun convert(helper: BaseViewHolder?, item: CountryConfigBean?) {
        val sdv = helper?.getView<SimpleDraweeView>(R.id.sdv_country)
        val showLang = helper?.getView<TextView>(R.id.showLang)
        val tag = helper?.getView<TextView>(R.id.tag)
        val selectState = helper?.getView<ImageView>(R.id.ivSelectState)
        // The log prints the path from jointSourcePath, while the image view is given the path
        // from joinCutSourcePath.
        loge("countrySrc:${jointSourcePath(item?.icon)}")
        sdv?.setImageURI(joinCutSourcePath(item?.icon,100))
        showLang?.text = item?.showLang
        // A null item or a null selectState counts as unselected and shows icon_wxz. Only true
        // shows icon_hsxz, and both branches set the icon so recycled rows are reset.
        if (item?.selectState ?: false) {
            selectState?.setImageResource(R.drawable.icon_hsxz)
        } else {
            selectState?.setImageResource(R.drawable.icon_wxz)
        }
    }
}
