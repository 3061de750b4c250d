/*
 * Shows one book's screen: a header with title, lesson count, rounded cover and a two-color
 * gradient background, over a ViewPager with two tabs, a course list at index 0 and the book's
 * word list at index 1. The book comes from the intent extra or, after recreation, from the saved
 * bundle, and a recreated screen reuses the fragments the fragment manager still holds instead of
 * building new ones. Page changes, the font-size button, onDestroy and the broadcast receiver all
 * cast fragments[1] to AllWordFragment and drive it. ActionReceiver is registered at the end of
 * initViews and unregistered in onDestroy, and passes audio-control broadcasts to that fragment
 * while the shared AudioPlayer is playing or paused.
 */
package com.galbevel.newconcept.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.PageAdapter
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.ui.fragment.AllWordFragment
import com.galbevel.newconcept.ui.fragment.BaseFragment
import com.galbevel.newconcept.ui.fragment.CourseListFragment
import com.google.android.material.tabs.TabLayout
import com.umeng.analytics.MobclickAgent
import dialog.BookInfoDialog
import dialog.ShareDialog
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.backgroundDrawable
import com.galbevel.newconcept.GlideApp
import audio.AudioPlayer
import presenter.BasePresenter
import com.bumptech.glide.request.RequestOptions
import util.ClickUtils
import util.NotificationUtils
import util.IntPreference
import java.util.ArrayList
import java.util.HashMap

/**
 * Uses a plain BasePresenter with Any types, so the book data comes from the intent or the saved
 * state rather than from a presenter.
 */
class BookActivity : BaseActivity<Any, BasePresenter<Any>>() {

    private var titleView: TextView? = null
    private var extraView: ImageView? = null
    private var fontSizeButton: ImageView? = null
    private var subtitleView: TextView? = null
    private var lessonNumView: TextView? = null
    private var thumbView: ImageView? = null
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var book: BookBean? = null
    private var backgroundView: ImageView? = null
    private var guideText: TextView? = null
    private var guideView: ImageView? = null
    /**
     * Set only from the saved bundle; true tells initViews to look for fragments that survived
     * recreation before creating new ones.
     */
    private var fromSave = false
    private var receiver: ActionReceiver? = null
    /**
     * Both values go through the IntPreference delegate under the given keys rather than living in
     * the activity, so the guide flag and the chosen font size are read back on later visits.
     */
    var bookExtraInfoShowed: Boolean by IntPreference("bookExtraInfoShowed", false)
    var fontSizeMode: Int by IntPreference("book_font_size_mode", 0)

    /**
     * Hands out the live list itself, ordered course list first and word list second, so callers
     * see later changes to it.
     */
    fun getFragmentList() = fragments

