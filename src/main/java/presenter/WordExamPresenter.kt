/*
 * Shows the view's loading state, then loads the lesson's word exam and passes on its entries or
 * the failure.
 */
package presenter

import view.WordExamScreenView

class WordExamPresenter(view: WordExamScreenView) : BasePresenter<WordExamScreenView>() {
    init {
        attachView(view)
    }

    fun loadData(lessonId: Int) {
        view?.showLoading()
        request(api.getWordExam(lessonId), { showLoadError() }) { showExamEntities(it) }
    }
}
