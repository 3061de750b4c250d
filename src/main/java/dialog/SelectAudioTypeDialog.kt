/*
 * Shows a single-choice list of two accents with the current App.audioType checked. A tap stores
 * the index (0 British, 1 American) and closes the dialog. Subclasses change the title and whether
 * back or an outside tap can close it by overriding the two properties.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galbevel.newconcept.App

/** The choice of accent, British or American, kept in `App.audioType`. */
open class SelectAudioTypeDialog(private val context: Context, private val dismissListener: DialogInterface.OnDismissListener) {
    protected open val title = "选择发音"
    protected open val cancelable = true

    fun showDialog() {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setCancelable(cancelable)
            .setSingleChoiceItems(arrayOf("英音", "美音"), App.audioType) { dialog, which ->
                App.audioType = which
                // The value is saved before the dismissal, so the dismiss listener already reads
                // the new accent.
                dialog.dismiss()
            }
            .setOnDismissListener(dismissListener)
            .show()
    }
}
