package views

import com.galbevel.newconcept.bean.CourseBean

/** The view of a book's lesson list. */
interface CourseListView {
    fun onCoursesLoaded(data: List<CourseBean>?)
    fun onLoadFailed()
}
