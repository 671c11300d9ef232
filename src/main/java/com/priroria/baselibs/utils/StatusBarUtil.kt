/*
 * Sets an activity's status bar to a colour darkened by a given alpha.
 */
package com.priroria.baselibs.utils

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

object StatusBarUtil {
    /**
     * Colours the status bar; [statusBarAlpha] (0-255) darkens the colour towards black.
     */
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        // Alpha 51 gives brightness 0.8, so a red of 200 becomes 160; 0 keeps the colour and 255
        // gives black.
        val brightness = 1 - statusBarAlpha / 255f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.rgb(
            (Color.red(color) * brightness).toInt(), (Color.green(color) * brightness).toInt(), (Color.blue(color) * brightness).toInt()
        )
    }
}
