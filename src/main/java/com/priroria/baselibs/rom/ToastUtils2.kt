package com.priroria.baselibs.rom

import android.content.Context
import android.widget.Toast
import com.priroria.baselibs.app.BaseApp

/**
 * Shows one toast at a time: a new one replaces the one on screen.
 */
object ToastUtils2 {
    private var toast: Toast? = null

    fun show(context: Context?, content: String) = showToast(context, content)

    fun showToast(context: Context?, content: String) {
        cancel()
        toast = Toast.makeText((context ?: BaseApp.getContext()).applicationContext, content, Toast.LENGTH_SHORT)
        toast?.show()
    }

    @JvmStatic
    fun showToast(content: String) = showToast(null, content)

    fun cancel() {
        toast?.cancel()
        toast = null
    }
}
