/*
 * Declares what the home screen receives from its loads: the daily sentence, the book list, update
 * info and server config, each of which may be null. It also has separate failure callbacks for
 * the config and for other loading.
 */
package contract

import com.galbevel.newconcept.bean.AppUpdateBean
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.bean.DailySentenceBean
import com.galbevel.newconcept.net.bean.ConfigBean

/** The home screen's view. */
interface MainView {
    fun showDailySentence(bean: DailySentenceBean?)
    fun showAlbumList(listBean: List<BookBean>?)
    fun showUpdateInfo(bean: AppUpdateBean?)
    fun showConfig(bean: ConfigBean?)
    fun onConfigFailed()
    fun showLoadError()
}
