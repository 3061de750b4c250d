/*
 * Loads the sentences of the current course, 100 per page, for a view that may be absent. The
 * loading flag is true from each request until that request's callback runs. setCourseId changes
 * only which course the next load asks for.
 */
package presenter

import view.SentenceView

class SentencePresenter(view: SentenceView?, private var courseId: Int) : BasePresenter<SentenceView?>() {
    private var loading = false

    init {
        if (view != null) attachView(view)
    }

    fun isLoading() = loading

    fun setCourseId(courseId: Int) {
        this.courseId = courseId
    }

    /** Loads the lesson's sentences, all on one page; [show] is handed back with them. */
    fun loadData(page: Int, show: Boolean) {
        loading = true
        request(api.getSentences(courseId, page, PAGE_SIZE), {
            loading = false
            this?.showLoadError(show)
        }) {
            loading = false
            this?.loadSentences(it?.toMutableList(), show)
        }
    }

    companion object {
        const val PAGE_SIZE = 100
    }
}
