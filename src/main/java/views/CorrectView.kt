package views

import com.galbevel.newconcept.bean.CourseBean

/** The error report screen's view. */
interface CorrectView {
    fun showCourses(t: MutableList<CourseBean>?)
    fun showNoCourses()
    fun showSubmitError()
    fun showSubmitSuccess()
}
