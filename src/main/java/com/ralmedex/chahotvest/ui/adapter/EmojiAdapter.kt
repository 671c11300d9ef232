/*
 * Fills each emoji cell with one image, loaded into a Fresco view from the item's source path
 * through joinCutSourcePath with 100, the same argument the avatar adapters use.
 */
package com.ralmedex.chahotvest.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath

class EmojiAdapter(datas: List<NewEmojiBean>) : BaseQuickAdapter<NewEmojiBean, BaseViewHolder>(R.layout.item_new_emoji, datas) {
    override fun convert(helper: BaseViewHolder?, item: NewEmojiBean?) {
        helper?.getView<SimpleDraweeView>(R.id.emojiIcon)?.setImageURI(joinCutSourcePath(item?.source, 100))
    }
}
