/*
 * Picks a ROM type for light status bar support. It checks MIUI first, then Flyme, then whether
 * the device runs Android 6.0 (API 23) or newer, and returns one of the AvailableRomType codes.
 */
package com.priroria.baselibs.rom

import android.os.Build
import android.text.TextUtils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * <p>Description: 判断手机品牌工具类</p>
 */
object RomUtil {

    object AvailableRomType {
        val ANDROID_NATIVE = 1
        val FLYME = 2
        val MIUI = 3
        val NA = 4
    }

    /**
     * The first match wins, so a MIUI device on API 23 or above still gets MIUI; NA comes back
     * only when no check matches.
     */
    fun getLightStatausBarAvailableRomType(): Int {
        if (isMIUIV6OrAbove()) {
            return AvailableRomType.MIUI
        }
        if (isFlymeV4OrAbove()) {
            return AvailableRomType.FLYME
        }
        return if (isAndroidMOrAbove()) {
            AvailableRomType.ANDROID_NATIVE
        } else {
            AvailableRomType.NA
        }
    }

    private fun isFlymeV4OrAbove(): Boolean {
        val displayId = Build.DISPLAY
        if (!TextUtils.isEmpty(displayId)) {
            if (displayId.contains("Flyme")) {
                // Splits the display string on single spaces and drops trailing empty tokens;
                // returns true as soon as one token passes the pattern check.
                val displayIdArray = displayId.split(Regex(" "))
                val versionParts = displayIdArray.dropLastWhile { it.isEmpty() }.toTypedArray()
                for(version in versionParts){
                    if(version.contains(Regex("")))
                    {
                       return true
                    }
                }
            }
        }
        return false
    }

    private fun isMIUIV6OrAbove(): Boolean {
        val miuiVersionCodeStr = getSystemProperty("")
        if (!TextUtils.isEmpty(miuiVersionCodeStr)) {
            try {
                // For example, "4" or "5" gives true and "3" gives false. A non-numeric value
                // throws NumberFormatException, which is caught, so the result is false.
                if (miuiVersionCodeStr!!.toInt() >= 4) {
                    return true
                }
            } catch (e: Exception) {
            }

        }
        return false
    }

    private fun isAndroidMOrAbove(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    private fun getSystemProperty(propName: String): String? {
        var reader: BufferedReader? = null
        var line: String? = null
        try {
            // Only the first line of the getprop output is read; readLine gives null when the
            // command prints nothing.
            reader = BufferedReader(
                InputStreamReader(
                    Runtime.getRuntime().exec("getprop $propName").inputStream
                ), 1024
            )
            line = reader.readLine()
            reader.close()
        } catch (e: IOException) {
            // Only an IOException becomes null; other exceptions from exec reach the caller.
            return null
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }

        }
        return line
    }
}
