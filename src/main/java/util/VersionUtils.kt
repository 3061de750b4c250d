package util

object VersionUtils {
    fun currentVersion(): String = AppInfo.getVersionName()

    /** Compares dotted version names part by part as numbers: below 0 when [a] is older than [b]. */
    fun compareVersion(a: String, b: String): Int {
        val left = a.split(".")
        val right = b.split(".")
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = (left.getOrNull(i)?.toIntOrNull() ?: 0) - (right.getOrNull(i)?.toIntOrNull() ?: 0)
            if (diff != 0) return diff
        }
        return 0
    }
}
