/*
 * Pixel and screen helpers that read the app context's display metrics. getStatusBarHeight reads a
 * given context's resources instead and returns 0 when the platform has no such dimension.
 */
package util

import android.app.Activity
import com.galbevel.newconcept.App

object DensityUtils {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 1.5dp at density 3 gives 5.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * App.getContext().resources.displayMetrics.density + 0.5f).toInt()

    /** The screen's width and height in pixels. */
    @JvmStatic
    fun getScreenSize(): IntArray {
        val metrics = App.getContext().resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getStatusBarHeight(context: android.content.Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isDestroyed(activity: Activity): Boolean = activity.isDestroyed || activity.isFinishing
}
