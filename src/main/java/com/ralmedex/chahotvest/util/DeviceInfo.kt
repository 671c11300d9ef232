/*
 * Reads the device brand, model and Android release string from Build.
 */
package com.ralmedex.chahotvest.util

import android.os.Build

object DeviceInfo {
    fun getDeviceBrand(): String = Build.BRAND

    fun getDeviceModel(): String = Build.MODEL

    fun getSystemVersion(): String = Build.VERSION.RELEASE
}
