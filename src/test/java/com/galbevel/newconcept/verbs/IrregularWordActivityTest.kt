/*
 * Drives IrregularWordActivity under Robolectric against the test server that ServerTest supplies,
 * finding its RecyclerView by walking the view tree. One test checks that the three group rows
 * load. It then opens the third group to its verbs, and clicking the past-tense box plays that
 * word's audio for the accent set on App and recolours the word. The other test removes
 * irregular_words from the server so the load fails, then restores the data and presses retry.
 */
package com.galbevel.newconcept.verbs

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.ui.activity.IrregularWordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IrregularWordActivityTest : ServerTest() {
    /**
     * Set by open(); the error test reads emptyView from it.
     */
    private lateinit var activity: IrregularWordActivity

    /** Started as the book card's irregular-verb button does: no extras. */
    private fun open(): RecyclerView {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        activity = Robolectric.buildActivity(IrregularWordActivity::class.java).setup().get()
        // The first RecyclerView in pre-order under the content root, since views lists parents
        // before their children.
        return views(activity.findViewById(android.R.id.content)).filterIsInstance<RecyclerView>().first()
    }

    /**
     * Pre-order walk: v first, then each child's subtree in child order; a view that isn't a
     * ViewGroup gives just itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Texts come in the same pre-order, which is the order the assertions list them in.
     */
    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun groupsAreListedAndOneOpensToItsVerbsInTheChosenAccentWithAudio() {
        registerMedia()
        AudioPlayer.instance.release()
        // The URL asserted at the end, ending in -am.mp3, is the one this test expects for
        // audioType 1.
        App.audioType = 1
        val list = open()
        // Loading is asynchronous, so the test waits until the adapter reports at least one row.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        idle(20)
        // Three groups with a title and a description each, so six texts.
        assertEquals(listOf("AAA 型", "原形、过去式、过去分词相同", "ABB 型", "过去式与过去分词相同", "ABC 型", "三种形式各不相同"), texts(list))

        // Position 2 is the third group, ABC 型, whose verbs include go, went and gone.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle(20)
        val verbs = texts(list.findViewHolderForAdapterPosition(2)!!.itemView)
        // Indices 3 until 12 cover the go/went/gone entry with its phonetics, labels and meaning;
        // the first three texts of the opened row come before it.
        assertEquals(listOf("go", "[ɡoʊ]", "过去式:", "went", "[wɛnt]", "过去分词:", "gone", "[ɡɔn]", "v. 去"), verbs.subList(3, 12))

        // Searches the whole list and takes the first TextView whose text is exactly went.
        val went = views(list).filterIsInstance<TextView>().first { it.text == "went" }
        (went.parent.parent as View).performClick() // the past tense's box
        idle(100)
        // The URL is built from the test server's base URL, so the audio was requested from that
        // server.
        assertEquals(server.baseUrl() + "files/audio/word-went-am.mp3", AudioPlayer.instance.currentUrl())
        assertTrue(AudioPlayer.instance.isPlaying())
        assertEquals(Color.parseColor("#1CB0F6"), went.currentTextColor)
    }

    @Test
    fun serverErrorShowsTheErrorStateAndRetryLoadsAgain() {
        // remove returns the stored value; it is kept so that both the retry and the finally block
        // can put it back.
        val verbs = server.data().remove("irregular_words")
        try {
            val list = open()
            // With irregular_words gone, the load fails, and the test waits for emptyView's state
            // to become 4.
            waitFor { activity.emptyView!!.state == 4 }
            // Restored before the retry, so the second request finds the data.
            server.data().add("irregular_words", verbs)
            activity.findViewById<View>(R.id.ve_retry).performClick()
            // The retried load ends with the same three group rows as in the first test.
            waitFor { (list.adapter?.itemCount ?: 0) == 3 }
            assertEquals(2, activity.emptyView!!.state)
        } finally {
            // Runs whether or not the assertions pass, so the data is back in place however this
            // test ends.
            server.data().add("irregular_words", verbs)
        }
    }
}
