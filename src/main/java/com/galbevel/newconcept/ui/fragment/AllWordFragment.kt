/*
 * Shows a book's words as one scrolling list, with each lesson header followed by its words, and
 * drives playback of that list through the adapter. The presenter loads word groups when the
 * fragment becomes visible with no items, or as soon as the view is created after a restore.
 * showWordGroups flattens the groups into wordItems and wordTitles, hands them to the adapter, and
 * one second later refreshAfterLoad updates the controls. The play, previous and next buttons
 * forward to the adapter, which owns currentPosition and playing. startPlaying and pausePlaying
 * swap the play icon and call updateControls, which saves the position, dims the end buttons and
 * keeps the current row in view. A scroll listener and isCurrentVisible decide whether the
 * scroll-to-current button is shown.
 */
package com.galbevel.newconcept.ui.fragment

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.AllWordListAdapter
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.bean.WordGroupBean
import com.galbevel.newconcept.ui.activity.AllWordActivity
import com.galbevel.newconcept.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import common.LoadParams
import view.AllWordView
import dialog.WordExportTask
import dialog.WordOptionsDialog
import util.IntPreference
import presenter.AllWordPresenter
import org.jetbrains.anko.imageResource

class AllWordFragment : BaseFragment<AllWordView, AllWordPresenter>(), AllWordView,
    WordExportTask.OnExportListener {

    companion object {
        /**
         * onCreate reads the arguments back under these same keys. Saved state stores the font
         * size under "fontSize" instead, and onCreate reads each key from its own bundle.
         */
        fun newInstance(
            bookId: Int,
            courseCount: Int,
            book: BookBean,
            fontSize: Int
        ): AllWordFragment {
            val fragment = AllWordFragment()
            val bundle = Bundle()
            bundle.putInt("bookId", bookId)
            bundle.putInt("courseCount", courseCount)
            bundle.putSerializable("book", book)
            bundle.putInt("fontSizeMode", fontSize)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Emptied by clearViewCache, which onDestroyView calls.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The adapter may not exist yet. In that case onViewCreated applies the stored value when it
     * creates the adapter.
     */
    fun setFontSizeMode(fontSizeMode: Int) {
        this.fontSizeMode = fontSizeMode
        adapter?.textSizeLevel = fontSizeMode
    }

    /**
     * onCreate fills in bookId from the arguments or the saved state before it calls
     * super.onCreate.
     */
    override fun createPresenter(): AllWordPresenter {
        return AllWordPresenter(this, bookId)
    }

    /**
     * Stops playback only when it is running, since togglePlay flips the adapter's playing flag in
     * either direction.
     */
    fun resetAdapterSelection() {
        if (adapter?.playing != null) {
            if (adapter!!.playing) {
                adapter!!.togglePlay()
            }
        }
    }

    fun getAdapter(): AllWordListAdapter? {
        return adapter
    }

    private var bookId = 0
    private var courseCount = 0
    private var book: BookBean? = null
    private var adapter: AllWordListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyContainer: FrameLayout? = null
    private var backButton: ImageView? = null
    private var prevButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var playButton: ImageView? = null
    private var scrollToCurrentButton: ImageView? = null
    private var singlePlayButton: ImageView? = null
    /**
     * The same list instance is given to the adapter at creation and again as datas.
     * showWordGroups refills it in place, so the adapter's reference stays current.
     */
    private val wordItems = ArrayList<AllWordActivity.WordItem>()
    /**
     * One "Lesson n" entry per non-empty lesson, in list order. onItemSelected and the export
     * dialog use it.
     */
    private val wordTitles = ArrayList<String>()
    private var fontSizeMode = 0
    /**
     * Maps a 1-based lesson counter to the index of that lesson's header row. For example, lessons
     * of 3 and 2 words give {1: 0, 2: 4}.
     */
    private val wordTitlePosition: HashMap<Int, Int> = HashMap()
    private var emptyView: EmptyView? = null
    /**
     * Set when onCreate receives saved state. It makes onViewCreated reload the words straight
     * away.
     */
    private var isRestored = false
    /**
     * Persisted flag, either 0 or 1. onSingleToggleClick flips it, and the tint of
     * singlePlayButton reflects it.
     */
    private var wordSingle by IntPreference("word_single", 0)
    /**
     * Start of the visible period, in epoch seconds. Zero means no period is being timed.
     */
    private var viewBeginTime = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = AllWordListAdapter(wordItems, this)
        // Reads the per-book position that updateControls writes under the same key.
        var lastStudyAllWrodIndex by IntPreference("lastStudyAllWordIndex$bookId", 1)
        adapter?.currentPosition = lastStudyAllWrodIndex
        adapter?.textSizeLevel = fontSizeMode
        recyclerView?.setAdapter(adapter)
        // Items can survive the view being recreated. They are then shown at once, in the same
        // empty-view state a finished load uses.
        if (wordItems.isNotEmpty()) {
            emptyView?.setState(2)
        }
        if (isRestored) {
            presenter?.loadWords(context?.let { LoadParams.from(it) })
        }
    }

    /**
     * Arguments are applied first, and saved state then overrides them. super.onCreate runs last,
     * so the presenter and the base class see the final values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            bookId = arguments!!.getInt("bookId", -1)
            courseCount = arguments!!.getInt("courseCount", 0)
            book = arguments!!.getSerializable("book") as BookBean
            fontSizeMode = arguments!!.getInt("fontSizeMode", 0)
        }
        if (savedInstanceState != null) {
            // Each saved value falls back to what the arguments gave if its key is absent.
            bookId = savedInstanceState.getInt("bookId", bookId)
            if (savedInstanceState.getSerializable("book") != null) {
                book = savedInstanceState.getSerializable("book") as BookBean
            }
            courseCount = savedInstanceState.getInt("courseCount", courseCount)
            fontSizeMode = savedInstanceState.getInt("fontSize", fontSizeMode)
            isRestored = true
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_all_word, null)
        recyclerView = view.findViewById(R.id.recycler_view)
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(LinearLayoutManager(requireActivity()))
        }
        // On every scroll, checks whether the adapter's currentPosition lies within the visible
        // range. For example, with rows 10–18 visible and current 12, the row is in view, so the
        // scroll-to-current button is hidden.
        recyclerView?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                val listAdapter = getAdapter()
                if (listAdapter != null) {
                    val currentPosition = listAdapter.currentPosition
                    if (firstVisibleItemPosition <= currentPosition && currentPosition <= lastVisibleItemPosition) {
                        isCurrentVisible = true
                        scrollToCurrentButton?.setVisibility(View.GONE)
                        return
                    }
                }
                // The current item scrolled out of sight: offer a way back to it
                isCurrentVisible = false
                scrollToCurrentButton?.setVisibility(View.VISIBLE)
            }
        })
        backButton = view.findViewById(R.id.btn_back);
        emptyContainer = view.findViewById(R.id.empty_container);
        prevButton = view.findViewById(R.id.btn_play_prev);
        nextButton = view.findViewById(R.id.btn_play_next);
        singlePlayButton = view.findViewById(R.id.single_play_btn);
        playButton = view.findViewById(R.id.btn_play);
        scrollToCurrentButton = view.findViewById(R.id.scroll_to_current_btn);
        // A recreated view can already contain the EmptyView found by its tag. Reusing it keeps a
        // second one from being stacked in the container.
        if (emptyContainer?.findViewWithTag<EmptyView>("EmptyView") == null) {
            emptyView = EmptyView(requireActivity()).apply {
                setState(3)
            }
            emptyView?.setEmptyViewClickListener { v -> onEmptyViewClick(v) }
            emptyView?.tag = "EmptyView"
            emptyContainer?.addView(emptyView)
        } else {
            emptyView = emptyContainer?.findViewWithTag<EmptyView>("EmptyView");
        }
        backButton?.setOnClickListener { view -> onOptionsClick(view) }
        playButton!!.setOnClickListener { view -> onPlayClick(view) }
        prevButton?.setOnClickListener { view -> onPreviousClick(view) }
        nextButton?.setOnClickListener { view -> onNextClick(view) }
        // Tints the single-play button from the persisted flag: accent colour when it is on,
        // primary text colour when it is off.
        if (wordSingle == 0) {
            singlePlayButton?.setImageTintList(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.textPrimary
                    )
                )
            )
        } else {
            singlePlayButton?.setImageTintList(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.colorAccent
                    )
                )
            )
        }
        singlePlayButton?.setOnClickListener { view -> onSingleToggleClick(view) }
        scrollToCurrentButton?.setOnClickListener { view -> onScrollToCurrentClick(view) }
        return view
    }

    /**
     * Only the retry child reacts. It shows the same state used before other loads and reloads
     * with null parameters, whereas other loads pass LoadParams built from the context.
     */
    private fun onEmptyViewClick(view: View?) {
        if (view != null) {
            if (view.getId() == R.id.ve_retry) {
                emptyView?.setState(3)
                presenter?.loadWords(null);
            }
        }
    }

    /**
     * Does nothing until the adapter exists. The dialog starts from the adapter's current display
     * mode, exports the lesson titles, and redraws the list when a new mode is picked.
     */
    private fun onOptionsClick(view: View?) {
        if (adapter == null) {
            return
        }
        WordOptionsDialog(
            activity!!,
            DialogInterface.OnDismissListener { this.onOptionsDismiss(it) },
            object : WordOptionsDialog.OnOptionsActionListener {
                override fun onExport() {
                    WordExportTask(activity!!, getWordTitles(), this@AllWordFragment).show()
                }

                override fun onDisplayModeSelected(mode: Int) {
                    getAdapter()?.displayMode = mode
                    getAdapter()?.notifyDataSetChanged()
                }
            },
            adapter!!.displayMode
        ).show()
    }

    /**
     * Redraws the list on dismiss so any option changes show.
     */
    private fun onOptionsDismiss(dialog: DialogInterface?) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Toggles first and then reads the new state. When now playing, the icon follows AudioPlayer:
     * the loading animation if audio reports playing, otherwise the pause icon. When stopped,
     * stopAnimation resets the icon.
     */
    private fun onPlayClick(view: View?) {
        adapter?.togglePlay()
        if (adapter?.playing != null) {
            if (adapter!!.playing) {
                if (AudioPlayer.instance.isPlaying()) {
                    startPlaying()
                } else {
                    pausePlaying()
                }
            } else {
                if (adapter != null) {
                    stopAnimation()
                }
            }
        }
    }

    private fun onNextClick(view: View?) {
        playNext(true);
    }

    private fun onPreviousClick(view: View?) {
        playPrevious(true);
    }

    /**
     * Flips between 0 and 1, persisting through the preference, and shows a short toast for each
     * direction. Any other stored value is left alone.
     */
    private fun onSingleToggleClick(view: View?) {
        if (wordSingle == 0) {
            wordSingle = 1
            singlePlayButton?.setImageTintList(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.colorAccent
                    )
                )
            )
            Toast.makeText(requireActivity(), "\u5f00\u542f\u5355\u6b21\u64ad\u653e\u6a21\u5f0f", Toast.LENGTH_SHORT).show()
        } else if (wordSingle == 1) {
            wordSingle = 0
            singlePlayButton?.setImageTintList(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.textPrimary
                    )
                )
            )
            Toast.makeText(requireActivity(), "\u5173\u95ed\u5355\u6b21\u64ad\u653e\u6a21\u5f0f", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Scrolls with an offset so the current row lands near the middle. With rows 10–20 visible the
     * offset is 5. A current row of 30 below them scrolls to 35. A current row of 3 above them
     * gives 3−5+1 = −1, which is clamped to 0.
     */
    private fun onScrollToCurrentClick(view: View?) {
        // Half of the visible rows, used to bring the current item towards the middle
        val currentSize =
            ((recyclerView!!.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition()
                - (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()) / 2
        // The second-to-last row scrolls to the last row so both are shown. The last row itself
        // falls outside the range below, so it only hides the button.
        if (adapter!!.currentPosition != wordItems.size - 2) {
            if (adapter!!.currentPosition >= 0 && adapter!!.currentPosition < wordItems.size - 1) {
                if ((recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition() < adapter!!.currentPosition) {
                    recyclerView?.scrollToPosition(adapter!!.currentPosition + currentSize)
                } else {
                    if (adapter!!.currentPosition - currentSize + 1 < 0) {
                        recyclerView?.scrollToPosition(0);
                    } else {
                        recyclerView?.scrollToPosition(adapter!!.currentPosition - currentSize + 1)
                    }
                }
            }
        } else {
            recyclerView?.scrollToPosition(adapter!!.currentPosition + 1)
        }
        scrollToCurrentButton?.setVisibility(View.GONE)
        isCurrentVisible = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("bookId", bookId)
        outState.putSerializable("book", book)
        outState.putInt("courseCount", courseCount)
        outState.putInt("fontSize", fontSizeMode)
    }

    /**
     * Analytics failures are caught so they cannot break showing the list. A list that is still
     * empty starts a load behind the loading state.
     */
    override fun onVisible() {
        super.onVisible()
        try {
            MobclickAgent.onEvent(context, "visit_list_word")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewBeginTime = (System.currentTimeMillis() / 1000).toInt()
        if (wordItems.isEmpty()) {
            emptyView?.setState(3)
            presenter?.loadWords(context?.let { LoadParams.from(it) })
        } else {
            emptyView?.setState(2)
        }
    }

    /**
     * Reports whole seconds spent visible, skipping zero-length visits. It then resets
     * viewBeginTime so a repeated call does not report the same period twice.
     */
    override fun onInvisible() {
        super.onInvisible()
        if (viewBeginTime > 0) {
            val leaveTime = (System.currentTimeMillis() / 1000).toInt()
            val useTime = leaveTime - viewBeginTime
            if (useTime > 0) {
                try {
                    MobclickAgent.onEventValue(
                        context,
                        "list_word_study_time",
                        null,
                        useTime
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            viewBeginTime = 0
        }
    }

    /**
     * Called after each playback change and after a load. Saves the position, sets the end buttons
     * and, if the current row was in view, scrolls to follow it.
     */
    private fun updateControls() {
        // Remembers the last studied position for this book
        var lastStudyAllWrodIndex by IntPreference("lastStudyAllWordIndex$bookId", 0)
        lastStudyAllWrodIndex = adapter!!.currentPosition
        // Position 0 dims and disables previous. Next is disabled at the last index or beyond. An
        // empty list gives a limit of −1, so next is disabled there too.
        if (adapter != null && adapter!!.currentPosition == 0) {
            prevButton?.setAlpha(0.38f)
            prevButton?.setClickable(false);
        } else {
            prevButton?.setAlpha(1f)
            prevButton?.setClickable(true);
        }
        if (adapter != null && adapter!!.currentPosition >= wordItems.size - 1) {
            nextButton?.setAlpha(0.38f)
            nextButton?.setClickable(false);
        } else {
            nextButton?.setAlpha(1f)
            nextButton?.setClickable(true);
        }
        // Follows the current row only while it is considered visible, using half the visible span
        // as in onScrollToCurrentClick. When the row is not visible, it only checks whether the
        // row has come back into view. A missing layout manager throws inside the block, and that
        // exception is swallowed.
        try {
            if (isCurrentVisible) {
                if (adapter != null
                    && adapter!!.currentPosition == wordItems.size - 2
                ) {
                    recyclerView?.smoothScrollToPosition(adapter!!.currentPosition + 1)
                    return
                }
                if ((adapter != null
                            && adapter!!.currentPosition >= 0
                            && adapter!!.currentPosition < wordItems.size - 1)
                ) {
                    val currentSize =
                        (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition() - (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
                    if ((recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition() < adapter!!.currentPosition) {
                        recyclerView?.smoothScrollToPosition(adapter!!.currentPosition + ((currentSize)
                                / 2))
                    } else {
                        recyclerView?.smoothScrollToPosition(adapter!!.currentPosition - ((currentSize)
                                / 2) + 1)
                    }
                }
            } else {
                if ((adapter != null
                            && adapter!!.currentPosition <= (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findLastVisibleItemPosition() && adapter!!.currentPosition >= (recyclerView!!.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition())
                ) {
                    isCurrentVisible = true
                    scrollToCurrentButton?.setVisibility(View.GONE)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Runs one second after showWordGroups, once the list has been laid out.
     */
    private fun refreshAfterLoad() {
        emptyView?.setState(2)
        updateControls()
    }

    /**
     * The flag is handed to the adapter unchanged. The button handlers pass true.
     */
    fun playPrevious(isPlayed: Boolean) {
        adapter?.seekToPreviousAudio(isPlayed)
    }

    fun playNext(isNext: Boolean) {
        adapter?.advanceToNext(isNext);
    }

    /**
     * Resets the icon only if the adapter is no longer playing, so a caller may toggle first and
     * call this afterwards.
     */
    fun stopAnimation() {
        if (adapter != null) {
            if (!adapter!!.playing) {
                playButton?.clearAnimation();
                playButton?.let { it.imageResource = R.drawable.ic_play_circle }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows a spinning loading icon. The linear interpolator keeps the rotation at a constant
     * speed.
     */
    fun startPlaying() {
        playButton?.clearAnimation();
        playButton?.let { it.imageResource = R.drawable.loading_circle }
        val operatingAnim = AnimationUtils.loadAnimation(
            App.Companion.getInstance().applicationContext,
            R.anim.rotate
        );
        operatingAnim.setInterpolator(LinearInterpolator());
        playButton?.startAnimation(operatingAnim);
        updateControls();
    }

    fun pausePlaying() {
        playButton?.clearAnimation();
        playButton?.let { it.imageResource = R.drawable.ic_pause_circle }
        adapter?.notifyDataSetChanged()
        updateControls()
    }

    /**
     * Acts like stopAnimation: it resets the icon and redraws only when the adapter reports that
     * it is not playing.
     */
    fun stopPlaying() {
        if (adapter != null) {
            if (!adapter!!.playing) {
                playButton?.clearAnimation();
                playButton?.let { it.imageResource = R.drawable.ic_play_circle }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the live list, not a copy, so later loads change what callers hold.
     */
    fun getWordTitles(): ArrayList<String> {
        return wordTitles
    }

    fun refreshControls() {
        updateControls()
    }

    /**
     * Lets other code mark the current row as on screen, which hides the scroll-to-current button.
     */
    fun onCurrentItemVisible() {
        isCurrentVisible = true
        scrollToCurrentButton?.setVisibility(View.GONE)
    }

    fun resetPlaybackState() {
        adapter?.stopPlayback()
    }

    override fun showLoadFailed() {
        emptyView?.setState(4)
    }

    /**
     * Flattens each group into a type 0 header row followed by type 1 word rows. Groups with a
     * null or empty list are skipped and do not advance lessonCount, so the title and position
     * keys count only non-empty lessons.
     */
    override fun showWordGroups(data: List<WordGroupBean>?) {
        if (data != null) {
            wordTitles.clear()
            val items = ArrayList<AllWordActivity.WordItem>()
            var lessonCount = 1
            for (unit in data) {
                if (unit.list != null && unit.list!!.size > 0) {
                    val lessonItem = AllWordActivity.WordItem()
                    lessonItem.setType(0)
                    lessonItem.setLessonNo(unit.lesson_no)
                    lessonItem.setBookId(bookId)
                    items.add(lessonItem)
                    wordTitlePosition[lessonCount] = items.size - 1
                    wordTitles.add("Lesson " + unit.lesson_no)
                    if (unit.list != null) {
                        for (entry in unit.list!!) {
                            val wordItem = AllWordActivity.WordItem()
                            wordItem.setType(1)
                            wordItem.setWord(entry)
                            wordItem.setBookId(bookId)
                            items.add(wordItem)
                        }
                    }
                    lessonCount++
                }
            }
            // Replaces the contents in place rather than assigning a new list, keeping the
            // adapter's shared reference valid.
            wordItems.clear()
            wordItems.addAll(items)
            if (adapter != null) {
                // Requires book to be set. The adapter's playMode comes from the book id and
                // audioPrefix from the book name.
                adapter!!.playMode = book!!.getId()!!
            }
            if (adapter != null) {
                adapter!!.audioPrefix = book!!.getName()!!
            }
            if (adapter != null) {
                adapter!!.datas = wordItems
            }
            if (adapter != null) {
                adapter!!.setOption(courseCount)
            }
            adapter?.notifyDataSetChanged()
            if (recyclerView != null) {
                // Scrolls a few rows before the saved position, so a current row of 20 scrolls to
                // row 16.
                recyclerView!!.scrollToPosition(adapter!!.currentPosition - 4);
            }
            recyclerView!!.postDelayed({ this.refreshAfterLoad() }, 1000)
        } else {
            emptyView?.setState(2)
        }
    }

    /**
     * togglePlay runs first, so stopAnimation resets the icon only when that toggle has stopped
     * playback.
     */
    fun resetPlayback() {
        adapter?.togglePlay()
        stopAnimation()
    }

    /**
     * Unlike onPlayClick, the icon follows AudioPlayer whether or not the adapter ends up playing.
     */
    fun togglePlayback() {
        adapter?.togglePlay()
        if (AudioPlayer.instance.isPlaying()) {
            startPlaying()
        } else {
            pausePlaying()
        }
    }

    /**
     * Starts false. The scroll listener, onScrollToCurrentClick, updateControls and
     * onCurrentItemVisible keep it up to date.
     */
    private var isCurrentVisible = false

    /**
     * position is 0-based, while wordTitlePosition keys start at 1. A header at row 40 scrolls to
     * 45 so words below it show, capped at the last row. A header at row 0 scrolls to 0. An
     * unknown position does nothing and shows no toast.
     */
    override fun onItemSelected(position: Int) {
        val pos = wordTitlePosition[position + 1]
        if (pos != null) {
            if (pos > 0) {
                if ((pos + 5) >= adapter!!.getItemCount()) {
                    recyclerView?.scrollToPosition(adapter!!.getItemCount() - 1)
                } else {
                    recyclerView?.scrollToPosition(wordTitlePosition[position + 1]!! + 5)
                }
            } else {
                recyclerView?.scrollToPosition(pos)
            }
            Toast.makeText(
                requireActivity(),
                "\u5df2\u5207\u6362\u5230 " + wordTitles[position],
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
