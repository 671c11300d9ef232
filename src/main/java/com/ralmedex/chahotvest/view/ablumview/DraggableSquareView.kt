package com.ralmedex.chahotvest.view.ablumview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ralmedex.chahotvest.bean.ShowImageToBean

/**
 * The profile photo grid: two rows of three slots, filled in order. Tapping a slot asks for a
 * picture (replacing its photo, or filling the first empty slot); a slot's delete button asks to
 * delete its photo.
 */
class DraggableSquareView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val items = ArrayList<DraggableItemView>()
    private var dealClickListener: DealClickListener? = null

    interface DealClickListener {
        fun selectPicture(dataBean: ShowImageToBean?, status: Int, isModify: Boolean)
        fun deletePicture(dataBean: ShowImageToBean?, itemView: DraggableItemView)
    }

    init {
        orientation = VERTICAL
        for (row in 0 until 2) {
            val rowLayout = LinearLayout(context)
            for (column in 0 until 3) {
                val item = DraggableItemView(context, items.size)
                item.setOnClickListener {
                    val bean = item.itemBean
                    val status = if (bean != null) item.status else items.indexOfFirst { it.itemBean == null }
                    dealClickListener?.selectPicture(bean, status, bean != null)
                }
                item.delete.setOnClickListener { dealClickListener?.deletePicture(item.itemBean, item) }
                rowLayout.addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { setMargins(4, 4, 4, 4) })
                items.add(item)
            }
            addView(rowLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    fun setDealClickListener(listener: DealClickListener) {
        dealClickListener = listener
    }

    fun setImages(images: List<ShowImageToBean>?) {
        items.forEachIndexed { index, item -> item.itemBean = images?.getOrNull(index) }
    }

    fun updateImage(status: Int, bean: ShowImageToBean, isModify: Boolean) {
        items.getOrNull(status)?.itemBean = bean
    }

    fun getItemViewByStatus(status: Int): DraggableItemView? = items.getOrNull(status)

    /**
     * Drops the photo of view and moves the later photos up one slot. Returns the slot that now
     * stands where view was, or null when that slot is empty.
     */
    fun removeItem(view: DraggableItemView?): DraggableItemView? {
        view ?: return null
        val beans = items.mapNotNull { it.itemBean }.toMutableList()
        beans.remove(view.itemBean)
        setImages(beans)
        return if (view.itemBean != null) view else null
    }
}
