/*
 * Drives CorrectActivity against the stub server and checks the correction reports it posts, read
 * back from server.posts. In the first case the screen gets only a bookId, and a lesson must be
 * picked from a dialog that fills once the book's lessons load. In the second it also gets a
 * course, and that lesson is already chosen. Taps go through dispatchTouchEvent, so a submit
 * button that is not clickable ignores them, unlike performClick.
 */
package com.galbevel.newconcept.correct

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.ui.activity.CorrectActivity
import com.galbevel.newconcept.ui.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CorrectActivityTest : ServerTest() {
    private val client: ApiClient.Companion = ApiClient.Companion
    private lateinit var activity: CorrectActivity

    private fun open(intent: Intent): CorrectActivity {
        activity = Robolectric.buildActivity(CorrectActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), CorrectActivity::class.java)).setup().get()
        return activity
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that is not clickable. */
    private fun tap(id: Int) {
        val view = activity.findViewById<View>(id)
        // A down and an up 50 ms apart at (1,1), inside the view. The looper is then idled so the
        // click's handlers have run before tap returns.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The last post counts only if its path is the correction endpoint; otherwise, or with no
     * posts, this returns null.
     */
    private fun submitted(): Map<String, String>? = server.posts.lastOrNull()?.takeIf { it["path"] == "api/correction/info" }

    @Test
    fun fromTheBookScreenALessonIsPickedAndTheReportSubmittedOnceThereIsText() {
        // Clears the shared server's posts so none from earlier tests can match.
        server.posts.clear()
        open(Intent().putExtra("bookId", 1))
        var picker: AlertDialog? = null
        // The lessons load asynchronously. Each attempt opens the picker and dismisses it unless
        // it already holds all 12 lessons, so dialogs do not pile up across retries.
        waitFor {
            tap(R.id.lessonPicker)
            picker = ShadowDialog.getLatestDialog() as AlertDialog
            (picker!!.listView.adapter.count == 12).also { if (!it) picker!!.dismiss() }
        }
        // Item 2 is shown as "Lesson 3~4" and is later posted as lesson_id 103.
        picker!!.listView.performItemClick(null, 2, 2)
        assertEquals("Lesson 3~4", activity.findViewById<TextView>(R.id.lessonLabel).text)

        // With no text entered, the submit button is not clickable, so the tap posts nothing.
        tap(R.id.submitButton)
        assertFalse(activity.findViewById<View>(R.id.submitButton).isClickable)
        assertEquals(null, submitted())

        // After choosing the text tab and entering text, submitting posts the content with that
        // tab's prefix. It shows a success toast and closes the screen.
        tap(R.id.textTab)
        activity.findViewById<EditText>(R.id.answerInput).setText("typo")
        tap(R.id.submitButton)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("纠错内容提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals("文本内容:typo", submitted()!!["content"])
        assertEquals("103", submitted()!!["lesson_id"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fromTheLessonToolbarItsLessonIsChosenAlready() {
        // The course is entry 1 of getBookCourses(2, 1, 10). Passing it fixes the label as "Lesson
        // 2" and hides the picker icon.
        val course = client.getInstance().service.getBookCourses(2, 1, 10).execute().body()!!.data!![1]
        open(Intent().putExtra("bookId", 2).putExtra("course", course))
        assertEquals("Lesson 2", activity.findViewById<TextView>(R.id.lessonLabel).text)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.iconView).visibility)
        activity.findViewById<EditText>(R.id.answerInput).setText("wrong audio")
        // With no tab tapped, the content is posted with a prefix other than the text tab's. The
        // lesson_id is 202.
        tap(R.id.submitButton)
        waitFor { submitted()?.get("content") == "音频内容:wrong audio" }
        assertEquals("202", submitted()!!["lesson_id"])
    }

    @Test
    fun theFeedbackLinkOpensFeedbackInstead() {
        open(Intent().putExtra("bookId", 1))
        tap(R.id.feedbackButton)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
