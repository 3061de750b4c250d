/*
 * Declares the lesson screen's two results: the next lesson, which may be null, with a flag, or a
 * load failure.
 */
package contract

import com.galbevel.newconcept.net.bean.CourseInfoBean

/** The lesson screen's view. */
interface CoursePresenterContract {
    fun onNextLessonLoaded(bean: CourseInfoBean?, isCourseViewEnabled: Boolean)
    fun onCourseLoadFailed()
}
