/*
 * Loads the question list; the view hides its loading indicator whether the request succeeds or
 * fails.
 */
package presenter

import view.QuestionsView

class QuestionsPresenter(view: QuestionsView) : BasePresenter<QuestionsView>() {
    init {
        attachView(view)
    }

    fun loadQuestions() = request(api.getQuestions(), { hideLoading() }) {
        hideLoading()
        showQuestions(it)
    }
}
