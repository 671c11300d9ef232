// Stand-in for Anko Commons (org.jetbrains.anko): the two helpers the app uses.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [f] at once on the main thread, or posts it there from any other thread. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() === Looper.getMainLooper()) f() else mainHandler.post { f() }
}

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(value) = setImageResource(value)
