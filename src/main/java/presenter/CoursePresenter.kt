package presenter

import contract.CoursePresenterContract

class CoursePresenter(view: CoursePresenterContract) : BasePresenter<CoursePresenterContract>() {
    init {
        attachView(view)
    }

    /** Asks the server for the lessons around [lessonId]; the view gets the one after it. */
    fun loadNextLesson(lessonId: Int, isCourseViewEnabled: Boolean) =
        request(api.getLessonInfo(lessonId), { onCourseLoadFailed() }) { onNextLessonLoaded(it, isCourseViewEnabled) }
}
