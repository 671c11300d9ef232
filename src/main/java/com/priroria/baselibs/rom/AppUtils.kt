/*
 * Reads facts about the installed app and the device through Android system services: the version
 * name, the package name, an MD5 hex fingerprint of the signing certificate, the telephony device
 * id and the Android ID. All methods live in the companion object, take a Context and catch their
 * lookup errors, returning an empty string (or null for the signature) instead of throwing.
 * getMeid chains getDeviceId with an Android ID fallback.
 */
package com.priroria.baselibs.rom

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.priroria.baselibs.rx.loge
import java.security.MessageDigest

/**
 * 获取app相关信息
 */
class AppUtils {

    companion object {

        private val DEBUG = true
        private val TAG = "AppUtils"

        /**
         * Returns an empty string when the package lookup fails with NameNotFoundException.
         */
        fun getVerName(context: Context): String {
            var verName: String = ""
            try {
                val packName: String = context.packageName
                verName = context.packageManager.getPackageInfo(packName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return verName
        }

        /**
         * Synchronized on the companion object; any exception during the lookup yields an empty
         * string.
         */
        @Synchronized
        fun getPackageName(context: Context): String {
            try {
                val packInfo =
                        context.packageManager.getPackageInfo(context.packageName, 0)
                return packInfo.packageName
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Fingerprints only the first signature; a package that is not installed gives null rather
         * than an empty string.
         */
        fun getSign(context: Context, pkgName: String): String? {
            try {
                val packageInfo =
                        context.packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES)
                val signature = packageInfo.signatures[0].toByteArray()
                return hexDigest(signature)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return null
        }

        //16进制签名
        private fun hexDigest(bytes: ByteArray): String {
            val hexDigits = charArrayOf(
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'a',
                'b',
                'c',
                'd',
                'e',
                'f'
            )
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(bytes)
                val digest = messageDigest.digest()
                val hexChars = CharArray(32)
                var i = 0
                var j = 0
                // Each of the 16 MD5 bytes becomes two lowercase hex chars, high nibble first;
                // e.g. byte 0xA5 is -91 as an Int, ushr(4) then masking with 0xF gives 10 ('a'),
                // and value and 0xF gives 5, so the pair is "a5".
                while (i < 16) {
                    val value = digest[i].toInt()
                    hexChars[j] = hexDigits[0xF and value.ushr(4)]
                    j++
                    hexChars[j] = hexDigits[value and 0xF]
                    i++
                    j++
                }
                return String(hexChars)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Any exception, including a SecurityException when the phone-state permission is missing,
         * is turned into an empty string.
         */
        @SuppressLint("MissingPermission")
        fun getDeviceId(context: Context): String {
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                return tm.deviceId
            } catch (e: Exception) {
                return ""
            }

        }


        /**
         * 获取设备唯一标识，优先取deviceId，为空时用androidid替代
         */
        fun getMeid(context: Context): String {
            var hardwareid: String? = null

            try {
                hardwareid = getDeviceId(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Falls back to the Android ID when no device id was obtained;
            // Settings.Secure.getString may still return null, which the elvis on the return turns
            // into an empty string.
            if (TextUtils.isEmpty(hardwareid))
                hardwareid = android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID
                )
            loge(this, "hardware-->$hardwareid")
            return hardwareid ?: ""
        }


        /**
         * Same lookup as the fallback in getMeid, with null mapped to an empty string.
         */
        fun getAndroidId(context: Context): String {
            return android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID
            ) ?: ""
        }
    }


}
