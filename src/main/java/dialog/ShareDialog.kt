package dialog

import android.content.Context
import android.content.Intent

/** Shares the app: the system's share sheet with its title, text and link. */
class ShareDialog(private val context: Context, private val title: String, private val url: String, private val desc: String) {
    fun show() {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, "$title\n$desc\n$url")
        context.startActivity(Intent.createChooser(send, title))
    }
}
