/*
 * Posts a single playback notification, always under id 1 so each call replaces the previous one.
 * It carries four buttons, each sending an app-internal broadcast whose action name comes from
 * App. Nothing is posted unless App.getSwitchValue() returns 1, and cancelAll clears this
 * notification along with any other.
 */
package util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R

object NotificationUtils {
    private const val CHANNEL = "playback"
    private const val PLAYBACK_ID = 1

    /**
     * Posts, or updates, the playback notification when the setting's switch is on: [title] with
     * buttons that broadcast the lesson screen's actions ([lesson]) or the book's word-list ones.
     */
    @JvmStatic
    fun showPlayback(context: Context, title: String, lesson: Boolean, playing: Boolean) {
        if (App.getSwitchValue() != 1) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O, and creating one that already exists leaves it
            // in place, so this can run on every call.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "播放控制", NotificationManager.IMPORTANCE_LOW))
        }
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_play)
            .setContentTitle(title)
            .setOnlyAlertOnce(true)
        if (lesson) {
            builder.addAction(0, "上一课", action(context, App.actionPrevious()))
                .addAction(0, "播放", action(context, App.actionPlay()))
                .addAction(0, "下一课", action(context, App.actionNext()))
                .addAction(0, "关闭", action(context, App.actionReset()))
        } else {
            // In the word-list set, the middle label follows playing; the lesson set always shows
            // the same one.
            builder.addAction(0, "上一个", action(context, App.getPre()))
                .addAction(0, if (playing) "暂停" else "播放", action(context, App.getStatus()))
                .addAction(0, "下一个", action(context, App.getNext()))
                .addAction(0, "关闭", action(context, App.getCancel()))
        }
        manager.notify(PLAYBACK_ID, builder.build())
    }

    /**
     * The request code comes from the action string, and setPackage limits the broadcast to this
     * app. FLAG_IMMUTABLE is required from Android 12, and FLAG_UPDATE_CURRENT refreshes an
     * existing intent.
     */
    private fun action(context: Context, action: String): PendingIntent =
        PendingIntent.getBroadcast(context, action.hashCode(), Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Removes every notification the app has posted, the playback one among them. */
    @JvmStatic
    fun cancelAll(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }
}
