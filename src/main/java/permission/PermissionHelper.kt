/*
 * Requests phone-state and storage permission with request code 1025, which the activity's result
 * callback can match. showDialog offers a dialog whose confirm button opens the app's details page
 * in system settings, and getVisibility reports VISIBLE only while that dialog shows. release
 * dismisses it and drops the activity; after that, requestPermission and showDialog do nothing
 * until attach supplies a new one.
 */
package permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

/**
 * Asks for the permissions the app uses; once they were refused, its dialog leads to the app's
 * system settings. While the dialog shows, the helper counts as visible.
 */
class PermissionHelper(private var activity: Activity?) {
    private var dialog: AlertDialog? = null

    fun attach(content: View?, activity: Activity) {
        this.activity = activity
    }

    fun requestPermission() {
        activity?.let { ActivityCompat.requestPermissions(it, PERMISSIONS, REQUEST_CODE) }
    }

    fun showDialog() {
        // The button's handler captures this local copy rather than the nullable field.
        val activity = activity ?: return
        dialog = AlertDialog.Builder(activity)
            .setMessage("请在系统设置中为应用开启电话和存储权限")
            .setPositiveButton("去设置") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
            }
            .setNegativeButton("取消", null)
            .show()
    }

    fun getVisibility(): Int = if (dialog?.isShowing == true) View.VISIBLE else View.GONE

    fun release() {
        dialog?.dismiss()
        dialog = null
        activity = null
    }

    companion object {
        const val REQUEST_CODE = 1025
        private val PERMISSIONS = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")
    }
}
