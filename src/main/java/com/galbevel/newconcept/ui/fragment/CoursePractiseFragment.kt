/*
 * Shows the practice panel for one lesson: entries that open the word and sentence exams, previous
 * and next controls, and the accuracy of any finished exam of each kind. The host pushes a lesson
 * in through bindCourse, which stores course, index and count, recolours the navigation controls
 * and reads both cached exam results on the IO scheduler, handing them to updateWordState and
 * updateSentenceState on the main thread. Because bindCourse can run before the view exists, the
 * stored fields are replayed in onViewCreated and carried across recreation in the saved-state
 * bundle. Navigation taps go to the listener given to setCourseListener, and refreshResults
 * re-reads both caches synchronously.
 */
package com.galbevel.newconcept.ui.fragment

import presenter.BasePresenter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.bean.PhoneticExamEntity
import com.galbevel.newconcept.bean.SentenceExamEntity
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.ui.activity.SentenceExamActivity
import com.galbevel.newconcept.ui.activity.WordExamActivity
import com.umeng.analytics.MobclickAgent
import util.ClickUtils
import util.ExamCacheKeys
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import org.jetbrains.anko.textColor
import storage.ExamStorage

/**
 * Holds no presenter logic of its own; the base class is satisfied with a plain BasePresenter, and
 * all lesson state lives in the three course fields.
 */
class CoursePractiseFragment : BaseFragment<Any, BasePresenter<Any>>() {
    private var wordPractiseButton: TextView? = null
    private var sentencePractiseButton: TextView? = null
    private var prevButton: TextView? = null
    private var nextButton: TextView? = null
    private var wordResultLayout: LinearLayout? = null
    private var sentenceResultLayout: LinearLayout? = null
    private var wordAccuracyText: TextView? = null
    private var sentenceAccuracyText: TextView? = null

    private var course: CourseBean? = null
    private var courseIndex: Int = 0
    private var courseCount: Int = 0
    private var courseListener: CourseActivity.OnCourseChangeListener? = null

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    /**
     * Restores what onSaveInstanceState wrote; the current field values serve as defaults, so a
     * fresh instance keeps index and count at 0 and course stays null until bindCourse runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("course") != null) {
                // The null check before the cast matters because onSaveInstanceState writes course
                // even when it is still null.
                course = savedInstanceState.getSerializable("course") as CourseBean
            }
            courseIndex = savedInstanceState.getInt("courseIndex", courseIndex)
            courseCount = savedInstanceState.getInt("courseCount", courseCount)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_course_practise, null)
        wordPractiseButton = view.findViewById(R.id.tv_exam_1)
        sentencePractiseButton = view.findViewById(R.id.tv_exam_2)
        prevButton = view.findViewById(R.id.tv_prev_2)
        nextButton = view.findViewById(R.id.tv_next_2)
        wordResultLayout = view.findViewById(R.id.lay_result_1)
        sentenceResultLayout = view.findViewById(R.id.lay_result_2)
        wordAccuracyText = view.findViewById(R.id.tv_yield_1)
        sentenceAccuracyText = view.findViewById(R.id.tv_yield_2)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("course", course)
        outState.putInt("courseIndex", courseIndex)
        outState.putInt("courseCount", courseCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the result row opens the word exam without the newExam extra, while the practise
        // button below passes newExam = true; both drop the tap when ClickUtils.isFastClick()
        // reports one.
        wordResultLayout?.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            val intent = Intent(activity, WordExamActivity::class.java)
            intent.putExtra("id", course?.id)
            startActivity(intent)

            // Row and button log the same "practiceWord" event with the same payload, so analytics
            // cannot tell the two entry points apart; the sentence entries do the same with
            // "practiceText".
            val event: MutableMap<String, String> = HashMap()
            event["event"] = "click"
            MobclickAgent.onEvent(activity, "practiceWord", event)
        }
        wordPractiseButton?.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            val intent = Intent(activity, WordExamActivity::class.java)
            intent.putExtra("id", course?.id)
            intent.putExtra("newExam", true)
            startActivity(intent)

            val event: MutableMap<String, String> = HashMap()
            event["event"] = "click"
            MobclickAgent.onEvent(activity, "practiceWord", event)
        }
        sentenceResultLayout?.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            val intent = Intent(activity, SentenceExamActivity::class.java)
            intent.putExtra("id", course?.id)
            startActivity(intent)

            val event: MutableMap<String, String> = HashMap()
            event["event"] = "click"
            MobclickAgent.onEvent(activity, "practiceText", event)
        }
        sentencePractiseButton?.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            val intent = Intent(activity, SentenceExamActivity::class.java)
            intent.putExtra("id", course?.id)
            intent.putExtra("newExam", true)
            startActivity(intent)

            val event: MutableMap<String, String> = HashMap()
            event["event"] = "click"
            MobclickAgent.onEvent(activity, "practiceText", event)
        }
        // Navigation is only forwarded; needToast = true has the switch to a loaded lesson
        // announced.
        prevButton?.setOnClickListener {
            courseListener?.onPrevious(remote = false, needToast = true)
        }
        nextButton?.setOnClickListener {
            courseListener?.onNext(remote = false, needToast = true)
        }

        // Replays a lesson that bindCourse stored before the view existed, so the colours and
        // results are applied once the views are found.
        course?.let { bindCourse(it, courseIndex, courseCount) }
    }

    /**
     * Expects course and its id to be non-null when the fragment is added, since both cache keys
     * are built from course!!.id!!.
     */
    fun bindCourse(course: CourseBean?, courseIndex: Int, courseCount: Int) {
        this.course = course
        this.courseIndex = courseIndex
        this.courseCount = courseCount
        // The fields are stored before this check so that a call made while detached is not lost;
        // onViewCreated or onSaveInstanceState picks them up later.
        if (!isAdded) return

        if (prevButton != null) {
            // For example, with courseCount 5, index 0 gives previous base_gray_1 and next
            // base_gray_5, while index 4 gives next base_gray_1; with courseCount 1 both controls
            // get base_gray_1.
            if (courseIndex == 0) {
                prevButton!!.textColor = resources.getColor(R.color.base_gray_1)
            } else {
                prevButton!!.textColor = resources.getColor(R.color.base_gray_5)
            }
        }
        if (nextButton != null) {
            if (courseIndex == courseCount - 1) {
                nextButton!!.textColor = resources.getColor(R.color.base_gray_1)
            } else {
                nextButton!!.textColor = resources.getColor(R.color.base_gray_5)
            }
        }

        //背词
        Observable.create<Serializable> { emitter ->
            emitter.onNext(ExamStorage.getInstance().load(ExamCacheKeys.wordExamKey(activity, course!!.id!!)))
            // If load returns null, RxJava 2 turns the null onNext into an error, so the error
            // handler passes null and the word section falls back to its unpractised state; the
            // sentence load below behaves the same way.
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> updateWordState(result) }, { updateWordState(null) }) {
            }

