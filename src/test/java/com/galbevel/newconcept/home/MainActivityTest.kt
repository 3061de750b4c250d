/*
 * Starts the home screen under Robolectric against the test server. The tests cover the first-run
 * consent and accent prompts, the book pages and daily sentence, the entries into other screens,
 * the splash ad, the update and rating prompts, the recommended app and the error state. State is
 * shared through three places: the App fields, reset before each test; the stored preferences,
 * which decide whether the consent layout and accent list appear; and the server's JSON data.
 * Tests that change the server data put it back in finally blocks, so later tests see the values
 * they expect. Dialogs are found through ShadowDialog and driven by a click followed by idling the
 * main looper.
 */
package com.galbevel.newconcept.home

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.ui.activity.BookActivity
import com.galbevel.newconcept.ui.activity.IrregularWordActivity
import com.galbevel.newconcept.ui.activity.MainActivity
import com.galbevel.newconcept.ui.activity.ProtocolActivity
import com.galbevel.newconcept.ui.activity.SearchWordActivity
import com.galbevel.newconcept.ui.activity.SettingsActivity
import com.galbevel.newconcept.widget.EmptyView
import manager.UpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import util.IntPreference

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {
    /**
     * Declared as a getter, so every use asks IntPreference for the preferences afresh.
     */
    private val prefs get() = IntPreference.preferences()

    /**
     * App holds these as mutable fields that tests change (the rating test sets the channel), so
     * each test starts with search off, no app entrance, no recommended app and the official
     * channel.
     */
    @Before
    fun resetConfig() {
        App.showSearch = false
        App.showAppEntrance = false
        App.recommendApp = null
        App.channel = "official"
    }

    /**
     * Built without an intent; setup() carries the activity through create, start and resume.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** A later start: the privacy terms were agreed and the accent chosen. */
    private fun startAgain(): MainActivity {
        // With both flags false, the consent layout stays hidden and no accent list is shown, so
        // tests that don't cover the first run get straight to the home content.
        prefs.edit().putBoolean("show_privacy", false).putBoolean("show_select_audio_type", false).apply()
        return start()
    }

    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.pager_main)
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    /**
     * A null adapter counts as no books.
     */
    private fun MainActivity.booksLoaded() = (pager().adapter?.count ?: 0) > 0

    @Test
    fun firstRunAsksConsentThenTheAccentAndKeepsTheChoice() {
        val activity = start()
        val privacy = activity.findViewById<View>(R.id.layout_privacy)
        assertEquals(View.VISIBLE, privacy.visibility)

        // The two links open the user agreement (type 1) and the privacy policy (type 0)
        val text = activity.findViewById<TextView>(R.id.tv_privacy_content).text as Spanned
        // The consent text is read as a Spanned so its two clickable spans can be clicked without
        // laying out the text.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        // Each link opens ProtocolActivity; the first carries type 1 and the second type 0.
        links.zip(listOf(1, 0)).forEach { (link, type) ->
            link.onClick(privacy)
            val intent = activity.nextStarted()
            assertEquals(ProtocolActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", -1))
        }

        // Agreeing hides the consent layout and brings up the accent list as the newest dialog.
        activity.findViewById<View>(R.id.btn_agree_privacy).performClick()
        assertEquals(View.GONE, privacy.visibility)
        val accent = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(accent.isShowing)
        // Item 1 sets App.audioType to 1 and the label to "美音版" (American accent).
        choose(accent, 1)
        assertFalse(accent.isShowing)
        assertEquals(1, App.audioType)
        assertEquals("美音版", activity.text(R.id.tv_switch_audio_type))

        // The second start keeps the stored choices, so the consent layout stays hidden and the
        // label still shows the chosen accent.
        val again = start()
        assertEquals(View.GONE, again.findViewById<View>(R.id.layout_privacy).visibility)
        // The accent isn't asked again: the one accent list shown is the first run's
        assertEquals(listOf(accent), ShadowDialog.getShownDialogs().filter { (it as? AlertDialog)?.listView != null })
        assertEquals("美音版", again.text(R.id.tv_switch_audio_type))
    }

    @Test
    fun homeShowsTheBooksAndDailySentenceAndOpensTheirScreens() {
        val activity = startAgain()
        val splash = activity.findViewById<View>(R.id.splash_container)
        // The books, the daily sentence and the hidden splash arrive separately, so the wait
        // covers all three.
        waitFor { activity.booksLoaded() && activity.text(R.id.tv_en_sentence).isNotEmpty() && splash.visibility == View.GONE }
        // Two books give two pages and two indicator children.
        assertEquals(2, activity.pager().adapter!!.count)
        assertEquals(2, activity.findViewById<android.view.ViewGroup>(R.id.ci_main_title_indicator).childCount)
        assertEquals("Every morning is a new page.", activity.text(R.id.tv_en_sentence))
        assertEquals("每个早晨都是新的一页。", activity.text(R.id.tv_cn_sentence))

        // Pages are taken from the pager's child views and picked by their title, not by position.
        val pages = (0 until activity.pager().childCount).map { activity.pager().getChildAt(it) }
        val page = pages.first { it.findViewById<TextView>(R.id.title).text == "第二册" }
        // Study opens BookActivity with book 2 and stores the page index 1 as lastStudyBookIndex.
        page.findViewById<View>(R.id.study).performClick()
        val book = activity.nextStarted()
        assertEquals(BookActivity::class.java.name, book.component!!.className)
        assertEquals(2, (book.getSerializableExtra("book") as BookBean).id)
        assertEquals(1, prefs.getInt("lastStudyBookIndex", 0))
        page.findViewById<View>(R.id.irregularWord).performClick()
        assertEquals(IrregularWordActivity::class.java.name, activity.nextStarted().component!!.className)

        // The config allows the search entry; the settings button passes the version info
        assertTrue(App.isSearchEnabled)
        activity.findViewById<View>(R.id.entry_layout).performClick()
        assertEquals(SearchWordActivity::class.java.name, activity.nextStarted().component!!.className)
        activity.findViewById<View>(R.id.img_settings).performClick()
        val settings = activity.nextStarted()
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        // 1.1.0 is the newer version the server reports; the update test downloads the same one.
        assertEquals("1.1.0", settings.getStringExtra("new_version"))

        // The accent toggle: the choice reaches the label and the requests
        activity.findViewById<View>(R.id.tv_switch_audio_type).performClick()
        // Choosing item 1 in the accent list sets the American label, and the next direct API call
        // carries lang=am.
        choose(ShadowDialog.getLatestDialog() as AlertDialog, 1)
        assertEquals("美音版", activity.text(R.id.tv_switch_audio_type))
        val client: ApiClient.Companion = ApiClient.Companion
        client.getInstance().service.getDailySentence().execute()
        assertEquals("am", server.lastRequest["lang"])
    }

    @Test
    fun splashAdThatReportsNoAdLeavesTheHomeScreen() {
        // config is the server's JSON object itself, so these changes reach the next config
        // request; finally puts back show_ad 0 and ad_channel 2.
        val config = server.data().getAsJsonObject("config")
        config.addProperty("show_ad", 1)
        config.addProperty("ad_channel", 1)
        // The three permissions are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION")
        try {
            val activity = startAgain()
            val splash = activity.findViewById<View>(R.id.splash_container)
            // Once the splash is gone, the main layout is shown and App.adChannel holds the
            // config's value 1.
            waitFor { splash.visibility == View.GONE }
            assertEquals(1, App.adChannel)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mainLay).visibility)
        } finally {
            config.addProperty("show_ad", 0)
            config.addProperty("ad_channel", 2)
        }
    }

    @Test
    fun newerVersionPromptsAndDownloadsTheUpdate() {
        // startAgain leaves the server's newer version with its prompt switched on, so a dialog
        // appears after the start.
        val activity = startAgain()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.badge_new_version).visibility)
        val prompt = ShadowDialog.getLatestDialog()
        // The prompt is the version's picture and a close button: the picture updates
        val picture = findImages(prompt.window!!.decorView).first { it.adjustViewBounds }
        // Clicking the picture closes the prompt, opens the settings screen and starts the
        // download; the test waits for UpdateManager state 2 and then checks that 1.1.0 counts as
        // downloaded.
        picture.performClick()
        assertFalse(prompt.isShowing)
        assertEquals(SettingsActivity::class.java.name, activity.nextStarted().component!!.className)
        waitFor { UpdateManager.get().state == 2 }
        assertTrue(UpdateManager.get().isDownloaded("1.1.0"))
    }

    @Test
    fun ratingIsOfferedOnTheFiftiethStartOfAVersionInTheStoreChannels() {
        // A store channel with 50 earlier starts of version 1.0.0: this start raises the count to
        // 51 and shows the rating dialog.
        App.channel = "huawei"
        prefs.edit().putInt("versionTotalOpenTime1.0.0", 50).apply()
        // The update prompt is turned off so the newest showing dialog is the rating dialog.
        withoutUpdatePrompt {
            val activity = startAgain()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            val rating = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(51, prefs.getInt("versionTotalOpenTime1.0.0", 0))
            rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The positive button's work is idled through on the main looper before the started
            // market intent is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("market://details?id=com.galbevel.newconcept", activity.nextStarted().dataString)
        }
    }

    @Test
    fun recommendedAppShowsWhenConfigAndVersionAllowIt() {
        // Without the update prompt, the recommended-app entry is checked on a home screen with no
        // update dialog showing.
        withoutUpdatePrompt {
            val activity = startAgain()
            val entry = activity.findViewById<View>(R.id.recommend_app_view)
            waitFor { entry.visibility == View.VISIBLE }
            assertEquals("不学英语", (entry.findViewById<TextView>(R.id.app_name)).text.toString())
        }
    }

    /** Runs [block] while the server's newer version asks for no update prompt. */
    private fun withoutUpdatePrompt(block: () -> Unit) {
        // need_alert is set to 0 on the server's version object for the block and put back to 1 in
        // finally, even when an assertion fails, so later tests still get the prompt.
        server.data().getAsJsonObject("version").addProperty("need_alert", 0)
        try {
            block()
        } finally {
            server.data().getAsJsonObject("version").addProperty("need_alert", 1)
        }
    }

    @Test
    fun unreachableServerShowsTheErrorAndRetryLoadsTheBooks() {
        val client: ApiClient.Companion = ApiClient.Companion
        // Port 9 on the local host is used as the base URL so the first load fails; init() is
        // called so the client is set up again while the property points there.
        System.setProperty("newconcept.baseUrl", "http://127.0.0.1:9/")
        client.getInstance().init()
        // finally calls startServer and init() again, so the retry below and later tests reach the
        // test server even if the wait fails.
        val activity = try {
            startAgain().also { activity ->
                waitFor { activity.emptyView?.getCurrentState() == 4 }
            }
        } finally {
            startServer()
            client.getInstance().init()
        }
        // After the failed load, the empty view is visible; retry loads the books from the
        // restored server and hides it.
        val empty: EmptyView = activity.emptyView!!
        assertEquals(View.VISIBLE, empty.visibility)
        empty.findViewById<View>(R.id.ve_retry).performClick()
        waitFor { activity.booksLoaded() }
        assertEquals(View.GONE, empty.visibility)
    }

    private fun choose(dialog: AlertDialog, item: Int) {
        // performItemClick gets no view, only position and id; idling the main looper runs the
        // work the click posts, after which the tests see the dialog closed.
        dialog.listView.performItemClick(null, item, item.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects images depth-first, in child order.
     */
    private fun findImages(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { findImages(view.getChildAt(it)) }
        else -> emptyList()
    }
}
