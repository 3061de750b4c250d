package util

import android.app.NotificationManager
import android.content.Context

object NotificationUtils {
    /** Removes every notification the app has posted, the playback one among them. */
    @JvmStatic
    fun cancelAll(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }
}
