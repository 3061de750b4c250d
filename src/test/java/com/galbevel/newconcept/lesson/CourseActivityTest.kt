/*
 * Drives the lesson screen under Robolectric against the test server. The tests cover the sentence
 * list with its timed playback and highlighting, long-press word lookup, and the word list with
 * single and looped playback. They also cover moving between lessons, the playback modes, the
 * mobile-data warning, the toolbar, the practice page, broadcast and notification controls, and
 * the locate button. open() first fixes the host conditions (every recording lasts 60 s, playback
 * speed is 1, the network is Wi-Fi or mobile data) and then hands CourseActivity the first page of
 * book 1's lessons. Rows are found by laying out the list at a fixed large size and searching
 * child views for a text, and the highlighted item is told by colorAccent. Timing is checked by
 * idling a number of milliseconds and asking the shared AudioPlayer whether it plays and at what
 * position.
 */
package com.galbevel.newconcept.lesson

import android.app.Notification
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.bean.PhoneticExamAnswer
import com.galbevel.newconcept.bean.PhoneticExamEntity
import com.galbevel.newconcept.bean.SentenceExamEntity
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.ui.activity.CorrectActivity
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.ui.activity.SearchWordActivity
import com.galbevel.newconcept.ui.activity.SentenceExamActivity
import com.galbevel.newconcept.ui.activity.WordExamActivity
import com.galbevel.newconcept.widget.LongClickTranslateDescView
import com.galbevel.newconcept.widget.LongClickTranslateTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import storage.ExamStorage
import util.ExamCacheKeys
import util.IntPreference

@RunWith(RobolectricTestRunner::class)
class CourseActivityTest : ServerTest() {
    /**
     * index is the position in the ten-lesson list: index 0 is course 101, index 1 course 102;
     * mobile picks the transport the active network reports.
     */
    private fun open(index: Int, mobile: Boolean = false): CourseActivity {
        // The host's part for audio: every recording plays 60 s, so a lesson's (4 s of title and
        // question, then 3 s a sentence) runs past its text; and the network is Wi-Fi or mobile data
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // The player is a single shared instance and one test sets 1.5, so the speed is put back
        // to 1 for the timings below.
        AudioPlayer.instance.setSpeed(1f)
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(if (mobile) NetworkCapabilities.TRANSPORT_CELLULAR else NetworkCapabilities.TRANSPORT_WIFI)
        // The capabilities are attached to the active network, so a check of its transports sees
        // Wi-Fi or cellular.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        val client: ApiClient.Companion = ApiClient.Companion
        // Page 1 of book 1 with 10 per page hands over ten of the twelve lessons; courseCount 12
        // lets the screen know that more follow.
        val courses = client.getInstance().service.getBookCourses(1, 1, 10).execute().body()!!.data!!
        val intent = Intent(app, CourseActivity::class.java)
            .putExtra("index", index).putExtra("courses", ArrayList(courses) as java.io.Serializable).putExtra("courseCount", 12)
            .putExtra("bookCover", "files/img/book-1.png").putExtra("bookName", "第一册").putExtra("bookId", 1)
        return Robolectric.buildActivity(CourseActivity::class.java, intent).setup().get()
    }

