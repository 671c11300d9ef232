/*
 * Draws solid dividers in a RecyclerView. getItemOffsets reserves size pixels after each item, and
 * onDraw paints a rectangle of that size into the gap beside each visible child. Both methods test
 * orientation the same way, so any value other than RecyclerView.HORIZONTAL is drawn as vertical.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of size px in color after each item: to its right in a horizontal list (orientation
 * 0), below it in a vertical one.
 */
class ColorDividerDecoration(context: Context?, private val orientation: Int, private val size: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The gap is only on the right or bottom edge, so the last item gets one too. For example,
        // size 2 in a vertical list puts a 2 px strip under every row.
        if (orientation == RecyclerView.HORIZONTAL) outRect.set(0, 0, size, 0) else outRect.set(0, 0, 0, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.HORIZONTAL) {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            } else {
                // The strip starts at the child's bottom, where the reserved offset begins, and
                // spans the child's width.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            }
        }
    }
}
