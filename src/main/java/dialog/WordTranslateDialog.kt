package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galbevel.newconcept.App
import com.galbevel.newconcept.bean.SentenceBean
import com.galbevel.newconcept.bean.TranslateWordBean
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.net.data.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The translation of a word long-pressed in a lesson sentence, from the server's word info. On
 * dismiss the word's highlight in [sentence] is cleared, then [dismissListener] runs.
 */
class WordTranslateDialog(private val context: Context, private val dismissListener: DialogInterface.OnDismissListener, private val sentence: SentenceBean) {

    fun show(word: String?) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(word)
            .setMessage("查询中…")
            .setOnDismissListener {
                sentence.selectText = null
                dismissListener.onDismiss(it)
            }
            .show()
        val apiClient: ApiClient.Companion = ApiClient.Companion
        apiClient.getInstance().service.wordInfo(word).enqueue(object : Callback<BaseResponse<TranslateWordBean>> {
            override fun onResponse(call: Call<BaseResponse<TranslateWordBean>>, response: Response<BaseResponse<TranslateWordBean>>) {
                val bean = response.body()?.takeIf { it.isSuccess() }?.data
                dialog.setMessage(if (bean == null) FAILED else describe(bean))
            }

            override fun onFailure(call: Call<BaseResponse<TranslateWordBean>>, t: Throwable) {
                dialog.setMessage(FAILED)
            }
        })
    }

    /** The phonetic of the chosen accent, then the meanings part by part, or the plain translation. */
    private fun describe(bean: TranslateWordBean): String {
        val phonetic = if (App.accent == 1) bean.am_ph else bean.en_ph
        val lines = ArrayList<String>()
        if (!phonetic.isNullOrEmpty()) lines.add("[$phonetic]")
        bean.parts?.forEach { lines.add(listOfNotNull(it.part, it.means?.joinToString("；")).joinToString(" ")) }
        if (bean.parts.isNullOrEmpty() && !bean.trans.isNullOrEmpty()) lines.add(bean.trans!!)
        return lines.joinToString("\n")
    }

    companion object {
        private const val FAILED = "查询失败"
    }
}
