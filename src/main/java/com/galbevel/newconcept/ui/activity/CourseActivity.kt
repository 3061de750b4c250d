/*
 * Shows one lesson of a book on three swipeable pages (sentences, words, practice) and lets the
 * user step between lessons. The lesson list, current index and lesson count come from intent
 * extras or a saved bundle. showLesson pushes the lesson at index into all three fragments; when
 * index sits one past the loaded list, it asks the presenter for the next lesson instead, and
 * onNextLessonLoaded or onCourseLoadFailed finishes the step. A broadcast receiver, registered in
 * initViews and unregistered in onDestroy, maps playback actions onto the shared AudioPlayer and
 * the lesson-switch listener.
 */
package com.galbevel.newconcept.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import audio.AudioPlayer
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.PageAdapter
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.net.bean.CourseInfoBean
import com.galbevel.newconcept.ui.activity.ui.CourseActivityUI
import com.galbevel.newconcept.ui.fragment.BaseFragment
import com.galbevel.newconcept.ui.fragment.CoursePractiseFragment
import com.galbevel.newconcept.ui.fragment.SentenceFragment
import com.galbevel.newconcept.ui.fragment.WordFragment
import com.galbevel.newconcept.widget.LongClickTranslateDescView
import com.umeng.analytics.MobclickAgent
import contract.CoursePresenterContract
import dialog.ShareDialog
import org.jetbrains.anko.setContentView
import presenter.CoursePresenter
import util.IntPreference
import utils.RestartHelper

/**
 * The activity is its own CoursePresenterContract, so the CoursePresenter built in createPresenter
 * reports back through onNextLessonLoaded and onCourseLoadFailed.
 */
class CourseActivity : BaseActivity<CoursePresenterContract, CoursePresenter>(), CoursePresenterContract {
    /**
     * Implemented once in initListeners and handed to all three fragments and to the receiver.
     * remote is passed on to showLesson as isCourseViewEnabled, and needToast asks for a toast
     * naming the new lesson.
     */
    interface OnCourseChangeListener {
        fun onNext(remote: Boolean, needToast: Boolean)
        fun onPrevious(remote: Boolean, needToast: Boolean)
    }

