/*
 * Loads a book's lessons for the error report, treating an empty list like a failure, and submits
 * a report with its lesson id sent as a string.
 */
package presenter

import views.CorrectView

class CorrectPresenter(view: CorrectView) : BasePresenter<CorrectView>() {
    init {
        attachView(view)
    }

    fun loadCourses(bookId: Int) = request(api.lessonAllList(bookId), { showNoCourses() }) {
        if (it.isNullOrEmpty()) showNoCourses() else showCourses(it.toMutableList())
    }

    fun submitCorrection(content: String, lessonId: Int) =
        request(api.correct(content, lessonId.toString()), { showSubmitError() }) { showSubmitSuccess() }
}
