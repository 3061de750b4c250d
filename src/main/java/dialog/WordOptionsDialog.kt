package dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The word list's options: how the words are shown ([displayMode] is checked), and a jump to a lesson. */
class WordOptionsDialog(
    private val activity: Activity,
    private val dismissListener: DialogInterface.OnDismissListener,
    private val listener: OnOptionsActionListener,
    private val displayMode: Int
) {
    interface OnOptionsActionListener {
        /** The jump to a lesson was chosen. */
        fun onExport()
        fun onDisplayModeSelected(mode: Int)
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("显示方式")
            .setSingleChoiceItems(arrayOf("英中对照", "只看英文", "只看中文", "遮挡模式"), displayMode) { dialog, which ->
                listener.onDisplayModeSelected(which)
                dialog.dismiss()
            }
            .setPositiveButton("跳转到课") { _, _ -> listener.onExport() }
            .setOnDismissListener(dismissListener)
            .show()
    }
}
