/*
 * Enqueues one request per lesson and counts the answers, failures included, so the view gets the
 * joined words when the last one arrives, whichever lesson that is.
 */
package presenter

import com.galbevel.newconcept.bean.WordBean
import view.WordTestView

class WordTestPresenter(view: WordTestView, private val courseId: Int) : BasePresenter<WordTestView>() {
    init {
        attachView(view)
    }

    /** Loads the words of each lesson in [courseIds]; the view gets them together, in lesson order. */
    fun loadWords(courseIds: ArrayList<Int>) {
        view?.showLoading()
        // There is one slot per lesson, filled by index, so answers that arrive out of order still
        // join in lesson order. A failed lesson leaves its slot null and adds no words.
        val results = arrayOfNulls<List<WordBean>>(courseIds.size)
        var answered = 0
        courseIds.forEachIndexed { i, id ->
            val done: WordTestView.() -> Unit = {
                if (++answered == courseIds.size) onWordsLoaded(results.flatMap { it.orEmpty() })
            }
            request(api.getWords(id.toString(), 1, WordPresenter.PAGE_SIZE), { done() }) {
                results[i] = it
                done()
            }
        }
    }
}