    private var fragments = ArrayList<Fragment>()

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right)
    }

    /**
     * Resets the word-list fragment's selection and playback, releases the shared AudioPlayer
     * instance and unregisters the receiver registered in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Null when the base onCreate finished early (brought to front): nothing was set up
        if (receiver == null) return
        (fragments[1] as AllWordFragment).resetAdapterSelection()
        (fragments[1] as AllWordFragment).resetPlaybackState()
        AudioPlayer.instance.release()
        unregisterReceiver(receiver)
    }

    /**
     * Tells only the fragment on the current page that it is hidden; the other page gets its
     * visibility calls from onPageSelected.
     */
    override fun onPause() {
        super.onPause()
        (fragments[viewPager!!.currentItem] as BaseFragment<*, *>).onInvisible()
    }

    override fun onResume() {
        super.onResume()
        // Guarded because the pager or the fragment list may not be ready yet, for example when
        // the fragment list is still empty.
        if (viewPager != null && fragments.size > viewPager!!.currentItem) {
            (fragments[viewPager!!.currentItem] as BaseFragment<*, *>).onVisible()
        }
    }

    /**
     * Stores the book and marks the bundle with fromSave so the recreated activity reuses the
     * existing fragments in initViews.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("book", book)
        outState.putBoolean("fromSave", true)
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun readIntentExtras() {
        book = intent.getSerializableExtra("book") as BookBean
    }

    /**
     * A book found in the bundle replaces whatever readIntentExtras read from the intent; without
     * a bundle both fields keep their current values.
     */
    override fun initSavedState(savedInstanceState: Bundle?) {
        super.initSavedState(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("book") != null) {
                book = savedInstanceState.getSerializable("book") as BookBean
            }
            fromSave = savedInstanceState.getBoolean("fromSave", false)
        }
    }

    /**
     * Logs a visit event with the book name, derives the lesson count, builds or restores the two
     * pages, wires the pager, shows the guide for book id 1 and registers the audio receiver. It
     * works with viewPager and guideView, which are looked up in initListeners; the safe calls
     * leave them untouched while they are still null.
     */
    override fun initViews() {
        super.initViews()
        val map: MutableMap<String, String> = HashMap()
        map["name"] = if (book?.name != null) book?.name!! else "未知"
        MobclickAgent.onEvent(
            this,
            "visit_book",
            map
        )
        // The count is the lesson_num text without its first and last character, e.g. "(12)" gives
        // 12. Any text that is too short or not a number lands in the catch and leaves 0.
        var lessonNum = 0
        if (book?.lesson_num != null) {
            try {
                lessonNum = book!!
                    .lesson_num!!.substring(1, book!!.lesson_num!!.length - 1).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                lessonNum = 0
            }
        }
        // Restored fragments are sorted by type: a CourseListFragment is inserted at index 0 and
        // an AllWordFragment is appended, so the index-based casts elsewhere still match.
        if (supportFragmentManager.fragments != null && fromSave) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is CourseListFragment) {
                    fragments.add(0, fragment)
                } else if (fragment is AllWordFragment) {
                    fragments.add(fragment)
                }
            }
        }
        // New fragments are created only when nothing was restored. Both get the same book, lesson
        // count and current font mode.
        if (fragments.size <= 0) {
            val fragment1 = CourseListFragment.newInstance(book!!.id!!, lessonNum, book!!, fontSizeMode)
            val fragment2 = AllWordFragment.newInstance(book!!.id!!, lessonNum, book!!, fontSizeMode)
            fragments.add(fragment1)
            fragments.add(fragment2)
        }
        // The titles follow the fragment order: the course list tab first, the whole-book word tab
        // second.
        val adapter = PageAdapter(supportFragmentManager, fragments)
        val titles = ArrayList<String>()
        titles.add("课文目录")
        titles.add("全书单词")
        adapter.setTitles(titles)
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 1 is the word list. Leaving it hides it and resets its playback state, so audio
            // from that page does not go on behind the course list.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    (fragments[1] as AllWordFragment).onVisible()
                } else {
                    (fragments[1] as AllWordFragment).onInvisible()
                    (fragments[1] as AllWordFragment).resetPlaybackState()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Only book id 1 gets the guide icon. Tapping it opens the info dialog and marks it seen;
        // on the first visit the dialog also opens by itself after 1000 ms, and the stored flag
        // stops that from happening again.
        if (book != null && book!!.id == 1) {
            guideView?.visibility = View.VISIBLE
            guideView?.setOnClickListener {
                BookInfoDialog(this).show()
                bookExtraInfoShowed = true
                guideText?.visibility = View.GONE
            }
            if (!bookExtraInfoShowed) {
                guideView?.postDelayed({
                    bookExtraInfoShowed = true
                    BookInfoDialog(this).show()
                }, 1000)
            }
        } else {
            guideView?.visibility = View.GONE
            guideText?.visibility = View.GONE
        }

        // 音频service
        receiver = ActionReceiver()
        // Listens for every audio action that ActionReceiver handles; a broadcast with any of
        // these actions reaches onReceive only while it is registered.
        val filter = IntentFilter()
        filter.addAction(App.getStatus())
        filter.addAction(App.getStart())
        filter.addAction(App.getPre())
        filter.addAction(App.getNext())
        filter.addAction(App.getCancel())
        filter.addAction(App.getPause())
        filter.addAction(App.getStop())
        filter.addAction(App.getPlay())
        registerReceiver(receiver, filter)
    }

    override fun initListeners() {
        super.initListeners()
        // Looks up views and attaches click handlers, then fills the header from the book and
        // paints the cover and background.
        titleView = findViewById(R.id.title_view)
        fontSizeButton = findViewById(R.id.text_size_view)
        subtitleView = findViewById(R.id.subtitle_view)
        lessonNumView = findViewById(R.id.lessonNum_view)
        thumbView = findViewById(R.id.cover_view)
        tabLayout = findViewById(R.id.tabs)
        viewPager = findViewById(R.id.viewPager)
        viewPager?.offscreenPageLimit = 0
        backgroundView = findViewById(R.id.track_view)
        extraView = findViewById(R.id.extra_view)
        if (App.isShowBookTest) {
            extraView?.visibility = View.VISIBLE
        } else {
            extraView?.visibility = View.GONE
        }
        // Font mode 0 shows the middle icon, 1 the small icon and any other value the plain one;
        // refreshFontSizeUi uses the same mapping.
        val iconResId = when (fontSizeMode) {
            0 -> R.drawable.ic_aa_middle
            1 -> R.drawable.ic_aa_small
            else -> R.drawable.ic_aa
        }
        fontSizeButton?.let { it.imageResource = iconResId }
        findViewById<View>(R.id.btn_back_view).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.btn_share_view).setOnClickListener {
            ShareDialog(
                this,
                "新概念英语全册APP",
                App.getShare(),
                "时下最好用的新概念英语AP，简洁美观！"
            )
                .show()
        }
        findViewById<View>(R.id.correct_view).setOnClickListener {
            val intent = Intent(this, CorrectActivity::class.java)
            intent.putExtra("bookId", book?.id)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim)
        }
        findViewById<View>(R.id.extra_view).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            val map: MutableMap<String, String> = HashMap()
            map["event"] = "click"
            MobclickAgent.onEvent(
                this,
                "queryWord",
                map
            )
            val intent = Intent(this, SearchWordActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_top, R.anim.no_anim)
        }
        // Cycles the stored mode 0 → 1 → 2 → 0, e.g. at 2 the increment gives 3, which is set back
        // to 0, and then passes the new mode to both pages.
        fontSizeButton?.setOnClickListener {
            fontSizeMode = fontSizeMode + 1
            if (fontSizeMode == 3) {
                fontSizeMode = 0
            }
            refreshFontSizeUi()
        }
        tabLayout?.setupWithViewPager(viewPager)
        titleView?.text = book?.name
        lessonNumView?.text = book?.lesson_num
        subtitleView?.text = book?.subtitle
        guideView = findViewById(R.id.guideView)
        guideText = findViewById(R.id.tvGuide)
        // The cover corners are rounded by 4 dp, which dip converts to pixels for the current
        // screen density.
        val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(dip(4)))
        val requestBuilder = GlideApp
            .with(this)
            .load(book?.thumb)
            .apply(requestOptions)
        requestBuilder.into(thumbView!!)
        val bgDrawable = GradientDrawable()
        bgDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // Uses the book's dark colors when night mode is forced on, or when the OLED flag is set
        // and the night mode follows the system; otherwise it uses the light colors.
        if (App.isDarkTheme == AppCompatDelegate.MODE_NIGHT_YES || (App.isOLEDTheme == true && App.isDarkTheme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)) {
            bgDrawable.setColors(
                intArrayOf(
                    Color.parseColor(book?.bg_color_dark?.startColor),
                    Color.parseColor(book?.bg_color_dark?.endColor)
                )
            )
        } else {
            bgDrawable.setColors(
                intArrayOf(
                    Color.parseColor(book?.bg_color?.startColor),
                    Color.parseColor(book?.bg_color?.endColor)
                )
            )
        }
        bgDrawable.gradientRadius = -90f
        backgroundView?.let { it.backgroundDrawable = bgDrawable }
    }

    /**
     * Each page is updated only if the fragment at its index has the expected type, so the list
     * order decides which fragment receives which call.
     */
    fun refreshFontSizeUi() {
        if (fragments[0] is CourseListFragment) {
            (fragments[0] as CourseListFragment).updateFontSize(
                fontSizeMode
            )
        }
        if (fragments[1] is AllWordFragment) {
            (fragments[1] as AllWordFragment).setFontSizeMode(fontSizeMode)
        }
        val iconResId = when (fontSizeMode) {
            0 -> R.drawable.ic_aa_middle
            1 -> R.drawable.ic_aa_small
            else -> R.drawable.ic_aa
        }
        fontSizeButton?.let { it.imageResource = iconResId }
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_book)
    }

    /**
     * Each branch acts only while the AudioPlayer is playing or paused, and the first matching
     * action returns, so one broadcast triggers at most one command.
     */
    inner class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (App.getStatus() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                // A status broadcast toggles playback only when neither the splash nor the wall ad
                // is shown, or when App.getHya() is not earlier than the current time in
                // milliseconds; in every case it returns without checking the later actions.
                if (!App.isShowSplashAd() && !App.isShowWallAd() || App.getHya() >= System.currentTimeMillis()) {
                    (fragments[1] as AllWordFragment).togglePlayback()
                }
                return
            }
            if (App.getStart() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                (fragments[1] as AllWordFragment).resetPlayback()
                return
            }
            if (App.getNext() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                (fragments[1] as AllWordFragment).playNext(true)
                return
            }
            if (App.getPre() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                (fragments[1] as AllWordFragment).playPrevious(true)
                return
            }
            if (App.getPause() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                (fragments[1] as AllWordFragment).pausePlaying()
                return
            }
            if (App.getStop() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                (fragments[1] as AllWordFragment).stopPlaying()
                return
            }
            if (App.getPlay() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                (fragments[1] as AllWordFragment).startPlaying()
                return
            }
            // Cancel is the one action handled here directly: it stops the shared player and
            // removes every notification from this app instead of calling the fragment.
            if (App.getCancel() == intent?.action && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
                AudioPlayer.instance.stop()
                NotificationUtils.cancelAll(this@BookActivity)
            }
        }
    }
}
