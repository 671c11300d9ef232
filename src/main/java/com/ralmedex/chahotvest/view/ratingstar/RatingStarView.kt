/*
 * Draws five stars across the view's width and, when selection is on, turns touches into a
 * whole-star rating. The rating setter clamps to 0..5 and redraws. onTouchEvent maps the touch x
 * to a star count, and onDraw paints each star filled or empty from rating.
 */
package com.ralmedex.chahotvest.view.ratingstar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Five stars; rating (0..5) fills that many. When selection is enabled a tap or drag sets a whole
 * number of stars and tells onRatingChangeListener.
 */
class RatingStarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val starCount = 5
    private var enableSelectRating = false
    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFC107") }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E0E0") }
    var onRatingChangeListener: OnRatingChangeListener? = null
    var rating = 5f
        set(value) {
            field = value.coerceIn(0f, starCount.toFloat())
            invalidate()
        }

    interface OnRatingChangeListener {
        fun ratingChange(ratingCount: Float)
    }

    fun setEnableSelectRating(enable: Boolean) {
        enableSelectRating = enable
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the touch go to the parents when selection is off, or before
        // layout, when there is no width to map x against.
        if (!enableSelectRating || width == 0) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // With width 500, x 130 gives ceil(130*5/500) = ceil(1.3) = 2 stars. x 0, or a touch
            // left of the view, clamps to 1, and past the right edge to 5, so a touch never sets
            // 0.
            val newRating = ceil(event.x * starCount / width).coerceIn(1f, starCount.toFloat())
            // The listener hears only changes, not every move over the same star.
            if (newRating != rating) {
                rating = newRating
                onRatingChangeListener?.ratingChange(rating)
            }
        }
        // Returning true keeps the gesture, so the later MOVE events arrive here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width.toFloat() / starCount
        // Half the smaller of the cell width and the view height, so each star fits its cell.
        val radius = min(cell, height.toFloat()) / 2
        for (i in 0 until starCount) {
            // Star i is filled when rating is greater than i, so rating 2.5 fills stars 0, 1 and
            // 2.
            canvas.drawPath(star(cell * i + cell / 2, height / 2f, radius), if (i < rating) filled else empty)
        }
    }

    private fun star(cx: Float, cy: Float, r: Float): Path {
        val path = Path()
        for (k in 0 until 10) {
            // The ten points alternate between radius r and 0.45 r, 36 degrees apart. Starting at
            // -90 degrees puts the first tip straight up.
            val radius = if (k % 2 == 0) r else r * 0.45f
            val angle = Math.PI / 5 * k - Math.PI / 2
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (k == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return path
    }
}
