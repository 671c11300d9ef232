/*
 * Reports whether the active network is connected, using BaseApp's stored context, so
 * Application.onCreate must have run first.
 */
package com.priroria.baselibs.rom

import android.content.Context
import android.net.ConnectivityManager
import com.priroria.baselibs.app.BaseApp

object NetworkUtils {
    fun isNetworkAvailable(): Boolean {
        val manager = BaseApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
