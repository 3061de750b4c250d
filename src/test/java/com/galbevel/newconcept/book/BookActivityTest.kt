/*
 * Drives BookActivity under Robolectric against the in-process stub server. Each test opens the
 * screen with a book fetched from that server through ApiClient, then works on the pager's two
 * tabs: the lesson list in fragment 0 and the word list in fragment 1. Answers arrive on other
 * threads, so the row helpers scroll first and then poll with waitFor until a holder is bound.
 * idle moves the main looper's clock on, which is what lets the 3 s recordings from registerMedia
 * end and delayed steps such as the 2 s gap between words happen.
 */
package com.galbevel.newconcept.book

import android.app.Notification
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import audio.AudioPlayer
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.adapter.AllWordListAdapter
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.ui.activity.BookActivity
import com.galbevel.newconcept.ui.activity.CorrectActivity
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.ui.activity.SearchWordActivity
import com.galbevel.newconcept.ui.fragment.AllWordFragment
import com.galbevel.newconcept.ui.fragment.CourseListFragment
import com.galbevel.newconcept.widget.EmptyView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import util.IntPreference

@RunWith(RobolectricTestRunner::class)
class BookActivityTest : ServerTest() {
    private val client: ApiClient.Companion = ApiClient.Companion
    private lateinit var activity: BookActivity

    /**
     * Runs before every test. A fixed h800dp height makes the same rows get laid out and be in
     * view on each run. The ad and search flags are put back to false, and the AudioPlayer
     * singleton is released so no playback carries over from an earlier test.
     */
    @Before
    fun phoneScreen() {
        RuntimeEnvironment.setQualifiers("h800dp")
        App.showAd = false
        App.showSearch = false
        AudioPlayer.instance.release()
    }

    /**
     * Fetches the book list with a blocking execute() on the app's own service and takes the entry
     * at index. The !! turn a missing body or data into a NullPointerException, which fails the
     * test.
     */
    private fun book(index: Int): BookBean =
        client.getInstance().service.getBooksData().execute().body()!!.data!![index]

    /**
     * Passes the book as the "book" extra and runs the screen to resumed with setup(). Storing it
     * in the field makes click and the list helpers act on the most recently opened screen.
     */
    private fun open(book: BookBean = book(0)): BookActivity {
        activity = Robolectric.buildActivity(BookActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BookActivity::class.java).putExtra("book", book)).setup().get()
        return activity
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * The lesson list is the first child of fragment 0's view. The casts throw if that fragment is
     * not a CourseListFragment or its first child is not a RecyclerView.
     */
    private fun lessonList() = ((activity.getFragmentList()[0] as CourseListFragment).view as ViewGroup).getChildAt(0) as RecyclerView

    /**
     * scrollToPosition alone does not bind the row at once, so this polls until a holder for that
     * adapter position exists.
     */
    private fun lessonRow(list: RecyclerView, row: Int): View {
        list.scrollToPosition(row)
        waitFor { list.findViewHolderForAdapterPosition(row) != null }
        return list.findViewHolderForAdapterPosition(row)!!.itemView
    }

    private fun lessonTitles(row: Int): List<String> {
        val item = lessonRow(lessonList(), row)
        return listOf(R.id.item_course_en, R.id.item_course_cn).map { item.findViewById<TextView>(it).text.toString() }
    }

    /**
     * Scrolls to the last item and gives the looper 20 ms to bind it. Returns the text of that
     * item's second child, or null when no holder is bound yet or the child is not a TextView. The
     * tests use it to read the footer's message.
     */
    private fun footerText(list: RecyclerView): String? {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle(20)
        val footer = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemView as ViewGroup?
        return (footer?.getChildAt(1) as TextView?)?.text?.toString()
    }

    /**
     * Switches the pager to the word tab and waits until its adapter has items. It then runs the
     * clock 1.1 s on, so delayed steps started by the switch have happened before the caller acts.
     */
    private fun wordTab(): AllWordFragment {
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val words = activity.getFragmentList()[1] as AllWordFragment
        waitFor { (words.getAdapter()?.itemCount ?: 0) > 0 }
        idle(1100)
        return words
    }

    /**
     * The audio URL the stub server serves for a word, e.g. "friend" gives base +
     * files/audio/word-friend-en.mp3.
     */
    private fun wordUrl(word: String) = server.baseUrl() + "files/audio/word-$word-en.mp3"

    /**
     * Depth-first search that returns the first non-zero state of any EmptyView under root. It
     * returns 0 when there is none or when every EmptyView reports 0.
     */
    private fun emptyState(root: View): Int {
        if (root is EmptyView) return root.state
        if (root is ViewGroup) for (i in 0 until root.childCount) emptyState(root.getChildAt(i)).let { if (it != 0) return it }
        return 0
    }

