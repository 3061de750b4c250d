/*
 * Drives SearchWordActivity end to end against the test server. It types a word and sends the
 * search action, then reads the result page and a dictionary platform's web page from the
 * activity's fragments. It also checks that search history is kept, replayed and deleted, and that
 * network errors recover through the retry button. open() stores the controller so that close()
 * can tear the activity down after each test. Helpers read views of fragment page 0 by default,
 * and searchAndWait returns only once the result title shows the searched word.
 */
package com.galbevel.newconcept.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import audio.AudioPlayer
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.ui.activity.SearchWordActivity
import manager.SearchHistoryManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SearchWordTest : ServerTest() {
    private lateinit var controller: ActivityController<SearchWordActivity>
    private val activity get() = controller.get()

    @Before
    fun freshHistory() {
        SearchHistoryManager.getInstance()?.close() // the store reads this test's preferences again
    }

    @After
    fun close() {
        // Skipped when the test already destroyed the activity, so the controller is not driven
        // through pause, stop and destroy twice.
        if (!activity.isDestroyed) controller.pause().stop().destroy()
    }

    private fun open(): SearchWordActivity {
        controller = Robolectric.buildActivity(SearchWordActivity::class.java).setup()
        return activity
    }

    private fun search(word: String) {
        activity.findViewById<TextView>(R.id.searchInput).setText(word)
        // Sending IME_ACTION_SEARCH through onEditorAction stands in for the keyboard's search
        // key; the activity must start the search from that action.
        activity.findViewById<TextView>(R.id.searchInput).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun page(n: Int): View = activity.fragments[n].requireView()
    private fun shown(id: Int, n: Int = 0) = page(n).findViewById<View>(id).isShown
    private fun text(id: Int) = page(0).findViewById<TextView>(id).text.toString()
    private fun count(id: Int) = page(0).findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    private fun searchAndWait(word: String) {
        search(word)
        // The fragment's view can be null before it is created, so the lookup uses safe calls and
        // does not match until the title shows the word.
        waitFor { activity.fragments[0].view?.findViewById<TextView>(R.id.word_title_tv)?.text.toString() == word }
    }

    private fun pager(): ViewPager = activity.findViewById(R.id.searchPager)

    private fun history(): RecyclerView = activity.findViewById<RecyclerView>(R.id.historyList).also {
        // measure(0, 0) passes UNSPECIFIED specs of size 0; the fixed 1080 by 1920 layout then
        // creates the row view holders that row() looks up.
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    /**
     * Throws if no view holder exists at that position after the layout.
     */
    private fun row(position: Int): View = history().findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun wordWithEverySectionThenOneWithFew() {
        registerMedia()
        open()
        searchAndWait("study")
        assertTrue(shown(R.id.word_title_tv))
        assertEquals("[ˈstʌdi]", text(R.id.asw_tv_phonetic_en))
        assertEquals("[ˈstʌdi]", text(R.id.asw_tv_phonetic))
        assertEquals("v. 学习；研究\r\nn. 书房；研究", text(R.id.search_translation_tv))
        assertEquals("过去式:studied,现在分词:studying,复数:studies", text(R.id.search_stem_tv))
        // Each pair names a section list of page 0 and the number of rows expected for "study".
        for ((list, size) in listOf(R.id.search_sentence_rv to 2, R.id.search_synonyms_rv to 2, R.id.search_actual_rv to 2,
                R.id.search_phrase_rv to 2, R.id.search_orgin_rv to 1)) {
            assertTrue(shown(list))
            assertEquals(size, count(list))
        }
        assertEquals("study", text(R.id.real_stem_tv))

        page(0).findViewById<View>(R.id.search_am_audio).performClick()
        waitFor { AudioPlayer.instance.isPlaying() }
        // The audio URL is the server base, then a path built from the word and the am accent.
        assertEquals(server.baseUrl() + "files/audio/word-study-am.mp3", AudioPlayer.instance.currentUrl())

        searchAndWait("book")
        // "book" has fewer sections: only the phrase list stays shown and the other four lists are
        // hidden.
        for (list in listOf(R.id.search_sentence_rv, R.id.search_synonyms_rv, R.id.search_actual_rv, R.id.search_orgin_rv)) {
            assertFalse(shown(list))
        }
        assertTrue(shown(R.id.search_phrase_rv))
        assertEquals("复数:books", text(R.id.search_stem_tv))

        // Closed while the word's audio plays: the audio stops with the screen.
        assertTrue(AudioPlayer.instance.isPlaying())
        controller.pause().stop().destroy()
        assertFalse(AudioPlayer.instance.isPlaying())
    }

    @Test
    fun unknownWordShowsNotFoundAndClearingGoesBackToHistory() {
        // History entries are stored as word#translation, and a row shows the two halves
        // separately.
        SearchHistoryManager.getInstance()!!.save("book#n. 书;v. 预订")
        open()
        // Typed and cleared before any search: the history stays.
        activity.findViewById<TextView>(R.id.searchInput).setText("b")
        activity.findViewById<TextView>(R.id.searchInput).setText("")
        assertTrue(activity.findViewById<View>(R.id.historyList).isShown)

        search("nosuchword")
        // An unknown word shows search_nornal_layout on page 0, while both the result view and the
        // history list are hidden.
        waitFor { activity.fragments[0].view?.findViewById<View>(R.id.search_nornal_layout)?.isShown == true }
        assertFalse(shown(R.id.search_view))
        assertFalse(activity.findViewById<View>(R.id.historyList).isShown)

        // The clear button empties the input and brings the history back in place of the pager.
        activity.findViewById<View>(R.id.clearButton).performClick()
        assertEquals("", activity.findViewById<TextView>(R.id.searchInput).text.toString())
        assertTrue(activity.findViewById<View>(R.id.historyList).isShown)
        assertFalse(activity.findViewById<View>(R.id.searchPager).isShown)
    }

    @Test
    fun historyKeptReplayedAndCleared() {
        open()
        searchAndWait("study")
        searchAndWait("book")
        // Destroying the activity and closing the store makes the next open read the history from
        // storage again, not from memory.
        controller.pause().stop().destroy()
        SearchHistoryManager.getInstance()?.close()

        open()
        // Rows are newest first: "book" was searched last and sits at row 0.
        assertEquals(2, history().adapter!!.itemCount)
        assertEquals("book", row(0).findViewById<TextView>(R.id.li_history_word).text.toString())
        assertEquals("n. 书;v. 预订", row(0).findViewById<TextView>(R.id.li_history_trans).text.toString())
        assertFalse(row(0).findViewById<View>(R.id.li_history_delete).isShown)

        row(1).performClick()
        waitFor { activity.fragments[0].view?.findViewById<TextView>(R.id.word_title_tv)?.text.toString() == "study" }
        assertEquals("study", activity.findViewById<TextView>(R.id.searchInput).text.toString())
        // Replaying "study" from its row moves it to the front, so the stored order becomes study,
        // then book.
        assertEquals(listOf("study", "book"), SearchHistoryManager.getInstance()!!.getHistory().map { it.substringBefore('#') })

        activity.findViewById<View>(R.id.clearButton).performClick()
        // After the clear button, one tap on a row's delete button is expected to leave no rows,
        // and reopening shows the empty history was kept.
        row(1).findViewById<View>(R.id.li_history_delete).performClick()
        assertEquals(0, history().adapter!!.itemCount)
        controller.pause().stop().destroy()
        open()
        assertEquals(0, history().adapter!!.itemCount)
    }

    @Test
    fun platformPageLoadedForTheWord() {
        open()
        searchAndWait("study")
        // Switching to page 1 is followed by a wait until its WebView has loaded a URL.
        pager().currentItem = 1
        val web = { activity.fragments[1].view?.findViewById<WebView>(R.id.appRequiredWebView) }
        waitFor { web()?.let { shadowOf(it).lastLoadedUrl } != null }
        // The first platform's page is the base, then dict/one/, the word and .html; tapping the
        // second platform row loads the dict/two/ page for the same word.
        assertEquals(server.baseUrl() + "dict/one/study.html", shadowOf(web()!!).lastLoadedUrl)
        assertTrue(web()!!.isShown)
        assertFalse(shown(R.id.loadingContainer, 1))

        val platforms = page(1).findViewById<RecyclerView>(R.id.platformRecyclerView)
        platforms.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { shadowOf(web()!!).lastLoadedUrl.endsWith("dict/two/study.html") }
    }

    @Test
    fun withoutTheServerTheNetworkErrorAndRetry() {
        open()
        // Inside withoutServer the search fails and the error layout shows; retry is pressed only
        // after the block, when the server answers again.
        withoutServer {
            search("study")
            waitFor { activity.fragments[0].view?.findViewById<View>(R.id.search_error_layout)?.isShown == true }
        }
        page(0).findViewById<View>(R.id.search_btn).performClick()
        waitFor { shown(R.id.word_title_tv) }
        assertFalse(shown(R.id.search_error_layout))

        // The platform page has its own error container and its own retry button with the id
        // search_btn, so both are looked up on page 1.
        withoutServer {
            pager().currentItem = 1
            waitFor { shown(R.id.networkErrorContainer, 1) }
        }
        page(1).findViewById<View>(R.id.search_btn).performClick()
        waitFor { shown(R.id.appRequiredWebView, 1) }
        assertFalse(shown(R.id.networkErrorContainer, 1))
    }
}
