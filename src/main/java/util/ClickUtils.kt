package util

import android.os.SystemClock

object ClickUtils {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** True for a click within 500 ms of the last one, which callers then ignore. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime in 0 until MIN_INTERVAL_MS
        lastClickTime = now
        return fast
    }
}
