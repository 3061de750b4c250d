package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** What the first book's lessons are: a text lesson, then its exercise lesson. */
class BookInfoDialog(private val context: Context) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle("本册说明")
            .setMessage("本册每两课为一个单元：单数课是课文，双数课是与之配套的练习。建议先学课文，再做练习。")
            .setPositiveButton("知道了", null)
            .show()
    }
}
