/*
 * Runs SentenceExamActivity and its result screen against the stub server's exams, answering each
 * kind of question through the real views: a choice row, tags dropped into blanks, and tags put in
 * order. open waits until the question counter has text, which shows the exam has loaded. page
 * reaches the shown fragment's view through the pager's FragmentStatePagerAdapter. tap clicks tags
 * by their text and idles 300 ms so each tag has flown to its place before the next. Scores are
 * read from the result views, and a later open of the same exam with newExam false must show the
 * stored result.
 */
package com.galbevel.newconcept.exam

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.ui.activity.SentenceExamActivity
import com.galbevel.newconcept.ui.activity.SentenceExamResultActivity
import com.galbevel.newconcept.widget.EmptyView
import com.galbevel.newconcept.widget.blank.SentenceBlankLayout
import com.galbevel.newconcept.widget.blank.TagLayout
import com.galbevel.newconcept.widget.blank.TagView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SentenceExamTest : ServerTest() {
    private fun open(id: Int, newExam: Boolean): SentenceExamActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SentenceExamActivity::class.java)
            .putExtra("id", id).putExtra("newExam", newExam)
        return Robolectric.buildActivity(SentenceExamActivity::class.java, intent).setup().get()
            .also { a -> waitFor { a.findViewById<TextView>(R.id.tv_count).text.isNotEmpty() } }
    }

    /**
     * Collects the text of every TextView under v, depth-first, in child order.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun page(a: Activity, pagerId: Int, position: Int? = null): View {
        val pager = a.findViewById<ViewPager>(pagerId)
        // Asks the adapter for the fragment at position, or the current one, and returns its view.
        // requireView throws if that fragment has no view.
        return (pager.adapter as FragmentStatePagerAdapter).getItem(position ?: pager.currentItem).requireView()
    }

    /** Taps the tags showing [words] in turn, each after the one before has flown to its place. */
    private fun tap(layout: TagLayout, vararg words: String) = words.forEach { word ->
        (0 until layout.childCount).map { layout.getChildAt(it) }.first { it is TagView && texts(it) == listOf(word) }.performClick()
        idle(300)
    }

    private fun next(a: Activity) = a.findViewById<View>(R.id.btn_next).performClick()

    /** Answers lesson 101's choice, blank and order questions, and submits. */
    private fun answer(a: SentenceExamActivity, choice: Int, blank: String, vararg order: String) {
        // Clicks the choice row at index choice on the first question, then moves to the blank
        // question and then to the order question before submitting.
        page(a, R.id.viewPager).findViewById<ViewGroup>(R.id.ll_exercise_content).getChildAt(choice).performClick()
        next(a)
        tap(blankLayout(a).tagLayout, blank)
        next(a)
        tap(page(a, R.id.viewPager).findViewById(R.id.tl_choices), *order)
        next(a)
    }

    /**
     * The blank question's SentenceBlankLayout, found inside its blankSelectView.
     */
    private fun blankLayout(a: Activity) =
        page(a, R.id.viewPager).findViewById<ViewGroup>(R.id.blankSelectView).findViewById<ViewGroup>(R.id.ll_exercise_content).getChildAt(0) as SentenceBlankLayout

    @Test
    fun eachKindIsAnsweredScoredAndKept() {
        val exam = open(101, true)
        assertEquals("1/3", text(exam, R.id.tv_count))
        // Choice 0, blank "in" and the right order give 2 of 3 correct. The expected text is 66%,
        // so 2/3 is cut down, not rounded up to 67.
        answer(exam, 0, "in", "Nice", "to", "meet", "you")
        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.bottomBarUnfinished).visibility)
        assertEquals("你的答对率是66%", text(exam, R.id.tv_correcttext))
        assertEquals("2", text(exam, R.id.tv_correct))
        assertEquals("1", text(exam, R.id.tv_correct_num))
        assertEquals(3, exam.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // Opening exam 101 again with newExam false must show the stored result instead of a new
        // exam.
        val again = open(101, false)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.bottomBarUnfinished).visibility)
        assertEquals("你的答对率是66%", text(again, R.id.tv_correcttext))
    }

    @Test
    fun reviewShowsWrongAnswersWrong() {
        val exam = open(101, true)
        // Choice 1, blank "from" and a swapped order give 1 of 3 correct, 33%. The tab colours
        // then mark only the blank question as right.
        answer(exam, 1, "from", "to", "Nice", "meet", "you")
        assertEquals("你的答对率是33%", text(exam, R.id.tv_correcttext))
        exam.findViewById<View>(R.id.tv_detail).performClick()
        val review = Robolectric.buildActivity(SentenceExamResultActivity::class.java, shadowOf(exam).nextStartedActivity).setup().get()
        val tabs = review.findViewById<ViewGroup>(R.id.tabStrip).getChildAt(0) as ViewGroup
        val right = review.resources.getColor(R.color.colorPrimary)
        val wrong = Color.parseColor("#ff6600")
        assertEquals(listOf(wrong, right, wrong), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).currentTextColor })

        val choices = page(review, R.id.examPager).findViewById<ViewGroup>(R.id.ll_exercise_content)
        val icons = (0 until choices.childCount).map { choices.getChildAt(it).findViewById<ImageView>(R.id.icon) }
        // The correct choice 0 shows ic_right and the chosen wrong choice 1 shows ic_error. Choice
        // 2, which was neither, has its icon hidden.
        assertEquals(listOf(R.drawable.ic_right, R.drawable.ic_error), icons.take(2).map { shadowOf(it.drawable).createdFromResId })
        assertEquals(View.GONE, icons[2].visibility)

        tabs.getChildAt(2).performClick()
        // The wait gives the pager time to settle on the order question.
        idle(500)
        val order = page(review, R.id.examPager).findViewById<View>(R.id.sortsLayout)
        assertEquals("正确答案: Nice to meet you", texts(order.findViewById(R.id.tv_exercise_right_answer))[0])
        assertEquals("你的答案: to Nice meet you", texts(order.findViewById(R.id.tv_exercise_your_answer))[0])
        val answer = order.findViewById<TagLayout>(R.id.tl_answer)
        // Each answer tag's border comes from its first child. The two swapped words get the wrong
        // border, and "meet" and "you" get the right one.
        val borders = (0 until answer.childCount).map { shadowOf((answer.getChildAt(it) as ViewGroup).getChildAt(0).background).createdFromResId }
        assertEquals(listOf(R.drawable.answer_wrong_border, R.drawable.answer_wrong_border, R.drawable.answer_right_border, R.drawable.answer_right_border), borders)
    }

    @Test
    fun blanksAndOrderCountInOrderAndGiveTagsBack() {
        val exam = open(102, true)
        val blanks = blankLayout(exam)
        // With only one of the two blanks filled, next keeps the exam on question 1.
        tap(blanks.tagLayout, "o'clock")
        next(exam)
        assertEquals("1/2", text(exam, R.id.tv_count))
        tap(blanks.tagLayout, "at")
        // The blanks are the segments of type 1, and they take tags in tap order.
        val filled = blanks.question.segments.filter { it.type == 1 }
        assertEquals(listOf("o'clock", "at"), filled.map { it.text })
        val button = { shadowOf(exam.findViewById<View>(R.id.btn_next).background).createdFromResId }
        assertEquals(R.drawable.selector_bottombar_btn_answered, button())
        for (segment in filled) {
            // An ACTION_UP at a filled blank's centre is enough to give its tag back to the tag
            // layout.
            blanks.blankTextView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, segment.bounds.centerX(), segment.bounds.centerY(), 0))
            idle(300)
            // Taking a tag out leaves the question unanswered, and the next button shows it
            assertEquals(R.drawable.selector_bottombar_btn_notanswered, button())
        }
        // Refilling in the other order puts "at" first, so a blank's content follows the tap
        // order.
        tap(blanks.tagLayout, "at", "o'clock")
        assertEquals(listOf("at", "o'clock"), filled.map { it.text })
        next(exam)
        assertEquals("2/2", text(exam, R.id.tv_count))
        val order = page(exam, R.id.viewPager)
        tap(order.findViewById(R.id.tl_choices), "When", "does", "leave?", "it")
        // Tapping "leave?" in the answer gives it back, and tapping it in the choices again adds
        // it at the end. The empty texts are dropped before comparing.
        tap(order.findViewById(R.id.tl_answer), "leave?")
        tap(order.findViewById(R.id.tl_choices), "leave?")
        assertEquals(listOf("When", "does", "it", "leave?"), texts(order.findViewById(R.id.tl_answer)).filter { it.isNotEmpty() })
        next(exam)
        // Both answers are now right, so the result is 100%.
        assertEquals("你的答对率是100%", text(exam, R.id.tv_correcttext))
    }

    @Test
    fun emptyViewWrapsATargetInAnOrdinaryLayoutInItsPlace() {
        val column = LinearLayout(RuntimeEnvironment.getApplication())
        val views = (0 until 3).map { TextView(column.context).also(column::addView) }
        // attachTo puts a FrameLayout at the target's own index in its parent and moves the target
        // into it as its first child.
        EmptyView(column.context).attachTo(views[1])
        val wrapper = column.getChildAt(1) as FrameLayout
        assertEquals(listOf(views[0], wrapper, views[2]), (0 until column.childCount).map { column.getChildAt(it) })
        assertEquals(views[1], wrapper.getChildAt(0))
    }

    @Test
    fun aServerErrorShowsTheErrorStateWithoutTheBottomBar() {
        // Exam 9999 is requested, and the test waits for EmptyView state 4. The finished bottom
        // bar must then stay gone.
        val intent = Intent(RuntimeEnvironment.getApplication(), SentenceExamActivity::class.java).putExtra("id", 9999).putExtra("newExam", true)
        val exam = Robolectric.buildActivity(SentenceExamActivity::class.java, intent).setup().get()
        waitFor { exam.emptyView!!.currentState == 4 }
        assertEquals(View.GONE, exam.findViewById<View>(R.id.bottomBarFinished).visibility)
    }
}
