/*
 * Checks the word quiz that WordTestActivity builds from the words of the lessons whose ids come
 * in the "courseIds" extra. Each test pages through the ViewPager one card at a time and idles the
 * main looper so the page's fragment has its view. It then reads the card's children by position:
 * child 0 is the hint, child 1 the content, and children 3 to 6 the choices. The hint text decides
 * the card's kind, and each kind is checked against the lessons' words fetched from the server.
 */
package com.galbevel.newconcept.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.ui.activity.WordTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WordTestActivityTest : ServerTest() {
    @Test
    fun quizOfTwoLessonsShowsACardAWordOfTheFourKinds() {
        val client: ApiClient.Companion = ApiClient.Companion
        // Maps each English word to its Chinese meaning over lessons 101 and 102, one page of up
        // to 100 words each; a duplicate word keeps its last meaning.
        val meanings = listOf(101, 102).flatMap { client.getInstance().service.getWords("$it", 1, 100).execute().body()!!.data!! }
            .associate { it.en_content!! to it.cn_content!! }
        val intent = Intent(RuntimeEnvironment.getApplication(), WordTestActivity::class.java)
            .putIntegerArrayListExtra("courseIds", arrayListOf(101, 102))
        val activity = Robolectric.buildActivity(WordTestActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        waitFor { pager.adapter != null }
        val title = activity.testLayout.titleView!!
        // The title counts cards as current/total, and the two lessons give seven cards.
        assertEquals("单词练习1/7", title.text.toString())

        val kinds = (0 until 7).map { page ->
            pager.currentItem = page
            // Idling runs the pending fragment work, so the page's fragment has a view before
            // requireView() is called.
            shadowOf(Looper.getMainLooper()).idle()
            val card = (pager.adapter as FragmentStatePagerAdapter).getItem(page).requireView() as ViewGroup
            val (hint, content) = (0..1).map { (card.getChildAt(it) as TextView).text.toString() }
            // Only visible choice views count, so the listening card, which shows no options,
            // yields an empty list.
            val choices = (3..6).map { card.getChildAt(it) as TextView }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
            // English-choice cards need four distinct lesson words, one with the shown meaning;
            // Chinese-choice cards need four distinct meanings including the content's. Spelling
            // cards fill the ____ blank with one choice to form a lesson word. An unmatched hint
            // passes here but then breaks the count check below.
            when (hint) {
                "请选择正确的英文释义" -> assertTrue(choices.toSet().size == 4 && meanings.keys.containsAll(choices) && choices.any { meanings[it] == content })
                "请选择正确的中文释义" -> assertTrue(choices.toSet().size == 4 && meanings.values.containsAll(choices) && meanings[content] in choices)
                "请选择正确的单词空缺字母" -> assertTrue(choices.toSet().size == 4 && choices.any { content.replace("____", it) in meanings })
                "请输入你听到的单词" -> assertTrue(choices.isEmpty())
            }
            hint
        }
        assertEquals("单词练习7/7", title.text.toString())
        // The seven cards split into two each of the two choice kinds and the listening kind, plus
        // one spelling card.
        assertEquals(mapOf("请选择正确的英文释义" to 2, "请选择正确的中文释义" to 2, "请输入你听到的单词" to 2, "请选择正确的单词空缺字母" to 1),
            kinds.groupingBy { it }.eachCount())
    }

    /** Opens the quiz of [courseIds] and gives each page's hint, content and shown choices. */
    private fun quiz(vararg courseIds: Int): List<Triple<String, String, List<String>>> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WordTestActivity::class.java)
            .putIntegerArrayListExtra("courseIds", arrayListOf(*courseIds.toTypedArray()))
        val pager = Robolectric.buildActivity(WordTestActivity::class.java, intent).setup().get().findViewById<ViewPager>(R.id.viewPager)
        waitFor { pager.adapter != null }
        return (0 until pager.adapter!!.count).map { page ->
            pager.currentItem = page
            shadowOf(Looper.getMainLooper()).idle()
            val card = (pager.adapter as FragmentStatePagerAdapter).getItem(page).requireView() as ViewGroup
            val (hint, content) = (0..1).map { (card.getChildAt(it) as TextView).text.toString() }
            // Here empty texts are dropped instead of hidden views, so a choice view with blank
            // text counts as not offered.
            Triple(hint, content, (3..6).map { (card.getChildAt(it) as TextView).text.toString() }.filter { it.isNotEmpty() })
        }
    }

    @Test
    fun quizOfTwoOneWordLessonsOffersTheTwoWordsOnEachChoiceCard() {
        val cards = quiz(104, 105)
        // With just two words in the two lessons, each choice card can offer only those two words
        // or their two meanings.
        assertEquals(listOf("bread", "family"), cards.single { it.first == "请选择正确的英文释义" }.third.sorted())
        assertEquals(listOf("n. 家庭", "n. 面包"), cards.single { it.first == "请选择正确的中文释义" }.third.sorted())
    }

    @Test
    fun oneLetterWordAtTheSpellingCardIsBlankedWhole() {
        // Appends a one-letter word row of four fields to the third lesson of the first book in
        // the server's data; finally removes it so later tests see the data unchanged.
        val words = server.data().getAsJsonArray("books")[0].asJsonObject.getAsJsonArray("lessons")[2].asJsonObject.getAsJsonArray("words")
        words.add(JsonArray().apply { listOf("a", "art. 一个", "ə", "ə").forEach { add(it) } })
        try {
            val (_, content, choices) = quiz(103).single { it.first == "请选择正确的单词空缺字母" }
            // A one-letter word has no letter left to show, so the blank covers the whole word and
            // the letter itself is among the choices.
            assertEquals("____", content)
            assertTrue("a" in choices)
        } finally {
            words.remove(words.size() - 1)
        }
    }
}
