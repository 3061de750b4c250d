package utils

import android.app.Activity

object RestartHelper {
    /** Opens the screen anew with the intent it was started with, leaving its current state behind. */
    fun restart(activity: Activity) {
        val intent = activity.intent
        activity.finish()
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }
}