    @Test
    fun headerShowsTheBookOnTheDarkThemeGradient() {
        // nightMode 2 is set before the screen is created, so the header is built with the two
        // gradient colours checked below. This value is not reset in the @Before method.
        App.nightMode = 2
        open()
        assertEquals("第一册", activity.findViewById<TextView>(R.id.title_view).text)
        assertEquals("英语初阶", activity.findViewById<TextView>(R.id.subtitle_view).text)
        assertEquals("共12课", activity.findViewById<TextView>(R.id.lessonNum_view).text)
        val gradient = activity.findViewById<View>(R.id.track_view).background as GradientDrawable
        assertArrayEquals(intArrayOf(Color.parseColor("#1F3F5F"), Color.parseColor("#2F5F8F")), gradient.colors)
    }

    @Test
    fun lessonsLoadPageByPageAndATapOpensTheLesson() {
        open()
        val list = lessonList()
        // After the first answer the list holds 11 items. Once the footer shows its end text, the
        // 12 lessons plus one more item make 13, and the server's last request asked for page 3.
        waitFor { list.adapter!!.itemCount == 11 }
        assertEquals(listOf("Lesson 1 A new friend", "新朋友"), lessonTitles(0))
        waitFor { footerText(list) == "没有更多了" }
        assertEquals(13, list.adapter!!.itemCount)
        assertEquals("3", server.lastRequest["page"])

        // Called only for its side effect: it scrolls row 1 into view and waits for its holder
        // before the click.
        lessonTitles(1)
        lessonList().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The tap on row 1 must start CourseActivity with that row as "index", all 12 lessons as
        // "courses", and the book's id.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CourseActivity::class.java.name, started.component!!.className)
        assertEquals(1, started.getIntExtra("index", -1))
        assertEquals(12, (started.getSerializableExtra("courses") as List<*>).size)
        assertEquals(1, started.getIntExtra("bookId", 0))
    }

