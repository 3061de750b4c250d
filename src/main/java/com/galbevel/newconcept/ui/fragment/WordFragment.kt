/*
 * Shows the word list of one course in a RecyclerView and keeps it in step with a presenter that
 * fetches the words. loadCourse picks the course, then either reuses words already cached on the
 * CourseBean or asks the presenter for them. showWords receives the presenter's result, stores a
 * copy back on the course and appends a footer row. The adapter holds the same words list, so
 * every update changes that list in place and then notifies the adapter. The list, course and
 * index values survive recreation through the saved-instance Bundle, and the visibility callbacks
 * report study time in whole seconds.
 */
package com.galbevel.newconcept.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import com.galbevel.newconcept.adapter.WordListAdapter
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.bean.WordBean
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import presenter.WordPresenter
import view.WordView

class WordFragment() : BaseFragment<WordView, WordPresenter>(), WordView {

    private var adapter: WordListAdapter? = null
    private var course: CourseBean? = null
    private var courseListener: CourseActivity.OnCourseChangeListener? = null
    private var courseIndex = 0
    private var courseCount = 0
    private var recyclerView: RecyclerView? = null
    private var container: FrameLayout? = null
    private var emptyView: EmptyView? = null
    /**
     * Start of the current visible period, in seconds since the epoch. A value of 0 means no
     * period is open.
     */
    private var studyStartTime = 0
    /**
     * Kept so that an adapter built later in onCreateView gets a level that was set before the
     * view existed.
     */
    private var fontSizeMode = 0

    private val page = 1
    /**
     * Shared with the adapter by reference, so once the adapter exists, change its contents rather
     * than reassigning it. When the list is filled, its last element is the footer bean.
     */
    private var words = ArrayList<WordBean>()

    override fun createPresenter(): WordPresenter {
        return WordPresenter(this,-1)
    }

    companion object Factory {
        private const val KEY_WORD_LIST = "words"
        private const val KEY_COURSE = "course"
        private const val KEY_COURSE_COUNT = "courseCount"
        private const val KEY_COURSE_INDEX = "courseIndex"

        fun newInstance(): WordFragment {
            val fragment = WordFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring here, before onCreateView, means the adapter is built around the restored
        // list. That list includes the footer row that was saved with it.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(KEY_WORD_LIST) != null) {
                words = savedInstanceState.getSerializable(
                    KEY_WORD_LIST) as ArrayList<WordBean>
            }
            if (savedInstanceState.getSerializable(KEY_COURSE) != null) {
                course = savedInstanceState.getSerializable(KEY_COURSE) as CourseBean
            }
            courseIndex = savedInstanceState.getInt(KEY_COURSE_INDEX, courseIndex)
            courseCount = savedInstanceState.getInt(KEY_COURSE_COUNT, courseCount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // Requires a non-null parent container; the !! throws if it is null.
        val context = container!!.context
        return context.frameLayout {
            this@WordFragment.container = this
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(container.context)
            }.lparams(width = matchParent, height = matchParent)
            // The adapter wraps the live words list and takes the font level and listener stored
            // so far.
            adapter = WordListAdapter(words)
            adapter?.setTextSizeLevel(fontSizeMode)
            adapter?.setListener(courseListener)
            recyclerView?.adapter = adapter
            this@WordFragment.container = this
            emptyView = EmptyView(context)
            emptyView?.setState(3)
            emptyView?.setEmptyViewClickListener { retryLoad() }
            // Added after the RecyclerView, so it sits above the list inside the frame.
            this@WordFragment.container?.addView(emptyView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation with saved words, the list is only refreshed. With a course but no
        // words, the load is repeated. With no course, nothing happens until loadCourse is called.
        if (course != null && words.size > 0) {
            emptyView?.setState(2)
            adapter?.notifyDataSetChanged()
        } else if (course != null) {
            loadCourse(course!!, courseIndex, courseCount)
        }
    }

    override fun showWords(wordList: List<WordBean>?) {
        emptyView?.setState(2)
        if (wordList != null) {
            words.clear()
            words.addAll(wordList)
            // The copy on the course is taken before the footer is appended, so a later loadCourse
            // that reuses it adds exactly one footer.
            course?.words = ArrayList<WordBean>()
            course?.words?.addAll(words)

            // Add footer
            val footer = WordBean(null, null, null, null, null, null, null, null, null, null)
            footer.isFooter = true
            words.add(footer)
            adapter?.notifyDataSetChanged()
            recyclerView?.smoothScrollToPosition(0)
        }
    }

    override fun showLoadError() {
        emptyView?.setState(4)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_WORD_LIST, words)
        outState.putSerializable(KEY_COURSE, course)
        outState.putInt(KEY_COURSE_COUNT, courseCount)
        outState.putInt(KEY_COURSE_INDEX, courseIndex)
    }

    override fun onVisible() {
        super.onVisible()
        MobclickAgent.onEvent(context, "visit_lesson_word")
        studyStartTime = (System.currentTimeMillis() / 1000).toInt()
    }

    override fun onInvisible() {
        super.onInvisible()
        AudioPlayer.instance.stop()
        // Resetting to 0 below stops a second onInvisible from reporting again. For example, start
        // 1000 and end 1045 report 45, while an interval of 0 reports nothing.
        if (studyStartTime > 0) {
            val studyEndTime = (System.currentTimeMillis() / 1000).toInt()
            val interval = studyEndTime - studyStartTime
            if (interval > 0) {
                MobclickAgent.onEventValue(activity, "lesson_word_study_time", null, interval)
            }
            studyStartTime = 0
        }
    }

    fun setFontSizeMode(fontSizeMode: Int) {
        this.fontSizeMode = fontSizeMode
        adapter?.setTextSizeLevel(fontSizeMode)
    }

    fun loadCourse(course: CourseBean?, courseIndex: Int, courseCount: Int) {
        // A call for the same course (compared with equals) is skipped when its words are already
        // present or a load is in progress, so repeated calls don't restart loading.
        if (this.course == course && words.isNotEmpty()) {
            return
        }
        if (this.course == course && presenter != null && presenter!!.isLoading) {
            return
        }
        this.course = course
        this.courseIndex = courseIndex
        this.courseCount = courseCount
        // course and its id must be non-null, or the !! throws. loadCourseWords is requested even
        // when cached words are used below.
        presenter?.loadCourseWords(course?.id!!)
        // Clears playback state so a position from the previous course isn't carried over.
        adapter?.playingPosition = -1
        adapter?.isLooping = false
        adapter?.setCourseIndex(courseIndex)
        adapter?.setCourseCount(courseCount)
        // Cached path: copy the course's words and add a footer. Otherwise the list is filled
        // later by showWords after loadWords.
        if (course!!.words != null && course.words!!.isNotEmpty()) {
            emptyView?.setState(2)
            words.clear()
            words.addAll(course.words!!)
            // Add footer
            val footer = WordBean(null, null, null, null, null, null, null, null, null, null)
            footer.isFooter = true
            words.add(footer)
        } else {
            presenter?.loadWords(page)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only an adapter created after this call receives the listener, because the adapter reads it
     * when built in onCreateView.
     */
    fun setCourseListener(listener: CourseActivity.OnCourseChangeListener?) {
        courseListener = listener
    }

    /**
     * Returns the empty view to the state set when it was built, then requests the same fixed page
     * again.
     */
    private fun retryLoad() {
        emptyView?.setState(3)
        presenter?.loadWords(page)
    }
}
