/*
 * Shows a rating prompt each time showDialog is called. The positive button hands the activity to
 * UpdateManager's jumpToStore, and the negative one only closes the dialog.
 */
package dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import manager.UpdateManager

/** The rating prompt: rating opens the app's page in the store. */
class EvaluateDialog(private val activity: Activity, private val dismissListener: DialogInterface.OnDismissListener) {
    /**
     * The dismiss listener runs on every close, whether by either button or by cancelling.
     */
    fun showDialog() {
        AlertDialog.Builder(activity)
            .setMessage("喜欢这个应用吗？去应用商店给个好评吧！")
            .setPositiveButton("去评分") { _, _ -> UpdateManager.get().jumpToStore(activity) }
            .setNegativeButton("以后再说", null)
            .setOnDismissListener(dismissListener)
            .show()
    }
}