    /**
     * Each action is acted on only while the player has its audio prepared, so broadcasts that
     * arrive in any other state are dropped.
     */
    inner class CourseActionReceiver : BroadcastReceiver() {
        /**
         * Each branch needs both a matching action and a prepared player, so an unmatched action
         * falls through with no effect. The fragment branches cast fragments[0] to
         * SentenceFragment, so they depend on initListeners having filled the list.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            val settings = App
            val playerHolder = AudioPlayer
            if (settings.actionPlay() == intent?.action && playerHolder.instance.isPrepared()) {
                // With either flag set, playback only starts while the trial end time has not passed
                if (settings.isFree || settings.isTrialActive) {
                    // trialEndTime is compared with wall-clock milliseconds; an end time one
                    // second in the past returns without resuming.
                    if (settings.trialEndTime >= System.currentTimeMillis()) {
                        playerHolder.instance.resume()
                        return
                    }
                    return
                }
                // Neither flag is set, so playback resumes with no time check.
                playerHolder.instance.resume()
            } else if (settings.actionReset() == intent?.action && playerHolder.instance.isPrepared()) {
                // The sentence page is told as well, so its playback controls match the stopped
                // player.
                playerHolder.instance.stop()
                (fragments.get(0) as SentenceFragment).onAudioStopped()
            } else if (settings.actionPrevious() == intent?.action && playerHolder.instance.isPrepared()) {
                // switchListener stays null until initListeners runs. Broadcast steps pass remote
                // = true and never show a toast.
                if (switchListener != null) {
                    switchListener!!.onPrevious(true, false)
                }
            } else if (settings.actionNext() == intent?.action && playerHolder.instance.isPrepared()) {
                if (switchListener != null) {
                    switchListener!!.onNext(true, false)
                }
            } else if (settings.actionShowPlay() == intent?.action && playerHolder.instance.isPrepared()) {
                (fragments.get(0) as SentenceFragment).onAudioPaused()
            } else if (settings.actionShowPause() == intent?.action && playerHolder.instance.isPrepared()) {
                (fragments.get(0) as SentenceFragment).onAudioPlaying()
            } else if (settings.actionStartAnimation() == intent?.action && playerHolder.instance.isPrepared()) {
                (fragments.get(0) as SentenceFragment).onAudioLoading()
            } else if (settings.actionRestart() == intent?.action && playerHolder.instance.isPrepared()) {
                playerHolder.instance.release()
                RestartHelper.restart(this@CourseActivity)
            }
        }
    }

    /**
     * Indexed by position: 0 is the sentence page, 1 the word page and 2 the practice page,
     * matching the titles set in initListeners. Most methods cast by these positions.
     */
    var fragments: ArrayList<Fragment> = ArrayList<Fragment>()
        private set
    /**
     * Lessons loaded so far, in order. It can be shorter than courseCount and grows by one in each
     * onNextLessonLoaded. It is saved whole in onSaveInstanceState.
     */
    var courses: ArrayList<CourseBean> = ArrayList<CourseBean>()
        private set
    private var ui: CourseActivityUI? = null
    /**
     * Position in courses of the lesson on screen. It may sit one past the end while the next
     * lesson loads, so any read checks courses.size first.
     */
    var index: Int = 0
    /**
     * Total lessons in the book. It bounds onNext and falls back to courses.size when the extra is
     * missing or not positive.
     */
    var courseCount: Int = 0
        private set
    private var bookCover: String = ""
    private var bookName: String = ""
    var bookId: Int = 0
        private set
    var switchListener: OnCourseChangeListener? = null
        private set
    private var actionReceiver: CourseActionReceiver? = null
    private var longClickView: LongClickTranslateDescView? = null
    /**
     * True only when initSavedState reads a bundle written by onSaveInstanceState. initListeners
     * then reuses the fragments the fragment manager restored.
     */
    private var fromSave = false

    /**
     * Preference-backed and read in initListeners to decide whether the long-click overlay is
     * added.
     */
    val showLongClickTranslateView: Boolean by IntPreference("show_long_click_translate_view", true)

    /**
     * 0 is the default size, 1 medium and 2 large. onFontSizeClick cycles it, and each write
     * persists through the preference delegate.
     */
    var fontSizeMode: Int by IntPreference("font_size_mode", 0)

    /**
     * The new lesson is shown only if it lands exactly at index. Example: 3 lessons are loaded and
     * onNext moves index to 3; on arrival size is 4 and size - 1 equals index, so it is shown. A
     * null bean or null next_lesson does nothing.
     */
    override fun onNextLessonLoaded(bean: CourseInfoBean?, isCourseViewEnabled: Boolean) {
        bean?.next_lesson?.let {
            // A lesson asked for twice (next, back, next before the reply) is appended once.
            if (courses.any { course -> course.id == it.id }) return@let
            courses.add(it)
            if (courses.size - 1 == index && courses[index] != null) {
                showLesson(isCourseViewEnabled)
            }
        }
    }

    /**
     * Returns true only when the lesson at index is loaded and pushed to the title and all three
     * fragments. If index is exactly one past the loaded list, it requests the lesson after
     * courses[index - 1] and returns false. Any other gap returns false and does nothing.
     */
    fun showLesson(isCourseViewEnabled: Boolean) : Boolean {
        if (courses.size - 1 >= index && courses[index] != null) {
            // App.accent equal to 1 selects one marker and any other value the other. With lesson
            // no 12 and accent 1, the title reads "第12课 (美)".
            val accent = if (App.accent == 1) "美" else "英"
            titleView?.text = "第" + courses[index].no + "课 (" + accent + ")"
            // Book cover, name, position and total are attached to the bean before it reaches the
            // fragments.
            courses[index]?.updateBookInfo(bookCover, bookName, index, courseCount)
            (fragments.get(0) as SentenceFragment).loadCourse(courses[index],
                isCourseViewEnabled, index, courseCount)
            (fragments.get(0) as SentenceFragment).setCourseListener(switchListener)

            (fragments.get(1) as WordFragment).loadCourse(courses[index],  index, courseCount)
            (fragments.get(2) as CoursePractiseFragment).bindCourse(courses[index],  index, courseCount)
            // Remember the last lesson studied in this book
            var lastStudyCourseIndex by IntPreference("lastStudyCourseIndex$bookId", 0)
            // The preference key carries bookId, so each book keeps its own value; bookId 4 stores
            // under "lastStudyCourseIndex4".
            lastStudyCourseIndex = index
            return true
        } else if (index > 0 && courses.size - 1 == index - 1 && courses[index - 1] != null) {
            // The last loaded lesson's id anchors the fetch, and the reply arrives through
            // onNextLessonLoaded or onCourseLoadFailed.
            presenter?.loadNextLesson(courses[index - 1].id!!, isCourseViewEnabled)
        }
        return false
    }

    var titleView: TextView? = null

    override fun createPresenter(): CoursePresenter {
        return CoursePresenter(this)
    }

    /**
     * Opens a share dialog with App.shareUrl and a fixed title and description.
     */
    private fun onShareClick(activity: CourseActivity, view: View) {
        val info = ShareDialog(activity, "新概念英语全册APP",
            App.shareUrl,
            "时下最好用的新概念英语AP，简洁美观！")
        info.show()
    }

    /**
     * Cycles 0 → 1 → 2 → 0: from 2 the increment gives 3, which wraps to 0. The two text pages,
     * the icon and an analytics event then follow the new mode, and the as? casts skip a page of
     * another type.
     */
    private fun onFontSizeClick(activity: CourseActivity, view: View) {
        activity.fontSizeMode++
        if (activity.fontSizeMode == 3) {
            activity.fontSizeMode = 0
        }

        val wordFragment = activity.fragments[1] as? WordFragment
        wordFragment?.setFontSizeMode(activity.fontSizeMode)

        val sentenceFragment = activity.fragments[0] as? SentenceFragment
        sentenceFragment?.setFontSizeMode(activity.fontSizeMode)

        if (activity.fontSizeMode == 0) {
            activity.ui?.fontSizeIcon?.setImageResource(R.mipmap.ic_text_default_24dp)
        } else if (activity.fontSizeMode == 1) {
            activity.ui?.fontSizeIcon?.setImageResource(R.mipmap.ic_text_medium_24dp)
        } else {
            activity.ui?.fontSizeIcon?.setImageResource(R.mipmap.ic_text_large_24dp)
        }
        // The event carries the mode as the value "default", "medium" or "large".
        val attributes = HashMap<String, String>()
        if (activity.fontSizeMode == 0) {
            attributes["value"] = "default"
        } else if (activity.fontSizeMode == 1) {
            attributes["value"] = "medium"
        } else if (activity.fontSizeMode == 2) {
            attributes["value"] = "large"
        }
        MobclickAgent.onEvent(activity, "lesson_text_font", attributes)
    }

    /**
     * If the lesson at index is present, the failure is ignored. Otherwise index had moved one
     * past the list to await a fetch, so it steps back. Example: 3 lessons are loaded and the
     * fetch for index 3 fails; index becomes 2 and courses[2] is shown again.
     */
    override fun onCourseLoadFailed() {
        if (courses.size - 1 >= index && courses[index] != null) {
            return
        }
        val toast = Toast.makeText(this@CourseActivity, "加载课程失败", Toast.LENGTH_SHORT)
        toast.show()
        index--
        showLesson(false)
    }

    /**
     * The first back press only closes the long-click overlay; the next one leaves with a
     * slide-out animation.
     */
    override fun onBackPressed() {
        if (longClickView != null) {
            longClickView!!.dismiss()
            longClickView = null
        } else {
            super.onBackPressed()
            this@CourseActivity.finish()
            this@CourseActivity.overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right_anim)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when the base onCreate finished early (brought to front): nothing was set up
        if (actionReceiver == null) return
        // The shared player is released along with the receiver.
        AudioPlayer.instance.release()
        unregisterReceiver(actionReceiver)
    }

    /**
     * Only the page currently selected in the pager is told it is hidden, matching the page
     * onResume shows.
     */
    override fun onPause() {
        super.onPause()
        (fragments[ui!!.viewPager!!.currentItem] as BaseFragment<*, *>).onInvisible()
    }

    override fun onResume() {
        super.onResume()
        (fragments[ui!!.viewPager!!.currentItem] as BaseFragment<*, *>).onVisible()
        // The practice page reloads its results each time the activity resumes. The size check
        // guards the cast when the list is not filled.
        if (fragments.size >= 3) {
            (fragments[2] as CoursePractiseFragment).refreshResults()
        }
    }

    /**
     * The keys match those read in initSavedState; "fromSave" marks the bundle so initListeners
     * reuses the restored fragments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("courses", courses)
        outState.putString("bookCover", bookCover)
        outState.putString("bookName", bookName)
        outState.putInt("index", index)
        outState.putInt("courseCount", courseCount)
        outState.putBoolean("fromSave", true)
    }

    /**
     * A missing "courses" extra fails the non-null cast and throws; the exception is printed, and
     * the fields keep whatever was set before the failure. The local courses shadows the field,
     * which is replaced only after every extra is read.
     */
    override fun readIntentExtras() {
        super.readIntentExtras()
        try {
            val courses: ArrayList<CourseBean> =
                intent.getSerializableExtra("courses") as ArrayList<CourseBean>
            index = intent.getIntExtra("index", 0)
            courseCount = intent.getIntExtra("courseCount", 0)
            bookCover = intent.getStringExtra("bookCover").toString()
            bookName = intent.getStringExtra("bookName").toString()
            bookId = intent.getIntExtra("bookId", 0)
            if (courseCount <= 0) {
                // Example: with no count extra and 5 lessons passed, courseCount becomes 5.
                courseCount = courses.size
            }
            this.courses.clear()
            this.courses.addAll(courses)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initSavedState(savedInstanceState: Bundle?) {
        super.initSavedState(savedInstanceState)
        // A null bundle means a fresh start, so the intent values stand.
        if (savedInstanceState == null) {
            return
        }
        if (savedInstanceState.getSerializable("courses") != null) {
            val savedCourses =
                savedInstanceState.getSerializable("courses") as ArrayList<CourseBean>
            courses.clear()
            courses.addAll(savedCourses)
        }
        // Each read falls back to the current field, so a key missing from the bundle keeps the
        // value readIntentExtras set.
        index = savedInstanceState.getInt("index", index)
        courseCount = savedInstanceState.getInt("courseCount", courseCount)
        if (savedInstanceState.getString("bookCover") != null) {
            bookCover = savedInstanceState.getString("bookCover", bookCover)
        }
        if (savedInstanceState.getString("bookName") != null) {
            bookName = savedInstanceState.getString("bookName", bookName)
        }
        bookId = savedInstanceState.getInt("bookId", bookId)
        fromSave = savedInstanceState.getBoolean("fromSave", false)
    }

    override fun initViews() {
        super.initViews()
        // The filter lists all eight actions handled in CourseActionReceiver. A non-null
        // actionReceiver is what lets onDestroy unregister it.
        actionReceiver = CourseActionReceiver()
        val intentFilter = IntentFilter()
        val settings = App
        intentFilter.addAction(settings.actionPlay())
        intentFilter.addAction(settings.actionReset())
        intentFilter.addAction(settings.actionPrevious())
        intentFilter.addAction(settings.actionNext())
        intentFilter.addAction(settings.actionRestart())
        intentFilter.addAction(settings.actionShowPlay())
        intentFilter.addAction(settings.actionShowPause())
        intentFilter.addAction(settings.actionStartAnimation())
        registerReceiver(actionReceiver, intentFilter)
    }

    override fun initListeners() {
        // Built before the fragments are created, because each fragment receives this listener
        // below.
        switchListener = object : OnCourseChangeListener {
            override fun onNext(remote: Boolean, needToast: Boolean) {
                // The bound is courseCount, not courses.size, so index may move one past the
                // loaded list. showLesson then fetches the missing lesson, and index waits there
                // until it arrives.
                if (index + 1 >= courseCount || index >= courses.size) {
                    // Example: courseCount is 10, courses.size 3 and index 2, so index becomes 3
                    // and a fetch starts. A second tap while waiting sees index 3 ≥ size 3 and
                    // returns.
                    return
                }
                index++
                if (showLesson(remote) && needToast) {
                    val toast: Toast =
                        Toast.makeText(this@CourseActivity, "已切换到第" + courses[index].no + "课", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }

            override fun onPrevious(remote: Boolean, needToast: Boolean) {
                // Stops at the first lesson; index 0 never moves back.
                if (index - 1 < 0) {
                    return
                }
                index--
                if (showLesson(remote) && needToast) {
                    val toast: Toast =
                        Toast.makeText(this@CourseActivity, "已切换到第" + courses[index].no + "课", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
        ui?.shareIcon?.setOnClickListener { view: View ->
            onShareClick(
                    this@CourseActivity,
                    view
            )
        }
        // Fresh instances are created first and are replaced only if restored ones are found.
        var sentenceFragment = SentenceFragment.create()
        var wordFragment = WordFragment.newInstance()
        var practiseFragment = CoursePractiseFragment.newInstance()
        if (fromSave) {
            if (supportFragmentManager.fragments != null) {
                // Restored fragments are picked by type, so the list keeps the sentence, word,
                // practice order whatever order the manager reports.
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is SentenceFragment) {
                        sentenceFragment = fragment
                    } else if (fragment is WordFragment) {
                        wordFragment = fragment
                    } else if (fragment is CoursePractiseFragment) {
                        practiseFragment = fragment
                    }
                }
                if (sentenceFragment != null && wordFragment != null && practiseFragment != null) {
                    fragments.add(sentenceFragment)
                    fragments.add(wordFragment)
                    fragments.add(practiseFragment)
                }
            }
            // The listener and font size are applied again to the restored instances.
            if (fragments.size >= 3) {
                (fragments[0] as SentenceFragment).setCourseListener(switchListener)
                (fragments[0] as SentenceFragment).setFontSizeMode(fontSizeMode)
                (fragments[1] as WordFragment).setCourseListener(switchListener)
                (fragments[1] as WordFragment).setFontSizeMode(fontSizeMode)
                (fragments[2] as CoursePractiseFragment).setCourseListener(switchListener)
            }
        }
        // Taken when nothing was restored, so the fresh instances fill the list and get the
        // listener and font size.
        if (fragments.size <= 0) {
            fragments.clear()
            fragments.add(sentenceFragment)
            fragments.add(wordFragment)
            fragments.add(practiseFragment)

            sentenceFragment.setCourseListener(switchListener)
            wordFragment.setCourseListener(switchListener)
            practiseFragment.setCourseListener(switchListener)

            sentenceFragment.setFontSizeMode(fontSizeMode)
            wordFragment.setFontSizeMode(fontSizeMode)
        }
        val adapter: PageAdapter<*>
        // An adapter already on the pager is reused rather than replaced.
        adapter = if (ui?.viewPager?.adapter == null) {
            PageAdapter(supportFragmentManager, fragments)
        } else {
            ui!!.viewPager!!.adapter!! as PageAdapter<*>
        }
        val titles = ArrayList<String>()
        titles.add("句子")
        titles.add("单词")
        titles.add("练习")
        adapter.setTitles(titles)
        // A limit of 8 exceeds the three pages, so the pager keeps every page alive while swiping.
        ui?.viewPager?.offscreenPageLimit = 8
        ui?.viewPager?.adapter = adapter
        ui?.viewPager?.adapter?.notifyDataSetChanged()
        ui?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only the sentence and word pages get visibility calls; selecting practice hides
            // both. Audio stops on every page change.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        (fragments.get(0) as SentenceFragment).onVisible()
                        (fragments.get(1) as WordFragment).onInvisible()
                    }
                    1 -> {
                        (fragments.get(1) as WordFragment).onVisible()
                        (fragments.get(0) as SentenceFragment).onInvisible()
                    }
                    else -> {
                        (fragments.get(1) as WordFragment).onInvisible()
                        (fragments.get(0) as SentenceFragment).onInvisible()
                    }
                }
                AudioPlayer.instance.stop()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Shows the lesson at index, or starts fetching it when index is one past the loaded list.
        showLesson(false)
        if (showLongClickTranslateView) {
            // The overlay sits on top of the content view until onBackPressed dismisses it.
            longClickView = LongClickTranslateDescView(this)
            findViewById<FrameLayout>(android.R.id.content).addView(longClickView)

        }
        // This icon shows the current font size and cycles through the sizes when tapped.
        val fontSizeIcon = ui?.fontSizeIcon
        if (fontSizeMode == 0) {
            fontSizeIcon?.setImageResource(R.mipmap.ic_text_default_24dp)
        } else if (fontSizeMode == 1) {
            fontSizeIcon?.setImageResource(R.mipmap.ic_text_medium_24dp)
        } else {
            fontSizeIcon?.setImageResource(R.mipmap.ic_text_large_24dp)
        }
        val searchIcon = ui?.searchIcon
        // App.isSearchEnabled decides whether the search icon is shown at all.
        if (App.isSearchEnabled) {
            searchIcon?.visibility = View.VISIBLE
        } else {
            searchIcon?.visibility = View.GONE
        }
        fontSizeIcon?.setOnClickListener { view: View -> onFontSizeClick(this@CourseActivity, view) }
    }

    /**
     * ui is assigned here, and onPause and onResume read it with !!.
     */
    override fun setContentLayout() {
        ui = CourseActivityUI()
        ui!!.setContentView(this)
    }
}
