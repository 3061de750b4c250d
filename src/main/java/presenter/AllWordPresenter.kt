/*
 * Fetches the word groups of book bookId for the view, or tells it the load failed.
 */
package presenter

import common.LoadParams
import view.AllWordView

class AllWordPresenter(view: AllWordView, private val bookId: Int) : BasePresenter<AllWordView>() {
    init {
        attachView(view)
    }

    fun loadWords(params: LoadParams?) = request(api.getAllWords(bookId), { showLoadFailed() }) { showWordGroups(it) }
}
