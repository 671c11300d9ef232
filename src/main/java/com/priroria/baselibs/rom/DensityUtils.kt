/*
 * Converts dp to pixels using the display density, and reads the screen width and the status bar
 * height; the title bar height is a fixed 48dp, and the remaining helpers are plain aliases.
 */
package com.priroria.baselibs.rom

import android.app.Activity
import android.content.Context
import android.graphics.Color
import java.io.File

object DensityUtils {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives 26.25
     * + 0.5 = 26.75, so 26.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dip2px(context: Context, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dpToPx(activity: Activity, dp: Int): Int = dp2px(activity, dp.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun phoneScreenWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system has no such dimension, so the height falls back
        // to 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getTitleBarHeight(context: Context): Int = dp2px(context, 48f)

    fun getBackgroundColor(): Int = Color.WHITE

    fun getFileName(path: String): String = File(path).name
}
