/*
 * Loads the words of the current course, 100 per page, with the course id sent as a string;
 * loadCourseWords only switches the course and sends nothing. isLoading is true from each request
 * until its callback runs.
 */
package presenter

import view.WordView

class WordPresenter(view: WordView, private var courseId: Int) : BasePresenter<WordView>() {
    var isLoading = false
        private set

    init {
        attachView(view)
    }

    /** Sets the lesson whose words the next [loadWords] asks for. */
    fun loadCourseWords(courseId: Int) {
        this.courseId = courseId
    }

    fun loadWords(page: Int) {
        isLoading = true
        request(api.getWords(courseId.toString(), page, PAGE_SIZE), {
            isLoading = false
            showLoadError()
        }) {
            isLoading = false
            showWords(it)
        }
    }

    companion object {
        const val PAGE_SIZE = 100
    }
}
