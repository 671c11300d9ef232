/*
 * Shows emoji pages, where each outer item is one page bound into a nested RecyclerView with a
 * spanCount-column grid and a new EmojiAdapter. A tap inside a page is forwarded to
 * selectItemListener with the tapped NewEmojiBean. The margin and width fields are computed once
 * in init from density and screen width.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.NewEmojiBean
import com.ralmedex.chahotvest.util.SpaceItemDecoration
import com.priroria.baselibs.rom.DensityUtils

class NewEmojiPageAdapter(mContext: Context, datas: List<List<NewEmojiBean>>, val spanCount: Int) : BaseQuickAdapter<List<NewEmojiBean>, BaseViewHolder>(R.layout.item_fragment_new_emoji, datas) {
    var margin: Int? = 0
    var width: Int? = 0

    init {
        margin = DensityUtils.dp2px(mContext, 8f) / 2
        // spanCount must be at least 2, or the integer division by spanCount / 2 throws; for
        // example, with a 1080 px screen, 10 dp converted to 30 px, and spanCount 8, width is 1050
        // / 4 = 262.
        width = (DensityUtils.phoneScreenWidth(mContext) - DensityUtils.dp2px(mContext, 10f)) / (spanCount / 2)
    }

    interface SelectItemListener {
        fun selectItem(item: NewEmojiBean)
    }

    var selectItemListener: SelectItemListener? = null
    override fun convert(helper: BaseViewHolder?, item: List<NewEmojiBean>?) {
        val emojiPageContainer: RecyclerView? = helper?.getView(R.id.emojiPageContainer)
        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        val decoration = SpaceItemDecoration(margin!!, margin!!, margin!!, margin!!)
        // The decoration and layout manager are attached only on the first bind of a page view, so
        // rebinding does not stack extra decorations.
        if (emojiPageContainer?.layoutManager == null) {
            emojiPageContainer!!.addItemDecoration(decoration)
            emojiPageContainer.setHasFixedSize(true)
            emojiPageContainer.layoutManager = gridLayoutManager
        }

        val emojiAdapter = EmojiAdapter(item!!)
        emojiPageContainer?.adapter = emojiAdapter
        emojiAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes this page's own list, so the callback receives the bean from
                // the tapped page; nothing happens while selectItemListener is null.
                val itemData = item[position]
                selectItemListener?.selectItem(itemData)
            }
        })
    }
}
