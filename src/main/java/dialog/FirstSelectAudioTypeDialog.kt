package dialog

import android.content.Context
import android.content.DialogInterface

/** The accent choice on the first run: it waits for an answer. */
class FirstSelectAudioTypeDialog(context: Context, dismissListener: DialogInterface.OnDismissListener) :
    SelectAudioTypeDialog(context, dismissListener) {
    override val title = "请选择课文的发音"
    override val cancelable = false
}
