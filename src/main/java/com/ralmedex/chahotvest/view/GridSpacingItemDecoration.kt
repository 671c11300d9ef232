/*
 * Spaces grid cells evenly by splitting each gap between neighbouring cells in getItemOffsets,
 * then paints those offsets in onDraw. Positions are counted after the headers, so an item's
 * column is (adapter position - headerCount) % spanCount.
 */
package com.ralmedex.chahotvest.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing px between the cells of a grid of spanCount columns, painted in colorRes. With
 * includeEdge the outer edges get the spacing too. The first headerCount items get no spacing.
 */
class GridSpacingItemDecoration(context: Context?, private val spacing: Int, private val spanCount: Int, colorRes: Int,
                                private val includeEdge: Boolean, private val headerCount: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { if (context != null) color = ContextCompat.getColor(context, colorRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headerCount
        // Headers, and views whose adapter position is NO_POSITION (-1), get no offset.
        if (position < 0) return
        val column = position % spanCount
        if (includeEdge) {
            // With spacing 12 and spanCount 3, the columns get left 12, 8, 4 and right 4, 8, 12.
            // Each inner gap (4+8, 8+4) and each outer edge is then 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // With the same numbers, left is 0, 4, 8 and right is 8, 4, 0. The outer edges get
            // nothing, and the inner gaps are still 12.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            c.save()
            // Clipping out the child leaves only its offset ring, so the fill colours the spacing
            // and not the cell.
            c.clipOutRect(child.left, child.top, child.right, child.bottom)
            c.drawRect(bounds, paint)
            c.restore()
        }
    }
}
