/*
 * Shows the view's loading state, then loads the lesson's sentence exam and passes on its entries
 * or the failure.
 */
package presenter

import contract.SentenceExamView

class SentenceExamPresenter(view: SentenceExamView) : BasePresenter<SentenceExamView>() {
    init {
        attachView(view)
    }

    fun loadExam(lessonId: Int) {
        view?.showLoading()
        request(api.getSentenceExam(lessonId), { showLoadError() }) { showEntities(it) }
    }
}
