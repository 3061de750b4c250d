package util

import com.galbevel.newconcept.App

object AppInfo {
    /** The versionName of the installed app. */
    fun getVersionName(): String {
        val context = App.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
