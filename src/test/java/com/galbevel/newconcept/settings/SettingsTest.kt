/*
 * Drives the settings screen and the screens it opens: version and update, content switches, ad
 * mode, theme, feedback, FAQ, protocols and share. settings() fetches the version info from the
 * test server and passes it to SettingsActivity as extras. open() taps a row, checks that the
 * recorded intent names the expected activity, then starts that activity from the same intent,
 * because Robolectric records started activities instead of running them. Each kept choice is
 * checked through App's static fields and by starting the screen again.
 */
package com.galbevel.newconcept.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ServerTest
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.ui.activity.AdSettingActivity
import com.galbevel.newconcept.ui.activity.ContentSettingActivity
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.ui.activity.FeedbackActivity
import com.galbevel.newconcept.ui.activity.ProtocolActivity
import com.galbevel.newconcept.ui.activity.QuestionsActivity
import com.galbevel.newconcept.ui.activity.SettingsActivity
import com.galbevel.newconcept.ui.activity.ThemeActivity
import com.galbevel.newconcept.widget.QuestionItemView
import com.galbevel.newconcept.widget.SwitchButton
import manager.UpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest : ServerTest() {
    private val api: ApiClient.Companion = ApiClient.Companion
    private val app get() = RuntimeEnvironment.getApplication()

    /** The settings screen as the home screen's button starts it, with the server's version info. */
    private fun settings(jumpStore: Int? = null, jumpBrowser: Int? = null): SettingsActivity {
        // The version info is fetched synchronously, so the screen has it in its intent from the
        // start.
        val bean = api.getInstance().service.getNewVersion().execute().body()!!.data!!
        val intent = Intent(app, SettingsActivity::class.java)
        intent.putExtra("new_version", bean.new_version)
        intent.putExtra("download_url", bean.download_url)
        // A null argument keeps the server's value; tests pass 1 to force the browser or the store
        // branch of the update row.
        intent.putExtra("jump_store", jumpStore ?: bean.jump_store)
        intent.putExtra("jump_browser", jumpBrowser ?: bean.jump_browser)
        intent.putExtra("browser_download_url", bean.browser_download_url)
        intent.putExtra("app_list", bean.other_app_list)
        return start(SettingsActivity::class.java, intent)
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Taps [row] of [from] and starts the screen it asks for. */
    private fun <T : Activity> open(from: Activity, row: Int, type: Class<T>): T {
        from.findViewById<View>(row).performClick()
        // nextStartedActivity removes the recorded intent as it returns it, so each tap is read
        // once; a tap that starts nothing gives null.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId gives the drawable's resource id, so tests can compare it with ic_checked
     * or ic_unchecked.
     */
    private fun Activity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun settingsPageShowsVersionThemeSwitchAndRecommendedApps() {
        App.showAppEntrance = true
        // nightMode 2 must show the dark mode label, and with showAppEntrance true the recommend
        // row shows one app from the server's list.
        App.nightMode = 2
        var page = settings()
        assertEquals("暗黑模式", page.text(R.id.tv_theme_mode))
        assertTrue(page.findViewById<View>(R.id.as_ll_recommend).isShown)
        assertEquals(1, page.findViewById<ViewGroup>(R.id.as_ll_recommend).childCount)

        page.findViewById<View>(R.id.as_sb_switch).performClick()
        // Tapping the switch stores 1, and a fresh screen shows the switch checked.
        assertEquals(1, App.getSwitchValue())
        App.showAppEntrance = false
        // Started before the version info came: no update, the app's version.
        page = start(SettingsActivity::class.java)
        assertTrue(page.findViewById<SwitchButton>(R.id.as_sb_switch).isChecked)
        assertFalse(page.findViewById<View>(R.id.as_ll_recommend).isShown)
        // Without the version extras, the row falls back to the app's own version name.
        assertEquals("1.0.0", page.text(R.id.as_tv_update))
    }

    @Test
    fun updateRowFromFoundToDownloaded() {
        UpdateManager.get().onDownloadProgress(-1) // nothing downloaded, as after a failed download
        // Deleting the cache's update folder removes any APK from an earlier run, so the row
        // starts as "new version found", not "downloaded".
        File(app.cacheDir, "update").deleteRecursively()
        var page = settings(jumpBrowser = 1)
        assertEquals("有新版本更新", page.text(R.id.as_tv_update))
        page.findViewById<View>(R.id.as_ll_update).performClick()
        // With jump_browser 1 the tap opens the APK's download URL in a browser; with jump_store 1
        // it opens the store page for the package.
        val browser = shadowOf(page).nextStartedActivity
        assertEquals(server.baseUrl() + "files/update/newconcept-1.1.0.apk", browser.dataString)
        page = settings(jumpStore = 1)
        page.findViewById<View>(R.id.as_ll_update).performClick()
        assertEquals("market://details?id=com.galbevel.newconcept", shadowOf(page).nextStartedActivity.dataString)

        // With neither flag set, the tap downloads inside the app: the row shows progress, then
        // the finished text, and the next tap starts an install intent with the APK MIME type from
        // the application context.
        page = settings()
        page.findViewById<View>(R.id.as_ll_update).performClick()
        assertTrue(page.text(R.id.as_tv_update).startsWith("正在下载最新版本："))
        waitFor { page.text(R.id.as_tv_update) == "新版本下载完成，立即更新" }
        page.findViewById<View>(R.id.as_ll_update).performClick()
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // A new settings screen still shows the finished download, so that state outlives this
        // activity.
        assertEquals("新版本下载完成，立即更新", settings().text(R.id.as_tv_update))
    }

    @Test
    fun contentSwitchesKeptAndReadByTheSentenceList() {
        val page = settings()
        var content = open(page, R.id.as_ll_content_setting, ContentSettingActivity::class.java)
        // The "new" marker on the content row is hidden once the content screen was opened.
        assertFalse(page.findViewById<View>(R.id.as_tv_content_new).isShown)
        assertTrue(content.findViewById<SwitchButton>(R.id.aas_sb_title).isChecked)
        content.findViewById<View>(R.id.aas_sb_title).performClick()
        // The title switch stays off on a new content screen, and the question switch stays on.
        content = start(ContentSettingActivity::class.java)
        assertFalse(content.findViewById<SwitchButton>(R.id.aas_sb_title).isChecked)
        assertTrue(content.findViewById<SwitchButton>(R.id.aas_sb_question).isChecked)

        // The lesson's text: the question row stays, the title row is gone.
        val book = api.getInstance().service.getBooksData().execute().body()!!.data!![0]
        val courses = api.getInstance().service.getBookCourses(book.id, 1, 10).execute().body()!!.data!!
        // The course list goes in an ArrayList cast to Serializable, so it fits a Serializable
        // intent extra.
        val intent = Intent(app, CourseActivity::class.java).putExtra("index", 0).putExtra("courses", ArrayList(courses) as java.io.Serializable)
            .putExtra("courseCount", 12).putExtra("bookCover", book.thumb).putExtra("bookName", book.name).putExtra("bookId", book.id)
        val lesson = start(CourseActivity::class.java, intent)
        val list = lesson.fragments[0].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter!!.itemCount > 1 }
        val types = (list.adapter as com.galbevel.newconcept.adapter.SentenceListAdapter).sentences.map { it.sentenceType }
        // Type 2 leads the list and no row has type 1, which is how this test tells the two
        // switches apart.
        assertEquals(2, types[0])
        assertFalse(1 in types)
    }

    @Test
    fun adModeKept() {
        // Starting from mode 0 the splash item is checked; tapping the video item sets mode 1, and
        // a new screen moves the check to video.
        App.adMode = 0
        var ads = open(settings(), R.id.as_ll_ad_setting, AdSettingActivity::class.java)
        assertEquals(R.drawable.ic_checked, ads.icon(R.id.aas_iv_splash))
        ads.findViewById<View>(R.id.aas_ll_video).performClick()
        assertEquals(1, App.adMode)
        ads = start(AdSettingActivity::class.java)
        assertEquals(R.drawable.ic_checked, ads.icon(R.id.aas_iv_video))
        assertEquals(R.drawable.ic_unchecked, ads.icon(R.id.aas_iv_splash))
    }

    @Test
    fun themeChoiceKeptAndApplied() {
        // AppCompat's static list still holds the screens that earlier tests in this JVM left open, of
        // an application that is gone; only this test's screens are on show.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        App.nightMode = 1
        val page = settings()
        var theme = open(page, R.id.as_ll_theme, ThemeActivity::class.java)
        theme.findViewById<View>(R.id.theme_merged_dark_theme_option_container_id).performClick()
        assertEquals(2, App.nightMode)
        // Choosing the dark option stores 2 and sets AppCompat's default night mode to
        // MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        waitFor { page.isDestroyed } // recreated in the new mode

        theme = start(ThemeActivity::class.java)
        // In mode 2 the new theme screen marks the follow-system dark icon as checked.
        assertEquals(R.drawable.ic_checked, theme.icon(R.id.theme_follow_system_dark_theme_icon))
        theme.findViewById<View>(R.id.auto_day_night_theme_dn_follow_system_btn).performClick()
        // The follow-system button stores -1, a light tap afterwards leaves -1 unchanged, and
        // settings then shows the follow-system label.
        assertEquals(-1, App.nightMode)
        theme.findViewById<View>(R.id.theme_merged_light_theme_option_container_id).performClick()
        assertEquals(-1, App.nightMode)
        assertEquals("跟随系统", start(SettingsActivity::class.java).text(R.id.tv_theme_mode))
    }

    @Test
    fun feedbackSubmittedAndItsSubmitDisabledWhileTheTextIsEmpty() {
        val feedback = open(settings(), R.id.as_ll_feedback, FeedbackActivity::class.java)
        val submit = feedback.findViewById<View>(R.id.af_tv_submit)
        // Submit is not clickable while the content is empty; choosing a topic and typing text
        // make it clickable.
        assertFalse(submit.isClickable)
        feedback.findViewById<View>(R.id.af_tv_play).performClick()
        feedback.findViewById<TextView>(R.id.af_et_content).text = "no sound"
        feedback.findViewById<TextView>(R.id.af_et_contact).text = "me@example.com"
        assertTrue(submit.isClickable)
        submit.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "反馈成功" }
        // The posted content is the chosen topic's label, a colon, then the typed text; on success
        // the content box empties and submit is disabled again.
        assertEquals("播放问题:no sound", server.posts.last()["content"])
        assertEquals("me@example.com", server.posts.last()["contact"])
        assertEquals("", feedback.text(R.id.af_et_content))
        assertFalse(submit.isClickable)

        feedback.findViewById<TextView>(R.id.af_et_content).text = "again"
        withoutServer { submit.performClick(); waitFor { ShadowToast.getTextOfLatestToast() == "反馈失败" } }
        // When the post fails, the typed text is kept so it can be sent again.
        assertEquals("again", feedback.text(R.id.af_et_content))

        val faq = open(feedback, R.id.bar_tv_faq, QuestionsActivity::class.java)
        // feedback has no intent left to read because open() already took it, and the FAQ screen
        // was started with fromFeedback true.
        assertTrue(shadowOf(feedback).nextStartedActivity == null && faq.intent.getBooleanExtra("fromFeedback", false))
    }

    @Test
    fun faqListed() {
        val faq = open(settings(), R.id.as_ll_questions, QuestionsActivity::class.java)
        val list = faq.findViewById<ViewGroup>(R.id.aq_ll_list)
        // The list fills after the load, so the test waits for two items; an item's title and
        // answer are its children 0 and 1, and the second item's third child is an ImageView.
        waitFor { list.childCount == 2 }
        val first = list.getChildAt(0) as QuestionItemView
        assertEquals("如何切换英音和美音？", (first.getChildAt(0) as TextView).text.toString())
        assertEquals("在首页点击右上角的“英音版/美音版”即可切换。", (first.getChildAt(1) as TextView).text.toString())
        assertTrue((list.getChildAt(1) as ViewGroup).getChildAt(2) is ImageView)
        val feedback = open(faq, R.id.aq_tv_feedback, FeedbackActivity::class.java)
        // Going from the FAQ to feedback sets fromQuestion in the intent.
        assertTrue(feedback.intent.getBooleanExtra("fromQuestion", false))
    }

    @Test
    fun protocolsAndShare() {
        val page = settings()
        var protocol = open(page, R.id.as_ll_protocol_type0, ProtocolActivity::class.java)
        // Each protocol row opens ProtocolActivity with its own title: the privacy page loads a
        // fixed outside URL, the user page one on the test server.
        assertEquals("隐私政策", protocol.text(R.id.bar_tv_back))
        assertEquals("https://www.studio.example/download/privacy_protocol.html",
            shadowOf(protocol.findViewById<WebView>(R.id.ap_webview)).lastLoadedUrl)
        protocol = open(page, R.id.as_ll_protocol_type1, ProtocolActivity::class.java)
        assertEquals("用户协议", protocol.text(R.id.bar_tv_back))
        assertEquals(server.baseUrl() + "user_protocol.html", shadowOf(protocol.findViewById<WebView>(R.id.ap_webview)).lastLoadedUrl)

        page.findViewById<View>(R.id.as_ll_share).performClick()
        // The share intent is read from the EXTRA_INTENT of the intent that was started, as a
        // chooser wraps it; its text ends with the server's share page.
        val share = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("新概念英语全册APP\n时下最好用的新概念英语AP，简洁美观！\n${server.baseUrl()}share.html", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
