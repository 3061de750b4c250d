/*
 * Opens AllWordActivity for book 2 and checks that its list shows each lesson header followed by
 * that lesson's words. Each word row gives the word, its phonetic and its meaning. The test waits
 * for the adapter to fill and lays the RecyclerView out by hand so its rows exist as child views.
 * It then flattens each child's visible text views into a list of strings and compares the whole
 * result at once.
 */
package com.galbevel.newconcept.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.ui.activity.AllWordActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AllWordActivityTest : ServerTest() {
    @Test
    fun listsABooksWordsLessonByLesson() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AllWordActivity::class.java).putExtra("bookId", 2)
        val activity = Robolectric.buildActivity(AllWordActivity::class.java, intent).setup().get()
        // The list is taken as the first child of the first child of the content root, so a change
        // in the layout's nesting breaks this cast.
        val list = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        waitFor { list.adapter!!.itemCount > 0 }
        // Robolectric does no layout pass here, so the test measures at 1080 by 5000 px and lays
        // the list out; that way all seven rows are bound as children that getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        assertEquals(listOf(listOf("Lesson 1"), listOf("quiet", "[ˈkwaɪət]", "adj. 安静的"), listOf("evening", "[ˈiːvnɪŋ]", "n. 傍晚"),
            listOf("sea", "[siː]", "n. 大海"), listOf("Lesson 2"), listOf("bridge", "[brɪdʒ]", "n. 桥"), listOf("narrow", "[ˈnærəʊ]", "adj. 狭窄的")),
            (0 until list.adapter!!.itemCount).map { texts(list.getChildAt(it)) })
    }

    /**
     * Collects visible TextView texts depth first, so a row with hidden fields yields only what is
     * shown, and any other view gives nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
