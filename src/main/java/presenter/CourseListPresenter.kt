/*
 * Loads the lessons of book bookId one page at a time, ten per page, and passes each page or the
 * failure to the view.
 */
package presenter

import views.CourseListView

class CourseListPresenter(view: CourseListView, private val bookId: Int) : BasePresenter<CourseListView>() {
    init {
        attachView(view)
    }

    fun loadCourses(page: Int) = request(api.getBookCourses(bookId, page, PAGE_SIZE), { onLoadFailed() }) { onCoursesLoaded(it) }

    companion object {
        const val PAGE_SIZE = 10
    }
}
