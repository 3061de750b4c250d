/*
 * Exercises the word exam screen end to end under Robolectric, against the test server that
 * ServerTest supplies. An exam is opened either directly by lesson id or by clicking through the
 * lesson screen's practice page and then launching the intent that click records. Helpers wait for
 * the question pager to fill and reach the shown question's choice list through the pager's
 * adapter. Answers are given as choice indexes, one per question in order, with the next button
 * pressed after each; on the last question that button submits. The tests then read the result
 * panel, open the per-question review, retry, and check the error state and the request a retry
 * sends.
 */
package com.galbevel.newconcept.exam

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import audio.AudioPlayer
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.ui.activity.WordExamActivity
import com.galbevel.newconcept.ui.activity.WordExamResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WordExamTest : ServerTest() {
    /**
     * Starts the exam for the lesson with newExam set to true and returns only after pager(it) has
     * seen at least one page, so callers can read questions at once.
     */
    private fun open(id: Int) = (start(Intent(RuntimeEnvironment.getApplication(), WordExamActivity::class.java)
        .putExtra("id", id).putExtra("newExam", true)) as WordExamActivity).also { pager(it) }

    /**
     * Takes the activity class from the intent's component name, so it can launch intents captured
     * with nextStartedActivity as well as hand-built ones; setup() carries the activity through
     * create, start and resume before get() returns it.
     */
    private fun start(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * An adapter that is still null counts as zero pages, so the wait also covers the time before
     * the pager gets its adapter.
     */
    private fun pager(a: WordExamActivity) = a.findViewById<ViewPager>(R.id.exam_pager).also { p -> waitFor { (p.adapter?.count ?: 0) > 0 } }

    /** The choices of the question shown. */
    private fun choices(a: WordExamActivity): RecyclerView {
        // requireView throws if the fragment that getItem returns for the current index has no
        // view yet, so this depends on the adapter handing back the page that is on screen.
        val p = pager(a)
        return (p.adapter as FragmentStatePagerAdapter).getItem(p.currentItem).requireView().findViewById(R.id.list_choice)
    }

    /** Picks the choice at each index in turn, going on after each, and submits. */
    private fun answer(a: WordExamActivity, vararg picks: Int) = picks.forEach {
        // The index counts among the list's laid-out children: 0 is the first choice, 3 the
        // fourth.
        choices(a).getChildAt(it).performClick()
        // The same button moves on and, on the last question, submits, so n picks pass over n
        // questions.
        a.findViewById<View>(R.id.exam_next).performClick()
    }

    @Test
    fun examFromThePracticePageIsScoredAndKeptForTheLesson() {
        // Fetches the first page of book 1's lessons (arguments 1, 1, 10) straight from the API,
        // so CourseActivity receives the same list the app would.
        val client: ApiClient.Companion = ApiClient.Companion
        val lessons = client.getInstance().service.getBookCourses(1, 1, 10).execute().body()!!.data!!
        // The controller is kept rather than the activity so the test can pause and resume the
        // lesson screen later.
        val course = Robolectric.buildActivity(CourseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseActivity::class.java)
            .putExtra("index", 0).putExtra("courses", ArrayList(lessons) as java.io.Serializable).putExtra("courseCount", 12)
            .putExtra("bookCover", "files/img/book-1.png").putExtra("bookName", "第一册").putExtra("bookId", 1)).setup()
        // Fragment index 2 is the practice page; the same view object is read again after the
        // resume below.
        val practice = course.get().fragments[2].requireView()
        practice.findViewById<View>(R.id.tv_exam_1).performClick()
        // The practice button's click is only recorded here; the intent is taken from the lesson
        // screen's shadow and launched by hand.
        val exam = start(shadowOf(course.get()).nextStartedActivity) as WordExamActivity
        assertEquals(3, pager(exam).adapter!!.count)
        registerMedia()
        // The audio button is looked up in the choice list's parent, the page around the list, and
        // must start the word's own recording.
        choices(exam).let { (it.parent as View).findViewById<View>(R.id.button_audio).performClick() }
        waitFor { AudioPlayer.instance.isPlaying() }
        assertTrue(AudioPlayer.instance.currentUrl()!!.endsWith("files/audio/word-friend-en.mp3"))
        // The exam's right answers are B, A and D (see the review test), so picks 1, 0, 0 get two
        // right and one wrong.
        answer(exam, 1, 0, 0)
        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.exam_result_layout).visibility)
        // Two right of three gives 66% and not 67%, so the rate is cut down to a whole percent
        // rather than rounded.
        assertEquals("你的答对率是66%", text(exam, R.id.result_rate))
        assertEquals("2", text(exam, R.id.result_right_count))
        assertEquals("1", text(exam, R.id.result_wrong_count))
        // The result grid has one cell per question.
        assertEquals(3, exam.findViewById<RecyclerView>(R.id.result_recycler).adapter!!.itemCount)

        // Pausing and resuming the lesson screen is what the test relies on to make the practice
        // page show the stored result.
        course.pause().resume()
        // The practice label shows the same 66%, and the exam button now reads "重新练习" (practise
        // again).
        assertEquals("答对率：66%", practice.findViewById<TextView>(R.id.tv_yield_1).text.toString())
        assertEquals("重新练习", practice.findViewById<TextView>(R.id.tv_exam_1).text.toString())
        // 600 ms of real time pass before the result area is clicked, as before each practice-page
        // click in the lesson screen's tests.
        SystemClock.sleep(600)
        // The result area starts the exam with newExam false, so the new screen goes straight to
        // the stored result with its 66% and no questions are answered.
        practice.findViewById<View>(R.id.lay_result_1).performClick()
        val again = start(shadowOf(course.get()).nextStartedActivity) as WordExamActivity
        waitFor { again.findViewById<View>(R.id.exam_result_layout).visibility == View.VISIBLE }
        assertEquals("你的答对率是66%", text(again, R.id.result_rate))
    }

    @Test
    fun reviewMarksTheRightAndTheChosenAnswers() {
        val exam = open(101)
        answer(exam, 1, 0, 0)
        // The grid is measured and laid out at 320 by 400 pixels by hand so it has child views;
        // without that, getChildAt(2) would have nothing to return.
        val grid = exam.findViewById<RecyclerView>(R.id.result_recycler)
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 320, 400)
        // Cell 2 is the third question, the one answered wrong.
        grid.getChildAt(2).performClick()
        val review = start(shadowOf(exam).nextStartedActivity) as WordExamResultActivity
        // The tab views are the children of the first child of R.id.m, one TextView per question,
        // compared by colour below.
        val tabs = review.findViewById<ViewGroup>(R.id.m).getChildAt(0) as ViewGroup
        val colors = (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).currentTextColor }
        val right = review.resources.getColor(R.color.colorPrimary)
        // Questions 1 and 2 were right and keep colorPrimary; question 3, answered wrong, is drawn
        // in #ff6600.
        assertEquals(listOf(right, right, Color.parseColor("#ff6600")), colors)
        val pager = review.findViewById<ViewPager>(R.id.n)
        // The review opens on the page of the clicked cell, index 2.
        assertEquals(2, pager.currentItem)
        val page = (pager.adapter as FragmentStatePagerAdapter).getItem(2).requireView()
        assertEquals("v. 遇见", page.findViewById<TextView>(R.id.exam_word).text.toString())
        // Choice indexes map to letters from A: the picked index 0 shows as A, and the correct
        // fourth choice shows as D.
        assertEquals("正确答案: D", page.findViewById<TextView>(R.id.correct_answer).text.toString())
        assertEquals("你的答案: A", page.findViewById<TextView>(R.id.my_answer).text.toString())
        // Clicking the first tab moves to page 0, whose correct-answer line also names the word,
        // as in "B（friend）".
        tabs.getChildAt(0).performClick()
        val first = (pager.adapter as FragmentStatePagerAdapter).getItem(0).requireView()
        assertEquals("正确答案: B（friend）", first.findViewById<TextView>(R.id.correct_answer).text.toString())
    }

    @Test
    fun nextWaitsForAnAnswerAndANewExamStartsFresh() {
        val exam = open(101)
        val next = exam.findViewById<TextView>(R.id.exam_next)
        // With no choice picked, next does nothing and the progress stays at 1/3.
        next.performClick()
        assertEquals("1/3", text(exam, R.id.exam_progress))
        // A second click on the same choice takes the pick away again, so the next press below
        // still leaves the exam on question 1.
        choices(exam).getChildAt(1).performClick()
        choices(exam).getChildAt(1).performClick()
        next.performClick()
        assertEquals("1/3", text(exam, R.id.exam_progress))
        // Picks 1 and 0 answer questions 1 and 2 correctly and land on question 3.
        answer(exam, 1, 0)
        assertEquals("3/3", text(exam, R.id.exam_progress))
        // Choice 3 (D) is question 3's right answer; once it is picked, the next button's label
        // turns to "提交练习" (submit).
        choices(exam).getChildAt(3).performClick()
        assertEquals("提交练习", next.text.toString())
        // Previous returns to question 2 with its answer kept, so one next comes back to 3/3 and
        // the second submits with all three right, giving 100%.
        exam.findViewById<View>(R.id.exam_previous).performClick()
        assertEquals("2/3", text(exam, R.id.exam_progress))
        next.performClick()
        next.performClick()
        assertEquals("你的答对率是100%", text(exam, R.id.result_rate))

        // Retry hides the result and restarts at question 1 with the picks cleared: next alone
        // doesn't advance, and choice 1 is drawn again with bg_exam_normal.
        exam.findViewById<View>(R.id.result_retry).performClick()
        waitFor { exam.findViewById<View>(R.id.exam_result_layout).visibility == View.GONE }
        assertEquals("1/3", text(exam, R.id.exam_progress))
        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.exam_bottom_layout).visibility)
        next.performClick()
        assertEquals("1/3", text(exam, R.id.exam_progress))
        assertEquals(R.drawable.bg_exam_normal, shadowOf(choices(exam).getChildAt(1).background).createdFromResId)
    }

    @Test
    fun aServerErrorShowsTheErrorStateAndRetryLoadsAgain() {
        // The exam is started without pager(), since no pages are expected for lesson 9999.
        val exam = start(Intent(RuntimeEnvironment.getApplication(), WordExamActivity::class.java).putExtra("id", 9999).putExtra("newExam", true)) as WordExamActivity
        // The empty view reaches state 4 once the request for this lesson has finished, while the
        // bottom bar stays hidden.
        waitFor { exam.emptyView!!.currentState == 4 }
        assertEquals(View.GONE, exam.findViewById<View>(R.id.exam_bottom_layout).visibility)
        // Clearing the recorded request means the checks below can only match the request sent by
        // the retry.
        server.lastRequest = emptyMap()
        exam.emptyView!!.findViewById<View>(R.id.ve_retry).performClick()
        // Retry switches the empty view to state 3 at once, before the new request ends and the
        // view returns to state 4.
        assertEquals(3, exam.emptyView!!.currentState)
        waitFor { exam.emptyView!!.currentState == 4 }
        assertEquals("api/exam/word", server.lastRequest["path"])
        // The lesson id goes out as the lesson_id parameter and is recorded as the string "9999".
        assertEquals("9999", server.lastRequest["lesson_id"])
    }
}
