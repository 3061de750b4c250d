package com.galbevel.newconcept.search

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.ui.activity.CorrectActivity
import com.galbevel.newconcept.ui.activity.IrregularWordActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IrregularWordActivityTest : ServerTest() {
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun explore() {
        registerMedia()
        val activity = Robolectric.buildActivity(IrregularWordActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        var list: RecyclerView? = null
        fun find(v: View) { if (v is RecyclerView && list == null) list = v; if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
        find(content)
        waitFor { (list!!.adapter?.itemCount ?: 0) > 0 }
        idle(50)
        println("groups " + list!!.adapter!!.itemCount + " " + texts(list!!))
        list!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle(50)
        val group = list!!.findViewHolderForAdapterPosition(2)!!.itemView as ViewGroup
        println("opened " + texts(group))
        val sub = group.getChildAt(1) as RecyclerView
        println("sub visible " + (sub.visibility == View.VISIBLE) + " count " + sub.adapter?.itemCount + " children " + sub.childCount)
        val row = sub.findViewHolderForAdapterPosition(0)?.itemView as? ViewGroup
        println("row " + row?.let { texts(it) })
        // tap the past tense
        (row!!.getChildAt(1)).performClick()
        idle(50)
        println("audio " + AudioPlayer.instance.currentUrl() + " playing " + AudioPlayer.instance.isPlaying())
    }

    @Test
    fun exploreCorrect() {
        val activity = Robolectric.buildActivity(CorrectActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CorrectActivity::class.java).putExtra("bookId", 1)).setup().get()
        val submit = activity.findViewById<TextView>(R.id.submitButton)
        println("submit clickable at start " + submit.isClickable)
        Thread.sleep(500); waitFor { true }
        activity.findViewById<View>(R.id.lessonPicker).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        println("picker items " + picker.listView.adapter.count + " " + picker.listView.adapter.getItem(0))
        picker.listView.performItemClick(null, 2, 2)
        println("label " + activity.findViewById<TextView>(R.id.lessonLabel).text + " clickable " + submit.isClickable)
        activity.findViewById<EditText>(R.id.answerInput).setText("typo")
        println("clickable after text " + submit.isClickable)
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        println("toast " + ShadowToast.getTextOfLatestToast() + " post " + server.posts.last() + " finishing " + activity.isFinishing)
    }
}
