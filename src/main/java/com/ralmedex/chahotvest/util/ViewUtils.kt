/*
 * Gives many views one click listener in a single call; a null listener clears theirs.
 */
package com.ralmedex.chahotvest.util

import android.view.View

object ViewUtils {
    /**
     * Null views are skipped.
     */
    @JvmStatic
    fun setOnClickListeners(listener: View.OnClickListener?, vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(listener)
        }
    }
}
