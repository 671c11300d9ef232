/*
 * Checks whether notifications are on and whether the app may draw overlays, and opens the
 * matching system settings page for this app. The request methods do nothing when openSettings is
 * false. Instances keep no fields; the companion holds one shared helper.
 */
package com.ralmedex.chahotvest.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Opens the system settings pages for notifications and for drawing over other apps; the
 * result comes back to the activity with the given request code.
 */
class PermissionHelper {

    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Settings.canDrawOverlays exists from API level 23.
     */
    fun canDrawOverlay(context: Context): Boolean = Settings.canDrawOverlays(context)

    fun requestNotification(activity: Activity, requestCode: Int, openSettings: Boolean) {
        if (openSettings) {
            // The package extra opens this app's own page within the notification settings.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    fun requestDrawOverlay(activity: Activity, requestCode: Int, openSettings: Boolean) {
        if (openSettings) {
            // The package uri opens the overlay setting for this app rather than the full list of
            // apps.
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            activity.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        /**
         * One shared instance is enough, since the helper keeps no fields.
         */
        val helper = PermissionHelper()
    }
}
