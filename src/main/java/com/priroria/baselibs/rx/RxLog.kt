/*
 * Top-level helpers that log at error level and show toasts through ToastUtils2, so each new toast
 * replaces the previous one.
 */
package com.priroria.baselibs.rx

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.priroria.baselibs.rom.ToastUtils2

fun loge(any: Any?, content: String) {
    // A null receiver logs under the tag "loge"; otherwise the tag is the receiver's simple class
    // name.
    Log.e(any?.javaClass?.simpleName ?: "loge", content)
}

fun loge(any: Any?, tag: String, content: String) {
    Log.e(tag, content)
}

fun showToast(context: Context?, content: String) {
    ToastUtils2.showToast(context, content)
}

fun showToast(fragment: Fragment, content: String) {
    ToastUtils2.showToast(fragment.activity?.applicationContext, content)
}
