/*
 * Removes a view from its parent so it can be added elsewhere; it does nothing for null or
 * unattached views.
 */
package com.ralmedex.chahotvest.view.controller

import android.view.View
import android.view.ViewGroup

object VideoViewUtil {
    fun detachFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