    @Test
    fun theLastStudiedLessonIsLoadedOnceMarkedAndScrolledTo() {
        // Stores index 11, the twelfth lesson, as the last studied one before the screen is built.
        // The first page does not hold that lesson, so the screen has to load further pages to
        // reach it.
        IntPreference.preferences().edit().putInt("lastStudyCourseIndex1", 11).commit()
        // On a tall screen the first page and the list's end are in view: the list is laid out as
        // soon as the first page shows, before the next page's answer (toward lesson 12) can come
        RuntimeEnvironment.setQualifiers("w800dp-h1600dp")
        // Only create() runs at first, so the fragment callback below is registered before any
        // fragment view exists.
        val controller = Robolectric.buildActivity(BookActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BookActivity::class.java).putExtra("book", book(0))).create()
        // The true flag makes the callback also fire for nested fragments. Fragment views whose
        // first child is not a RecyclerView are skipped.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                val list = (v as? ViewGroup)?.getChildAt(0) as? RecyclerView ?: return
                list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        // Waits for the first page, when the adapter holds at least 11 items. It
                        // then unregisters itself so later pages do not trigger it again.
                        if (list.adapter!!.itemCount < 11) return
                        list.adapter!!.unregisterAdapterDataObserver(this)
                        // postAtFrontOfQueue makes the measure and layout run before any later
                        // answer already queued on the main looper. This forces the order
                        // described in the comment above.
                        Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
                            list.layout(list.left, list.top, list.right, list.bottom)
                        }
                    }
                })
            }
        }, true)
        // Completes the lifecycle by hand, because the controller was only created above.
        activity = controller.start().postCreate(null).resume().visible().get()
        val list = lessonList()
        waitFor { list.adapter!!.itemCount >= 13 }
        // The wait lets the scroll to the marked lesson and the marking of its title finish before
        // the checks.
        idle(2000)
        assertEquals(13, list.adapter!!.itemCount)
        // A last visible position of at least 11 means the list scrolled down to the stored
        // lesson.
        assertTrue((list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= 11)
        // Only the stored lesson's Chinese title gets the prefix; the row before it must keep its
        // plain title.
        assertTrue(lessonTitles(11)[1].startsWith("上次学到"))
        assertFalse(lessonTitles(10)[1].startsWith("上次学到"))
    }

    @Test
    fun aRecreatedLessonListGoesOnFromTheNextPage() {
        val controller = Robolectric.buildActivity(BookActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BookActivity::class.java).putExtra("book", book(0))).setup()
        activity = controller.get()
        waitFor { footerText(lessonList()) == "没有更多了" }
        // recreate() destroys and rebuilds the screen. The new list must end with the end text at
        // exactly 13 items, so no page is loaded twice or skipped.
        activity = controller.recreate().get()
        val list = lessonList()
        waitFor { footerText(list) == "没有更多了" }
        assertEquals(13, list.adapter!!.itemCount)
    }

    @Test
    fun aScreenBroughtToTheFrontClosesAtOnce() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BookActivity::class.java).putExtra("book", book(0))
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT, create() alone must already leave the screen
        // finishing. destroy() ends the controller's lifecycle.
        val controller = Robolectric.buildActivity(BookActivity::class.java, intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }

    @Test
    fun wordListPlaysFollowsTheAudioAndStopsAfterOneWordInSinglePlay() {
        registerMedia()
        open()
        val adapter = wordTab().getAdapter()!!
        // Play starts at the first word, "friend", at row 1. Each recording lasts 3000 ms; adding
        // the 2000 ms gap and 100 ms of slack moves playback on to row 2, "morning", and that
        // row's English text turns red.
        click(R.id.btn_play)
        idle(100)
        assertEquals(wordUrl("friend"), AudioPlayer.instance.currentUrl())
        assertTrue(AudioPlayer.instance.isPlaying())
        idle(3000 + 2000 + 100)
        assertEquals(2, adapter.currentPosition)
        assertEquals(wordUrl("morning"), AudioPlayer.instance.currentUrl())
        val row = wordRow(2)
        assertEquals(activity.getColor(R.color.text_red), row.englishView!!.currentTextColor)

        // The same button pauses and then resumes, and the current URL stays the same across both
        // taps.
        click(R.id.btn_play)
        assertTrue(AudioPlayer.instance.isPaused())
        click(R.id.btn_play)
        idle(100)
        assertTrue(AudioPlayer.instance.isPlaying())
        assertEquals(wordUrl("morning"), AudioPlayer.instance.currentUrl())

        // The next button moves playback from row 2 to row 3, "name".
        click(R.id.btn_play_next)
        idle(100)
        assertEquals(wordUrl("name"), AudioPlayer.instance.currentUrl())
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // After scrolling far from the current word, the scroll-to-current button must bring row 3
        // back into view and then hide itself.
        list.scrollToPosition(30)
        idle(20)
        click(R.id.scroll_to_current_btn)
        idle(20)
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() <= 3)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scroll_to_current_btn).visibility)
        // In single play mode the current word plays once. After its 3000 ms and the 2000 ms gap,
        // playback stops with no URL, and the position stays at 3.
        click(R.id.single_play_btn)
        assertEquals("开启单次播放模式", ShadowToast.getTextOfLatestToast())
        idle(3000 + 2000 + 100)
        assertFalse(AudioPlayer.instance.isPlaying())
        assertNull(AudioPlayer.instance.currentUrl())
        assertEquals(3, adapter.currentPosition)
    }

    @Test
    fun aTappedWordBetweenItsRepeatsStaysStoppedOnceTheLessonsAreShown() {
        // The "word_round" preference is set to 1 before the screen reads it.
        IntPreference.preferences().edit().putInt("word_round", 1).commit()
        registerMedia()
        open()
        wordTab()
        wordRow(1).itemView.performClick()
        idle(100)
        assertEquals(wordUrl("friend"), AudioPlayer.instance.currentUrl())
        // Played once; it plays again 2 s after its end, unless the lesson list is shown first
        idle(3000)
        // Showing the lesson tab during the 2 s gap must cancel the pending repeat. At 3000 + 2100
        // ms the player is no longer prepared and has no URL.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        idle(2100)
        assertFalse(AudioPlayer.instance.isPrepared())
        assertNull(AudioPlayer.instance.currentUrl())
    }

    /**
     * The same scroll-and-poll as lessonRow, but on the word list. The holder is cast so its
     * English and Chinese views can be read.
     */
    private fun wordRow(position: Int): AllWordListAdapter.WordViewHolder {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position) as AllWordListAdapter.WordViewHolder
    }

    @Test
    fun optionsDialogSetsTheDisplayModeAndJumpsToALesson() {
        open()
        wordTab()
        // btn_back opens an AlertDialog. Picking list item 1 in it must hide the Chinese line of
        // the word rows.
        click(R.id.btn_back)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        idle(20)
        assertEquals(View.GONE, wordRow(1).chineseView!!.visibility)

        // The dialog's positive button opens a second dialog listing the 12 lessons. Picking item
        // 5 switches to Lesson 6, shows a toast, and brings the word list's title row for that
        // lesson to position 17.
        click(R.id.btn_back)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(20)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(12, picker.listView.adapter.count)
        picker.listView.performItemClick(null, 5, 5)
        idle(20)
        assertEquals("已切换到 Lesson 6", ShadowToast.getTextOfLatestToast())
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val title = list.findViewHolderForAdapterPosition(17)?.itemView as? ViewGroup
        assertEquals("Lesson 6", (title?.getChildAt(0) as TextView).text)
    }

    @Test
    fun fontSizeStepsBothListsAndTheIconAndIsKept() {
        open()
        waitFor { lessonList().adapter!!.itemCount > 1 }
        // One tap on text_size_view steps the size once. The icon changes to ic_aa_small, and both
        // lists' English text reads 17 from getTextSize.
        click(R.id.text_size_view)
        idle(20)
        fun check() {
            assertEquals(R.drawable.ic_aa_small, shadowOf(activity.findViewById<ImageView>(R.id.text_size_view).drawable).createdFromResId)
            waitFor { lessonList().adapter!!.itemCount > 1 }
            assertEquals(17f, lessonRow(lessonList(), 0).findViewById<TextView>(R.id.item_course_en).textSize)
            wordTab()
            assertEquals(17f, wordRow(1).englishView!!.textSize)
        }
        check()
        // Running the same check on a freshly opened screen shows the setting is stored, not only
        // held by the finished activity.
        activity.finish()
        open()
        check()
    }

    @Test
    fun toolbarSharesReportsAnErrorAndSearchesWhenAllowed() {
        open()
        // The search button stays hidden while App.showSearch is false, as set in the @Before
        // method.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.extra_view).visibility)
        click(R.id.btn_share_view)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        click(R.id.correct_view)
        val correct = shadowOf(activity).nextStartedActivity
        assertEquals(CorrectActivity::class.java.name, correct.component!!.className)
        // The report screen gets the id of the book shown, which is 1 here.
        assertEquals(1, correct.getIntExtra("bookId", 0))

        App.showSearch = true
        open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.extra_view).visibility)
        // SystemClock.sleep moves Robolectric's clock on. This tap comes 600 ms of clock time
        // after the screen opened, and it must then start SearchWordActivity.
        SystemClock.sleep(600)
        click(R.id.extra_view)
        assertEquals(SearchWordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationButtonsActOnTheWordListPlayPauseOnlyWithoutAds() = withPlaybackNotifications { notifications ->
        registerMedia()
        open()
        wordTab()
        click(R.id.btn_play)
        idle(100)
        // Reads the titles of the single notification's actions fresh on each call, so the change
        // from pause to play is seen.
        val buttons = { notifications.allNotifications.single().actions.map { it.title.toString() } }
        assertEquals("friend", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("上一个", "暂停", "下一个", "关闭"), buttons())
        // With App.showAd true, pressing the second button must leave playback running. It pauses
        // only once the flag is false.
        App.showAd = true
        notifications.press(1)
        assertTrue(AudioPlayer.instance.isPlaying())
        App.showAd = false
        notifications.press(1)
        assertTrue(AudioPlayer.instance.isPaused())
        assertEquals("播放", buttons()[1])
        // The third button moves to the next word, and the notification's title follows it. The
        // fourth closes the player and removes the notification.
        notifications.press(2)
        assertEquals(wordUrl("morning"), AudioPlayer.instance.currentUrl())
        assertEquals("morning", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
        notifications.press(3)
        assertFalse(AudioPlayer.instance.isPrepared())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun serverErrorShowsTheErrorStateAndRetryLoadsAgain() {
        // The book is fetched before the "books" data is removed, because every later request for
        // it fails.
        val book = book(0)
        val books = server.data().remove("books")
        try {
            open(book)
            val lessons = (activity.getFragmentList()[0] as CourseListFragment).view!!
            waitFor { emptyState(lessons) == 4 }
            // wordTab0 is used instead of wordTab because wordTab waits for items that never
            // arrive while the data is missing.
            val words = wordTab0()
            waitFor { emptyState(words) == 4 }
            // The data is restored before retrying. Each list's retry must then load again (11
            // lesson items, 31 word items), and its EmptyView must report state 2.
            server.data().add("books", books)
            lessons.findViewById<View>(R.id.ve_retry).performClick()
            waitFor { lessonList().adapter!!.itemCount == 11 }
            assertEquals(2, emptyState(lessons))
            words.findViewById<View>(R.id.ve_retry).performClick()
            waitFor { (activity.getFragmentList()[1] as AllWordFragment).getAdapter()!!.itemCount == 31 }
            idle(1100)
            assertEquals(2, emptyState(words))
        } finally {
            // The server is shared by the whole class, so the data is put back even when an
            // assertion fails.
            server.data().add("books", books)
        }
    }

    /**
     * Switches to the word tab and returns its fragment's view without waiting for content.
     */
    private fun wordTab0(): View {
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        return (activity.getFragmentList()[1] as AllWordFragment).view!!
    }
}