    private fun sentenceList(activity: CourseActivity): RecyclerView {
        // Fragment 0 is the sentence page; waiting for more than one item skips the state before
        // the lesson's text has arrived.
        val list = activity.fragments[0].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 1 }
        return list
    }

    /** The row of the list that shows [text], laid out. */
    private fun row(list: RecyclerView, text: String): View {
        // Measuring at 1080 by 5000 and laying out on every call turns all rows of a short lesson
        // into children and brings them up to date with the adapter before the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        // Returns the first child whose texts include the text anywhere in its view tree; first()
        // throws if no row has it.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
    }

    /**
     * Depth-first in child order, so a row's texts come out in layout order.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text colour of the view in [list] that shows [text]: the playing sentence is drawn in the accent colour. */
    private fun colorOf(list: RecyclerView, text: String) = find(row(list, text), text)!!.currentTextColor

    /**
     * Exact match, depth-first; null when no TextView in the tree shows the text.
     */
    private fun find(v: View, text: String): TextView? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun sentencesLoadAndPlaySentenceBySentence() {
        val activity = open(0)
        // The title reads lesson 1, English version.
        assertEquals("第1课 (英)", activity.titleView!!.text.toString())
        val list = sentenceList(activity)
        // The list starts with the title and its translation, then the question and its
        // translation, then the first sentence.
        assertEquals(listOf("Lesson 1 A new friend", "新朋友", "Where is Tom from?", "汤姆来自哪里？", "Good morning. My name is Anna."),
            texts(list).take(5))
        // Tapping a sentence row starts playback of course 101 at that sentence.
        row(list, "Good morning. My name is Anna.").performClick()
        idle(100)
        val player = AudioPlayer.instance
        assertTrue(player.isPlaying())
        assertEquals(101, player.getCourse()!!.id)
        // The playing sentence is drawn in colorAccent.
        val accent = activity.resources.getColor(R.color.colorAccent)
        assertEquals(accent, colorOf(list, "Good morning. My name is Anna."))
        // The first sentence starts at 4 s and each lasts 3 s, so 3 s later the next sentence,
        // starting at 7 s, holds the accent colour and the first has lost it.
        idle(3000)
        assertTrue(player.isPlaying())
        assertEquals(accent, colorOf(list, "This is my friend Tom."))
        assertTrue(accent != colorOf(list, "Good morning. My name is Anna."))

        // The content setting leaves out the title row
        IntPreference.preferences().edit().putBoolean("content_show_title", false).commit()
        assertEquals(listOf("Where is Tom from?", "汤姆来自哪里？", "Good morning. My name is Anna."), texts(sentenceList(open(0))).take(3))
    }

    @Test
    fun longPressedWordShowsItsTranslationAndTheTutorialShowsOnTheFirstVisitOnly() {
        val activity = open(0)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // single() requires exactly one tutorial overlay among the content children on this first
        // visit.
        val tutorial = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<LongClickTranslateDescView>().single()
        assertEquals(View.VISIBLE, tutorial.visibility)
        tutorial.findViewById<View>(R.id.vlctd_skip).performClick()
        assertEquals(View.GONE, tutorial.visibility)

        val list = sentenceList(activity)
        // Playback is started first so the test can see the long press pause it.
        row(list, "This is my friend Tom.").performClick()
        idle(100)
        val text = find(row(list, "This is my friend Tom."), "This is my friend Tom.") as LongClickTranslateTextView
        val layout = text.layout
        // x is the middle of "friend" (its start offset plus half its measured width); y is the
        // middle of the first line.
        val x = layout.getPrimaryHorizontal(text.text.indexOf("friend")) + text.paint.measureText("friend") / 2
        val y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f
        // Only ACTION_DOWN is sent; held for 600 ms it acts as a long press, which pauses the
        // player and opens the lookup dialog.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(600)
        assertFalse(AudioPlayer.instance.isPlaying())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog first shows the loading text "查询中…"; the wait lasts until the server's answer
        // replaces it.
        waitFor { dialog.findViewById<TextView>(android.R.id.message)!!.text != "查询中…" }
        assertEquals("friend", dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("[frend]\nn. 朋友", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The word goes to the server as the word parameter.
        assertEquals("friend", server.lastRequest["word"])
        // Closing the dialog resumes playback.
        dialog.dismiss()
        idle(100)
        assertTrue(AudioPlayer.instance.isPlaying())

        // Course 102, opened next, has no tutorial overlay, so the tutorial comes on the first
        // visit only.
        val again = open(1)
        val content2 = again.findViewById<ViewGroup>(android.R.id.content)
        assertTrue((0 until content2.childCount).none { content2.getChildAt(it) is LongClickTranslateDescView })
    }

    /**
     * The lesson text's view alone, in a plain activity: only native graphics measures glyphs, and a
     * second sandbox can't load the request-signing library that the other tests' sandbox holds.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun longPressOnAWordsLastLetterSelectsTheWord() {
        // A bare Activity hosts the view; the comment above gives the reason.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val text = LongClickTranslateTextView(activity, null, 0)
        text.setHighlightedText("This is my friend Tom.", null)
        activity.setContentView(text)
        idle(100)
        var selected: LongClickTranslateTextView.WordRange? = null
        text.onEventListener = object : LongClickTranslateTextView.OnEventListener {
            override fun onClick() {}
            override fun onWordSelected(wordRange: LongClickTranslateTextView.WordRange) { selected = wordRange }
        }
        // indexOf("friend") + 5 is the offset of the last letter "d"; x is that letter's left edge
        // plus half its width.
        val x = text.layout.getPrimaryHorizontal(text.text.indexOf("friend") + 5) + text.paint.measureText("d") / 2
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, text.layout.getLineBottom(0) / 2f, 0))
        idle(600)
        // The range's end is inclusive: substring(start, end + 1) yields the whole word.
        assertEquals("friend", selected?.let { text.text.substring(it.start, it.end + 1) })
    }

    @Test
    fun wordListPlaysAWordOnceOrInALoop() {
        val activity = open(0)
        // Page 1 of the screen's pager is the word list, whose RecyclerView is the first child of
        // fragment 1's view.
        activity.findViewById<ViewPager>(2131296977).currentItem = 1
        val list = (activity.fragments[1].requireView() as ViewGroup).getChildAt(0) as RecyclerView
        waitFor { list.adapter!!.itemCount > 1 }
        // A word row shows the word, two phonetic lines and the meaning.
        assertEquals(listOf("friend", "[frend]", "[frend]", "n. 朋友"), texts(row(list, "friend")))
        val player = AudioPlayer.instance
        row(list, "friend").performClick()
        idle(100)
        // A tap plays the word's own recording and colours the word with colorAccent.
        assertTrue(player.isPlaying() && player.currentUrl()!!.endsWith("files/audio/word-friend-en.mp3"))
        assertEquals(activity.resources.getColor(R.color.colorAccent), colorOf(list, "friend"))
        // After the recording's 60 s, the word has played once and stopped.
        idle(60_000)
        assertFalse(player.isPlaying())

        // The loop icon beside the word plays it again 0.6 s after each end
        val loop = ((row(list, "morning") as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1)
        loop.performClick()
        // Loop timing: the "morning" recording is still going at 59.5 s; at 60.1 s it has ended
        // and nothing plays; at 60.8 s it is playing again, having restarted 0.6 s after its end
        // at 60 s.
        idle(59_500)
        assertTrue(player.isPlaying() && player.currentUrl()!!.endsWith("word-morning-en.mp3"))
        idle(600)
        assertFalse(player.isPlaying())
        idle(700)
        assertTrue(player.isPlaying() && player.currentUrl()!!.endsWith("word-morning-en.mp3"))

        // The loop icon of the word playing once: it plays on, then again after its end
        row(list, "name").performClick()
        idle(100)
        ((row(list, "name") as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        idle(100)
        assertTrue(player.isPlaying() && player.currentUrl()!!.endsWith("word-name-en.mp3"))
        // "name" is tapped and its loop icon clicked 100 ms in; 60.5 s later, 60.7 s after the
        // start, the recording has ended at 60 s and begun again at 60.6 s.
        idle(60_500)
        assertTrue(player.isPlaying() && player.currentUrl()!!.endsWith("word-name-en.mp3"))
    }

    @Test
    fun nextLessonComesFromTheServerAndTheLastAndFirstLessonsStay() {
        // The lesson list hands over its first page, ten of the twelve lessons
        val activity = open(9)
        // Index 9 is lesson 10, the last one handed over, so the next lesson has to be fetched.
        val list = sentenceList(activity)
        // The "学习下一节课" (study the next lesson) row at the end of the list moves on; the wait ends
        // when lesson 11's text is in the list.
        find(row(list, "学习下一节课"), "学习下一节课")!!.performClick()
        waitFor { "Mr. Green is our teacher." in texts(list) }
        assertEquals("第11课 (英)", activity.titleView!!.text.toString())

        // Page 2 is the practice page, with its own previous and next lesson buttons.
        activity.findViewById<ViewPager>(2131296977).currentItem = 2
        val practise = activity.fragments[2].requireView()
        practise.findViewById<View>(R.id.tv_next_2).performClick()
        waitFor { "Anna leaves on Friday." in texts(list) }
        assertEquals("第12课 (英)", activity.titleView!!.text.toString())
        // Lesson 12 is the last of the twelve, so next leaves the title unchanged.
        practise.findViewById<View>(R.id.tv_next_2).performClick()
        assertEquals("第12课 (英)", activity.titleView!!.text.toString())
        // Lesson 11 is already held, so the toast and title are checked without waiting.
        practise.findViewById<View>(R.id.tv_prev_2).performClick()
        assertEquals("已切换到第11课", ShadowToast.getTextOfLatestToast())
        assertEquals("第11课 (英)", activity.titleView!!.text.toString())

        val first = open(0)
        // On the first lesson, the "学习上一节课" (study the previous lesson) row leaves lesson 1 shown.
        find(row(sentenceList(first), "学习上一节课"), "学习上一节课")!!.performClick()
        assertEquals("第1课 (英)", first.titleView!!.text.toString())
    }

    @Test
    fun tapsWhileTheNextLessonIsFetchedShowEachLessonInTurn() {
        // Next twice before lesson 11 comes: the second tap waits for it
        val first = open(9)
        val (_, next) = practiseButtons(first)
        next.performClick()
        next.performClick()
        waitFor { first.titleView!!.text.toString() == "第11课 (英)" }

        // Next, back and next before lesson 11 comes ask for it twice: it is listed once
        val second = open(9)
        val (prev2, next2) = practiseButtons(second)
        next2.performClick()
        prev2.performClick()
        next2.performClick()
        waitFor { second.titleView!!.text.toString() == "第11课 (英)" }
        // A next after lesson 11 that reaches lesson 12 is how the test checks that lesson 11 was
        // added only once.
        next2.performClick()
        waitFor { second.titleView!!.text.toString() == "第12课 (英)" }
    }

    /** The practice page's previous and next lesson buttons. */
    private fun practiseButtons(activity: CourseActivity): Pair<View, View> {
        activity.findViewById<ViewPager>(2131296977).currentItem = 2
        val page = activity.fragments[2].requireView()
        return page.findViewById<View>(R.id.tv_prev_2) to page.findViewById<View>(R.id.tv_next_2)
    }

    @Test
    fun singleSentenceLoopRoundSpeedAndLanguageControls() {
        val activity = open(0)
        val list = sentenceList(activity)
        val page = activity.fragments[0].requireView()
        val player = AudioPlayer.instance
        // Each click of the sentence icon switches the mode and shows a toast: first single
        // sentence, then single-sentence loop; the third click below switches again before round
        // play is set.
        page.findViewById<View>(R.id.sentence_play_icon).performClick()
        assertEquals("开启单句播放", ShadowToast.getTextOfLatestToast())
        // "He is from Canada." is the third sentence and starts at 10 s; in single mode it plays
        // its 3 s, stops, and the position is back at 10 000 ms, its start.
        row(list, "He is from Canada.").performClick()
        idle(2000)
        assertTrue(player.isPlaying())
        idle(1000)
        assertFalse(player.isPlaying())
        assertEquals(10_000, player.getPlayingPosition())
        // The last sentence plays to the end of the lesson's text
        row(list, "Nice to meet you, Tom.").performClick()
        idle(2500)
        assertTrue(player.isPlaying())
        idle(1000)
        assertFalse(player.isPlaying())

        page.findViewById<View>(R.id.sentence_play_icon).performClick()
        assertEquals("开启单句循环播放", ShadowToast.getTextOfLatestToast())
        // In single-sentence loop, the position 2 s after the tap is still inside the sentence,
        // between 13 000 and 16 000 ms.
        row(list, "Nice to meet you, Tom.").performClick()
        idle(2000)
        assertTrue(player.isPlaying() && player.getPlayingPosition()!! in 13_000..16_000)

        page.findViewById<View>(R.id.sentence_play_icon).performClick()
        // With round play on, 1.5 s later the position is below 2 000 ms and the title row is
        // highlighted, so playback went back to the lesson's beginning.
        page.findViewById<View>(R.id.round_play_button).performClick()
        assertEquals("本篇循环播放", ShadowToast.getTextOfLatestToast())
        idle(1500)
        assertTrue(player.isPlaying() && player.getPlayingPosition()!! < 2_000)
        assertEquals(activity.resources.getColor(R.color.colorAccent), colorOf(list, "Lesson 1 A new friend"))

        page.findViewById<View>(R.id.speed_button).performClick()
        // Item 4 of the speed list sets 1.5.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(4)
        assertEquals(1.5f, player.getSpeed())

        // The first click of the content mode button hides a sentence's translation; the second
        // hides the English line.
        page.findViewById<View>(R.id.content_mode_button).performClick()
        assertEquals(View.GONE, find(row(list, "He is from Canada."), "他来自加拿大。")!!.visibility)
        page.findViewById<View>(R.id.content_mode_button).performClick()
        assertEquals(View.GONE, find(row(list, "他来自加拿大。"), "He is from Canada.")!!.visibility)
    }

    @Test
    fun aLessonWithTitleAndQuestionOnlyPlaysOnPastTheQuestion() {
        // The server's JSON for book 1's third lesson is edited in place; its sentences are
        // removed and put back in finally so later tests get the full lesson.
        val lesson = server.data().getAsJsonArray("books")[0].asJsonObject.getAsJsonArray("lessons")[2].asJsonObject
        val sentences = lesson.remove("sentences")
        lesson.add("sentences", JsonArray())
        try {
            // Without sentences, the list still has more than one row, which sentenceList waits
            // for, and the question row can be tapped.
            val list = sentenceList(open(2))
            row(list, "What does Lucy take?").performClick()
            // The question, the last entry, ends at 4 s
            idle(2600)
            // 2.6 s after the tap, the player is still running.
            assertTrue(AudioPlayer.instance.isPlaying())
        } finally {
            lesson.add("sentences", sentences)
        }
    }

    @Test
    fun onMobileDataTheWarningComesFirstUntilToldNotToRemind() {
        // mobile = true marks the active network as cellular.
        val activity = open(0, mobile = true)
        val list = sentenceList(activity)
        val player = AudioPlayer.instance
        // On mobile data, a tap shows the warning first, and nothing plays until "继续播放" (continue
        // playing) is clicked.
        row(list, "He is from Canada.").performClick()
        val warning = ShadowDialog.getLatestDialog()
        assertTrue(warning.isShowing)
        assertFalse(player.isPlaying())
        find(warning.window!!.decorView, "继续播放")!!.performClick()
        idle(100)
        assertTrue(player.isPlaying())

        // Continuing once doesn't stop the next warning: a new dialog shows for the next tap.
        row(list, "Nice to meet you, Tom.").performClick()
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again !== warning && again.isShowing)
        // "继续播放且不再提醒" (continue, don't remind again) plays from the tapped sentence's 13 s start,
        // so 100 ms later the position is 13 100 ms, give or take 100.
        find(again.window!!.decorView, "继续播放且不再提醒")!!.performClick()
        idle(100)
        assertEquals(13_100f, player.getPlayingPosition()!!.toFloat(), 100f)

        // From then on, taps play at once: the old dialog is still the latest and closed, and the
        // first sentence's 4 s start plus 100 ms gives 4 100.
        row(list, "Good morning. My name is Anna.").performClick()
        idle(100)
        assertTrue(ShadowDialog.getLatestDialog() === again && !again.isShowing)
        assertEquals(4_100f, player.getPlayingPosition()!!.toFloat(), 100f)
    }

    @Test
    fun toolbarReportsAnErrorSizesTheTextSearchesSharesAndGoesBack() {
        // With search off, the third toolbar button is hidden.
        App.showSearch = false
        assertEquals(View.GONE, toolbarButtons(open(0)).getChildAt(2).visibility)
        App.showSearch = true
        val activity = open(1)
        val buttons = toolbarButtons(activity)
        val started = shadowOf(activity)
        // The first button opens CorrectActivity with book id 1 and the course of index 1, id 102.
        buttons.getChildAt(0).performClick()
        val correct = started.nextStartedActivity
        assertEquals(CorrectActivity::class.java.name, correct.component!!.className)
        assertEquals(1, correct.getIntExtra("bookId", 0))
        assertEquals(102, (correct.getSerializableExtra("course") as CourseBean).id)

        val list = sentenceList(activity)
        // textSize is in pixels; dividing by scaledDensity gives sp: 14 at first, 17 after one
        // click of the font size button.
        val size = { find(row(list, "Yes, it is."), "Yes, it is.")!!.textSize / activity.resources.displayMetrics.scaledDensity }
        assertEquals(14f, size(), 0.1f)
        buttons.getChildAt(1).performClick()
        assertEquals(17f, size(), 0.1f)

        // The third button opens the word search and the fourth a share chooser.
        buttons.getChildAt(2).performClick()
        assertEquals(SearchWordActivity::class.java.name, started.nextStartedActivity.component!!.className)
        buttons.getChildAt(3).performClick()
        assertEquals(Intent.ACTION_CHOOSER, started.nextStartedActivity.action)

        // The TabLayout is the second child of the title's grandparent; selecting its third tab
        // moves the pager to page 2.
        val tabs = (activity.titleView!!.parent.parent as ViewGroup).getChildAt(1) as TabLayout
        assertEquals(listOf("句子", "单词", "练习"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(2)!!.select()
        assertEquals(2, activity.findViewById<ViewPager>(2131296977).currentItem)
        // Back closes the first visit's guide first, then the screen
        val back = (activity.titleView!!.parent as ViewGroup).getChildAt(0)
        back.performClick()
        assertFalse(activity.isFinishing)
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun practicePageOpensTheExercisesAndShowsTheLastFinishedResult() {
        // The two stored word-exam answers have myAnswer 0 and 1, and the page reads 50%, one
        // right of two; the empty stored sentence exam keeps the second result hidden and its
        // button at "立即练习" (practise now).
        val answers = listOf(1, 2).map { PhoneticExamEntity(1, null, PhoneticExamAnswer(arrayListOf("a", "b"), 1).apply { myAnswer = it - 1 }) }
        // The cache keys take null and lesson id 102, the lesson that open(1) shows.
        ExamStorage.getInstance().save(ExamCacheKeys.wordExamKey(null, 102), ArrayList(answers))
        ExamStorage.getInstance().save(ExamCacheKeys.sentenceExamKey(null, 102), ArrayList<SentenceExamEntity>())
        val activity = open(1)
        activity.findViewById<ViewPager>(2131296977).currentItem = 2
        val page = activity.fragments[2].requireView()
        waitFor { page.findViewById<TextView>(R.id.tv_yield_1).text.toString() == "答对率：50%" }
        assertEquals("重新练习", page.findViewById<TextView>(R.id.tv_exam_1).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.lay_result_2).visibility)
        assertEquals("立即练习", page.findViewById<TextView>(R.id.tv_exam_2).text.toString())

        val started = shadowOf(activity)
        // Each triple names the clicked view, the screen it must start and the newExam flag; the
        // result area reopens the word exam with newExam false.
        for ((view, screen, newExam) in listOf(Triple(R.id.tv_exam_1, WordExamActivity::class.java, true),
                Triple(R.id.lay_result_1, WordExamActivity::class.java, false), Triple(R.id.tv_exam_2, SentenceExamActivity::class.java, true))) {
            // 600 ms of real time pass before each click.
            SystemClock.sleep(600)
            page.findViewById<View>(view).performClick()
            val intent = started.nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            assertEquals(102, intent.getIntExtra("id", 0))
            assertEquals(newExam, intent.getBooleanExtra("newExam", false))
        }
    }

    @Test
    fun broadcastsControlThePlaybackWhileTheTrialAllows() {
        // Not free and no trial active: the first play broadcast still resumes playback.
        App.isFree = false
        App.isTrialActive = false
        val activity = open(0)
        val list = sentenceList(activity)
        val player = AudioPlayer.instance
        row(list, "Good morning. My name is Anna.").performClick()
        idle(100)
        val send = { action: String -> activity.sendBroadcast(Intent(action)); idle(100) }
        player.pause()
        send(App.actionPlay())
        assertTrue(player.isPlaying())

        player.pause()
        App.isTrialActive = true
        // An active trial whose end time has passed blocks play; one ending a minute ahead allows
        // it.
        App.trialEndTime = System.currentTimeMillis() - 1
        send(App.actionPlay())
        assertFalse(player.isPlaying())
        App.trialEndTime = System.currentTimeMillis() + 60_000
        send(App.actionPlay())
        assertTrue(player.isPlaying())
        App.isTrialActive = false

        // The next broadcast moves to lesson 2 (course 102) and keeps playing; reset leaves the
        // player unprepared.
        send(App.actionNext())
        waitFor { activity.titleView!!.text.toString() == "第2课 (英)" && player.isPlaying() }
        assertEquals(102, player.getCourse()!!.id)
        send(App.actionReset())
        assertFalse(player.isPrepared())
    }

    @Test
    fun playButtonFollowsThePlayer() {
        val activity = open(0)
        sentenceList(activity)
        val play = activity.fragments[0].requireView().findViewById<ImageView>(R.id.button_play)
        play.performClick()
        idle(100)
        assertTrue(AudioPlayer.instance.isPlaying())
        // The button's drawable is the pause icon while playing and the play icon once paused.
        assertEquals(R.drawable.ic_pause_circle, shadowOf(play.drawable).createdFromResId)
        play.performClick()
        idle(100)
        assertTrue(AudioPlayer.instance.isPaused())
        assertEquals(R.drawable.ic_play_circle, shadowOf(play.drawable).createdFromResId)
    }

    /**
     * The block receives notifications, whose allNotifications are read and whose press(i) presses
     * action i.
     */
    @Test
    fun withTheSwitchOnTheNotificationMovesToTheNextLessonAndCloses() = withPlaybackNotifications { notifications ->
        val activity = open(0)
        sentenceList(activity)
        val player = AudioPlayer.instance
        val play = activity.fragments[0].requireView().findViewById<View>(R.id.button_play)
        play.performClick()
        idle(100)
        val shown = notifications.allNotifications.single()
        assertEquals("Lesson 1 A new friend", shown.extras.getString(Notification.EXTRA_TITLE))
        // The actions, in order, are previous lesson, play, next lesson and close.
        assertEquals(listOf("上一课", "播放", "下一课", "关闭"), shown.actions.map { it.title.toString() })

        // press(2) is next lesson, so course 102 plays; press(3) closes, leaving the player
        // unprepared and the notification gone.
        notifications.press(2)
        waitFor { activity.titleView!!.text.toString() == "第2课 (英)" && player.isPlaying() }
        assertEquals(102, player.getCourse()!!.id)
        notifications.press(3)
        assertFalse(player.isPrepared())
        assertTrue(notifications.allNotifications.isEmpty())

        // Turned off, the switch takes the notification away and no other comes
        play.performClick()
        idle(100)
        assertEquals(1, notifications.allNotifications.size)
        // Switch value 0 removes the showing notification; pausing and playing again afterwards
        // brings none back.
        App.setSwitchValue(0)
        assertTrue(notifications.allNotifications.isEmpty())
        play.performClick()
        play.performClick()
        idle(100)
        assertTrue(player.isPlaying())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun locateButtonShowsWhenThePlayingSentenceIsScrolledAwayAndBringsItBack() {
        val activity = open(0)
        val list = sentenceList(activity)
        val locate = activity.fragments[0].requireView().findViewById<View>(R.id.locate_button)
        val layout = list.layoutManager as LinearLayoutManager
        idle(100)
        assertEquals(View.GONE, locate.visibility)
        // Scrolling to row 6 moves row 0 off the top and shows the locate button; clicking it
        // scrolls back so row 0 is first again and hides the button.
        list.scrollToPosition(6)
        idle(100)
        assertTrue(layout.findFirstVisibleItemPosition() > 0)
        assertEquals(View.VISIBLE, locate.visibility)
        locate.performClick()
        idle(100)
        assertEquals(View.GONE, locate.visibility)
        assertEquals(0, layout.findFirstVisibleItemPosition())
    }

    /** The toolbar's icons: report an error, font size, search, share. */
    private fun toolbarButtons(activity: CourseActivity) = (activity.titleView!!.parent as ViewGroup).getChildAt(2) as ViewGroup
}
