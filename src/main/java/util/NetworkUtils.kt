/*
 * Classifies the active network: no capabilities gives NONE (-1), a cellular transport gives
 * MOBILE (1), and anything else, Ethernet included, counts as WIFI (0).
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    const val NONE = -1
    const val WIFI = 0
    const val MOBILE = 1

    /** -1 when offline, 1 on mobile data, 0 on any other network. */
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NONE
        return if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) MOBILE else WIFI
    }
}
