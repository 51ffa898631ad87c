/*
 * Checks whether the app's notifications can be shown, at app level and, from Android 8, per
 * channel.
 */
package com.cytaria.mallshop.economize.util

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object CDNotificationsUtils {

    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * False when notifications are off, or the channel exists and is muted. A channel not yet
     * created counts as enabled.
     */
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        if (!areNotificationsEnabled(context)) return false
        // Channels exist only from Android 8 (O), so on older versions the app-level switch alone
        // decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = nm.getNotificationChannel(channelId) ?: return true
        // IMPORTANCE_NONE is a channel the user has turned off; any other importance counts as
        // enabled.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
