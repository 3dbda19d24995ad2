/*
 * Shows incoming Firebase data messages as system notifications. On API 26 and later, onCreate
 * registers the "default" channel that onMessageReceived posts to, so the two ids must match. Each
 * message with a message entry becomes one notification titled with the app name. Tapping it opens
 * MainActivity, with any path entry set as the intent's URI.
 */
package com.velrivex.invest

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import android.support.v4.content.ContextCompat
import com.velrivex.invest.ui.main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationService : FirebaseMessagingService() {

    /**
     * The annotation only quiets lint; the SDK check below keeps the channel calls off older
     * devices.
     */
    @TargetApi(26)
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
            notificationManager?.let {
                // The user-visible name of the channel.
                val name = "Default Channel"
                // Importance applied to all the notifications that get posted using this channel. For
                // the notifications to be displayed while the device is in use, specify
                // IMPORTANCE_DEFAULT or higher.
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val mChannel = NotificationChannel("default", name, importance)
                // Register the notification channel with the system.
                (it as NotificationManager).createNotificationChannel(mChannel)
            }
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Without a message entry nothing is posted, even if path is present.
        val message = remoteMessage.data["message"] as String?
        message?.let {
            val builder = NotificationCompat.Builder(this, "default")
                .setColor(ContextCompat.getColor(this, R.color.design_purple))
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(it)
                .setStyle(NotificationCompat.BigTextStyle())

            val mainIntent = Intent(this, MainActivity::class.java)
            val path = remoteMessage.data["path"] as String?
            path?.let {
                mainIntent.data = Uri.parse(path)
            }

            val stackBuilder = TaskStackBuilder.create(this)
            // Places any parent activities declared for MainActivity beneath it, so Back leads to
            // them.
            stackBuilder.addNextIntentWithParentStack(mainIntent)
            // Request code 0 with FLAG_UPDATE_CURRENT updates a matching earlier pending intent
            // instead of creating a new one.
            val resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(resultPendingIntent)

            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
            mNotificationManager?.let {
                // The id is the time in seconds, so 1700000000123 ms gives 1700000000. Two
                // messages within one second share an id, and the later one replaces the earlier.
                val mNotificationId = (System.currentTimeMillis() / 1000).toInt()
                (it as NotificationManager).notify(mNotificationId, builder.build())
            }
        }

    }

    companion object
}
