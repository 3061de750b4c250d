package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** A list picker: shows [items] and reports the index chosen. */
class WordExportTask(private val activity: Activity, private val items: List<String>, private val listener: OnExportListener) {
    interface OnExportListener {
        fun onItemSelected(listIndex: Int)
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setItems(items.toTypedArray()) { _, which -> listener.onItemSelected(which) }
            .show()
    }
}