        //句子
        Observable.create<Serializable> { emitter ->
            emitter.onNext(ExamStorage.getInstance().load(ExamCacheKeys.sentenceExamKey(activity, course!!.id!!)))
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> updateSentenceState(result) }, { updateSentenceState(null) }) {
            }
    }

    /**
     * A null listener makes the previous and next controls do nothing.
     */
    fun setCourseListener(listener: CourseActivity.OnCourseChangeListener?) {
        this.courseListener = listener
    }

    fun refreshResults() {
        // Returns early because the cache keys need both the course id and the activity.
        if (course == null || activity == null) {
            return
        }
        // 刷新背词结果
        if (ExamStorage.getInstance().load(ExamCacheKeys.wordExamKey(activity, course!!.id!!)) != null) {
            val wordResult = ExamStorage.getInstance().load(ExamCacheKeys.wordExamKey(activity, course!!.id!!))
            updateWordState(wordResult)
        }
        // 刷新句子结果
        if (ExamStorage.getInstance().load(ExamCacheKeys.sentenceExamKey(activity, course!!.id!!)) != null) {
            val sentenceResult = ExamStorage.getInstance().load(ExamCacheKeys.sentenceExamKey(activity, course!!.id!!))
            updateSentenceState(sentenceResult)
        }
    }

    /**
     * Shows the accuracy row and the retry label only when every stored word answer is answered; a
     * null, empty or partly answered list hides the row and restores the start label.
     */
    private fun updateWordState(result: Serializable?) {
        // 检查背词结果
        if (result != null && isPhoneticAllAnswered(result as List<PhoneticExamEntity>)) {
            // 有结果，显示结果
            if (result is List<*>) {
                wordResultLayout?.visibility = View.VISIBLE
                // 正确率计算和显示
                val accuracy = calculatePhoneticAccuracy(result)
                wordAccuracyText?.text = "答对率：$accuracy%"
                wordPractiseButton?.text = "重新练习"
            }
        } else {
            // 无结果，显示练习按钮
            wordResultLayout?.visibility = View.GONE
            wordPractiseButton?.text = "立即练习"
        }
    }

    private fun updateSentenceState(result: Serializable?) {
        // 检查句子结果
        if (result != null && isSentenceAllAnswered(result as List<SentenceExamEntity>)) {
            // 有结果，显示结果
            if (result is List<*>) {
                sentenceResultLayout?.visibility = View.VISIBLE
                // 正确率计算和显示
                val accuracy = calculateSentenceAccuracy(result)
                sentenceAccuracyText?.text = "答对率：$accuracy%"
                sentencePractiseButton?.text = "重新练习"
            }
        } else {
            // 无结果，显示练习按钮
            sentenceResultLayout?.visibility = View.GONE
            sentencePractiseButton?.text = "立即练习"
        }
    }

    /**
     * Returns false for an empty list, which also protects calculatePhoneticAccuracy from dividing
     * by a size of zero.
     */
    private fun isPhoneticAllAnswered(answers: List<PhoneticExamEntity>?): Boolean {
        if (answers == null || answers.isEmpty()) return false
        for (i in answers.indices) {
            val answer = answers.get(i)
            if (!answer.isAnswered) return false
        }
        return true
    }

    private fun isSentenceAllAnswered(answers: List<SentenceExamEntity>?): Boolean {
        if (answers == null || answers.isEmpty()) return false
        for (i in answers.indices) {
            val answer = answers.get(i)
            if (!answer.isAnswered) return false
        }
        return true
    }

    /**
     * Called only after isPhoneticAllAnswered has passed, so the list is non-empty; correctness is
     * read through each entity's a.
     */
    private fun calculatePhoneticAccuracy(entities: List<PhoneticExamEntity>): Int {
        var correctCount = 0
        for (entity in entities) {
            if (entity.a!!.isAnswerRight) correctCount++
        }
        // Integer division truncates, so 7 right out of 9 gives 700 / 9 = 77, not 78.
        return (correctCount * 100) / entities.size
    }

    private fun calculateSentenceAccuracy(entities: List<SentenceExamEntity>): Int {
        var correctCount = 0
        for (entity in entities) {
            if (entity.isAnswerRight) correctCount++
        }
        return (correctCount * 100) / entities.size
    }

    companion object {
        /**
         * Sets no arguments; the lesson reaches the fragment only through bindCourse or the
         * saved-state bundle.
         */
        fun newInstance(): CoursePractiseFragment {
            return CoursePractiseFragment()
        }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Called from onDestroyView so the map keeps no references into a destroyed view hierarchy.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
