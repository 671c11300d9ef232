/*
 * Each cell is bound from its item and from two pieces of adapter state, editMode and
 * deletePosition. Neither setter refreshes the list, so after changing them a caller must notify
 * the adapter before rows already on screen show the change. The cover, the delete button and the
 * add tile are child click targets, and a long press on the cover goes to the long-click listener.
 */
package com.ralmedex.chahotvest.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmedex.chahotvest.R
import com.ralmedex.chahotvest.bean.PersonalVideoBean
import com.ralmedex.chahotvest.dialog.joinCutSourcePath

/**
 * Video covers plus an add tile (items with add set). The delete button shows on every cover in
 * edit mode, or on the one cover picked by setDeleteVisible.
 */
class PersonalVideoListAdapter(datas: List<PersonalVideoBean>) : BaseQuickAdapter<PersonalVideoBean, BaseViewHolder>(R.layout.item_personal_video, datas) {
    private var editMode = false
    /**
     * -1 matches no adapter position, so by default no single cover shows its delete button.
     */
    private var deletePosition = -1

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun isEditMode() = editMode

    fun setDeleteVisible(position: Int) {
        deletePosition = position
    }

    override fun convert(helper: BaseViewHolder?, item: PersonalVideoBean?) {
        helper ?: return
        val add = item?.add == true
        val cover = helper.getView<SimpleDraweeView>(R.id.personal_video_cover)
        cover.visibility = if (add) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.layout_add).visibility = if (add) View.VISIBLE else View.GONE
        // Example: with editMode false and deletePosition 2, only the cover at adapter position 2
        // shows delete. The add tile never shows it, even in edit mode.
        val showDelete = !add && (editMode || helper.adapterPosition == deletePosition)
        helper.getView<View>(R.id.delete).visibility = if (showDelete) View.VISIBLE else View.GONE
        if (!add) cover.setImageURI(joinCutSourcePath(item?.videoCover, 300))
        helper.addOnClickListener(R.id.personal_video_cover, R.id.delete, R.id.layout_add)
        helper.addOnLongClickListener(R.id.personal_video_cover)
    }
}
