package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import manager.UpdateManager

/**
 * Tapped during the update's download: shows its progress and offers to cancel it. Cancelling stops
 * the download (its listeners hear onDownloadCancelled) and tells [callback].
 */
class UpdateChecker(private val activity: Activity, private val callback: Callback) {
    interface Callback {
        fun onCancel()
    }

    fun check() {
        val manager = UpdateManager.get()
        if (manager.state != 1) return
        AlertDialog.Builder(activity)
            .setMessage("正在下载最新版本：" + manager.progress + "%")
            .setPositiveButton("取消下载") { _, _ ->
                manager.cancelDownload()
                callback.onCancel()
            }
            .setNegativeButton("继续下载", null)
            .show()
    }
}
