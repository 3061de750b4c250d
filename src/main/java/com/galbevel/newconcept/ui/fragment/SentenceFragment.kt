/*
 * Shows one lesson's sentences in a scrolling list and drives the playback controls around it. A
 * course arrives through loadCourse. If the course already carries sentences they are shown at
 * once; otherwise the presenter is asked to load them, and loadSentences, the SentenceView
 * callback, fills the list. That fill adds optional title and question rows plus a trailing footer
 * row. The list object is shared with SentenceListAdapter, which tracks the current position and
 * reports changes back so the list can follow playback, while scroll events decide whether
 * following stays on. Play modes come from IntPreference-backed properties and are pushed to the
 * adapter and icons in onViewCreated and on each button press.
 */
package com.galbevel.newconcept.ui.fragment

import presenter.SentencePresenter
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.SentenceListAdapter
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.bean.SentenceBean
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import util.IntPreference
import view.SentenceView
import dialog.SpeedSettingDialog
import org.jetbrains.anko.imageResource
import audio.AudioPlayer
import java.util.ArrayList
import java.util.HashMap

/**
 * Keeps the sentences list, the course it came from and the adapter's current position in step.
 * Each fill path shown appends a footer row at index size-1, so in a filled list the last real
 * sentence sits at size-2.
 */
class SentenceFragment : BaseFragment<SentenceView?, SentencePresenter?>(), SentenceView {
    /**
     * Each of these five preferences backs a delegated property below, so reading or assigning
     * sentencePlayMode, roundPlayMode or showContentMode goes through IntPreference rather than a
     * plain field.
     */
    private val sentencePlayModeProperty = IntPreference("sentence_play_mode", 0)
    private val roundPlayModeProperty = IntPreference("round_play_mode", 0)
    private val showContentModeProperty = IntPreference("show_content_mode", 0)
    private val showTitleProperty = IntPreference("content_show_title", true)
    private val showQuestionProperty = IntPreference("content_show_question", true)

    private var recyclerView: RecyclerView? = null
    private var emptyContainer: FrameLayout? = null
    private var emptyView: EmptyView? = null
    /**
     * The same list instance is handed to the adapter in onCreateView, so clear and addAll here
     * change what the adapter holds; it is also written into the saved state.
     */
    var sentences :ArrayList<SentenceBean> = ArrayList<SentenceBean>()
        private set
    private var course : CourseBean? = null
    /**
     * Epoch seconds when the fragment became visible; 0 means no session is being timed.
     */
    private var studyStartTime = 0
    private var currentPage = 1
    /**
     * Counts automatic reloads after a failed load; it is reset per course in loadCourse and
     * capped at 2 in showLoadError.
     */
    private var retryCount = 0
    private var handler = Handler()
    /**
     * True while the list should follow the playing sentence. It is set when the current position
     * is on screen and cleared when the user scrolls that row away.
     */
    private var autoScrolling = false
    var sentenceListAdapter:SentenceListAdapter ?= null
        private set
    /**
     * Kept so the level can be applied in onViewCreated if setFontSizeMode runs before the adapter
     * exists.
     */
    private var fontSizeMode = 0
    /**
     * courseCount and courseIndex are passed to the adapter as total count and progress index, and
     * they survive recreation through the saved state.
     */
    private var courseCount = 0
    private var courseIndex = 0

    private var contentModeIcon: ImageView? = null
    private var contentModeButton:LinearLayout?=null
    private var roundPlayIcon: ImageView? = null
    private var roundPlayButton:LinearLayout?=null
    private var speedButton:LinearLayout?=null
    private var speedIcon:ImageView?=null
    private var sentencePlayIcon: ImageView? = null

    var prevButton: ImageView? = null
        private set
    private var playIcon: ImageView? = null
    var nextButton:ImageView?=null
        private set
    private var expandIcon:ImageView?=null
    private var expandPanel: LinearLayout?= null
    var locateButton: ImageView?= null
        private set

    /**
     * To reach the adapter when it is created, this must be set through setCourseListener before
     * onCreateView. onViewCreated passes it again only on the path that shows an existing list.
     */
    private var courseListener: CourseActivity.OnCourseChangeListener? = null
    private var scrollListener: SentenceListAdapter.OnSentenceScrollListener? = null


    var sentencePlayMode:Int by sentencePlayModeProperty
    var roundPlayMode:Int by roundPlayModeProperty
    var showContentMode:Int by showContentModeProperty
    val showTitle:Boolean by showTitleProperty
    val showQuestion:Boolean by showQuestionProperty


    /**
     * Stores the level first, so a call made before the view exists still takes effect later in
     * onViewCreated.
     */
    fun setFontSizeMode(fontSizeMode: Int) {
        this.fontSizeMode = fontSizeMode
        if (sentenceListAdapter != null) {
            sentenceListAdapter!!.setTextSizeLevel(fontSizeMode)
        }
    }

    /**
     * Pushes roundPlayMode to the adapter, then maps it to an icon and toast text: 0 and 1 have
     * their own icons, and any other value uses the shuffle icon. The toast appears on every call;
     * onViewCreated sets the icon itself without calling this method.
     */
    fun updateRoundPlayMode(){
        if(null!=sentenceListAdapter){
            sentenceListAdapter!!.setPlayMode(roundPlayMode)
        }
        var msg:String = ""
        if(roundPlayMode==0) {
            roundPlayIcon?.imageResource = R.drawable.baseline_motion_photos_pause_24
            msg = "本篇顺序播放"
        }else if(roundPlayMode==1) {
            roundPlayIcon?.imageResource = R.drawable.baseline_loop_24
            msg = "本篇循环播放"
        }else{
            roundPlayIcon?.imageResource = R.drawable.baseline_shuffle_24
            msg = "本册循环播放"
        }
        Toast.makeText(requireActivity(), msg,Toast.LENGTH_SHORT).show()
    }

    /**
     * Uses the same mapping as onViewCreated: 0, 1 or any other value picks one of three icons.
     * The initial value of icon is always replaced by one of the branches.
     */
    fun updateContentMode(){
        if(null!= sentenceListAdapter){
            sentenceListAdapter!!.setContentMode(showContentMode)
        }
        var icon:Int = R.drawable.baseline_event_48
        if(showContentMode==0){
            icon = R.drawable.baseline_event_48
        }else if(showContentMode==1){
            icon = R.drawable.baseline_event_busy_48
        }else{
            icon = R.drawable.baseline_event_note_48
        }
        contentModeIcon?.imageResource = icon
    }
    /**
     * The presenter starts with -1 as its course id; loadCourse passes the real id through
     * setCourseId before it calls loadData.
     */
    override fun createPresenter(): SentencePresenter? {
        return SentencePresenter(this,-1)
    }

    /**
     * Each audio callback first clears any running animation, so the spinning loading icon stops
     * before the new icon is set. The list is then redrawn so the rows can reflect the new state.
     */
    fun onAudioPaused() {
        playIcon?.clearAnimation()
        playIcon?.imageResource = R.drawable.ic_play_circle
        sentenceListAdapter?.notifyDataSetChanged()
    }

    fun onAudioLoading() {
        playIcon?.clearAnimation()
        playIcon?.imageResource = R.drawable.loading_circle
        // 加载中图标持续旋转
        val animation: Animation = AnimationUtils.loadAnimation(App.instance.applicationContext, R.anim.rotate)
        // A linear interpolator keeps the rotation speed constant instead of easing in and out.
        animation.interpolator = LinearInterpolator()
        playIcon?.startAnimation(animation)
    }

    fun onAudioPlaying() {
        playIcon?.clearAnimation()
        playIcon?.imageResource = R.drawable.ic_pause_circle
        sentenceListAdapter?.notifyDataSetChanged()
    }

    fun onAudioStopped() {
        playIcon?.clearAnimation()
        playIcon?.imageResource = R.drawable.ic_play_circle
        sentenceListAdapter?.notifyDataSetChanged()
    }

    /**
     * Fills the list from loaded sentences; null input leaves the list untouched. Rows added at
     * index 0 push earlier ones down, so when both apply, the title ends at 0 and the question at
     * 1, ahead of the first real sentence.
     */
    override fun loadSentences(sentences: MutableList<SentenceBean?>?, show: Boolean) {
        emptyView?.setState(2)
        if (sentences != null) {
            this.sentences?.clear()
            this.sentences.addAll(sentences as List<SentenceBean>)
            //当前篇是由从start开始 则添加messageid值为-1的item当题目
            if(this.course?.questionSatrt!=null&&showQuestion){
                val bean = SentenceBean(-1, course?.id, this.course?.en_question, this.course?.cn_question, this.course?.am_question_start, this.course?.en_question_start, -1)
                bean.sentenceType = 2
                bean.am_audio_end_time = this.course?.am_question_end
                bean.en_audio_end_time = this.course?.en_question_end
                this.sentences.add(0,bean)
            }
            //当前篇是由从start开始 则添加messageid值为-2的item当标题
            if(this.course?.titleStart!=null&&showTitle){
                val bean = SentenceBean(-1, course?.id, "Lesson "+course?.no+" "+this.course?.en_title, this.course?.cn_title, this.course?.am_title_start, this.course?.en_title_start, -2)
                bean.sentenceType = 1
                bean.am_audio_end_time = this.course?.am_title_end
                bean.en_audio_end_time = this.course?.en_title_end
                this.sentences.add(0,bean)
            }
            // course.sentences gets a copy taken before the footer is added. A later loadCourse
            // for the same course can therefore reuse it and append exactly one footer of its own.
            course?.sentences = ArrayList()
            course?.sentences?.addAll(this.sentences)

            // A footer row with all-null fields always goes last, so the last real row sits at
            // size-2. Prev/next dimming and the locate button rely on this.
            val last = SentenceBean(null, null, null, null,null, null, null)
            last.isFooter = true
            this.sentences.add(last)
            sentenceListAdapter?.setCurrentPosition(0)
            sentenceListAdapter?.setSentences(this.sentences)
            sentenceListAdapter?.notifyDataSetChanged()
            if (show) sentenceListAdapter?.playSentenceAt(0)
            // With position 0 just set, this first branch is taken only when the adapter still
            // reports 0 and the list is a single row plus the footer (size 2, so size-2 = 0).
            // Otherwise the list scrolls to the current row, and any exception from that scroll is
            // ignored.
            if (sentenceListAdapter != null && sentenceListAdapter!!.getCurrentPosition() == this.sentences.size-2) {
                recyclerView?.smoothScrollToPosition(sentenceListAdapter!!.getCurrentPosition() + 2)
            } else if (sentenceListAdapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(sentenceListAdapter!!.getCurrentPosition())
                } catch (exception: Exception) {
                }
            }
        }
    }

    /**
     * Switches the fragment to another course. The first guard skips the work when the same course
     * is already shown. The second skips it while a load for that same course is in flight, so
     * repeated calls do not start duplicate requests. A null courseBean throws at the !! checks.
     */
    fun loadCourse(courseBean: CourseBean?, show: Boolean,courseIndex:Int,courseCount:Int) {
        if(course==courseBean&&!this.sentences.isEmpty()) {
            return
        }
        if (course == courseBean && presenter != null && presenter!!.isLoading()) return
        course = courseBean
        this.courseIndex = courseIndex
        this.courseCount = courseCount
        // Retries start from zero for each new course, so failures on an earlier course do not use
        // up the retries left here.
        retryCount = 0
        presenter?.setCourseId(courseBean?.id!!)
        sentenceListAdapter?.setLastStart(courseBean?.lastStart)
        sentenceListAdapter?.setCourse(courseBean)
        sentenceListAdapter?.setProgressIndex(courseIndex)
        sentenceListAdapter?.setTotalCount(courseCount)
        sentenceListAdapter?.setCurrentPosition(0)
        //如果从预加载过来的已经有sentences了 不需要再去loadSentences
        if(courseBean!!.sentences!=null&&!courseBean.sentences!!.isEmpty()){
            emptyView?.setState(2)
            sentences.clear()
            sentences.addAll(courseBean.sentences!!) //直接拿sentences填充
            // The cached list excludes the footer (see loadSentences), so one is appended here.
            val last = SentenceBean(null, null,null, null, null, null,null)
            last.isFooter = true
            this.sentences.add(last)
            sentenceListAdapter?.setCurrentPosition(0)
            sentenceListAdapter?.setSentences(sentences)
            sentenceListAdapter?.notifyDataSetChanged()
            if (show) sentenceListAdapter?.playSentenceAt(0)
            if (sentenceListAdapter != null && sentenceListAdapter!!.getCurrentPosition() == this.sentences.size-2) {
                recyclerView?.smoothScrollToPosition(sentenceListAdapter!!.getCurrentPosition() + 2)
            } else if (sentenceListAdapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(sentenceListAdapter!!.getCurrentPosition())
                } catch (exception: Exception) {
                }
            }
        }else {
            // Playback is paused and the visible list emptied, so the old course's rows and audio
            // do not linger while the new sentences are fetched; loadSentences is what refills the
            // list.
            presenter?.loadData(currentPage, show)
            AudioPlayer.instance.pause()
            sentences.clear()
            sentenceListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Retries only when show is true. Example: the first failure raises retryCount from 0 to 1 and
     * reloads, and the second raises it from 1 to 2 and reloads. The third finds 2 and falls
     * through to the error state, which is applied only on page 1.
     */
    override fun showLoadError(show: Boolean) {
        if (show && retryCount < 2) {
            retryCount++
            presenter?.loadData(currentPage, show)
        } else {
            if (currentPage == 1) {
                emptyView?.setState(4)
            }
        }
    }
    /**
     * Only stores the listener; see the field note for when it reaches the adapter.
     */
    fun setCourseListener(courseListener: CourseActivity.OnCourseChangeListener?) {
        this.courseListener = courseListener
    }

    companion object {
        fun create(): SentenceFragment {
            return SentenceFragment()
        }
    }

    /**
     * Reports the whole seconds between onVisible and now. Example: a start of 1000 and a hide at
     * 1090 send 90 as lesson_text_study_time. Resetting to 0 means a second onInvisible without a
     * new onVisible reports nothing; a visit of 0 seconds is not sent.
     */
    override fun onInvisible() {
        super.onInvisible()
        if (studyStartTime > 0) {
            val studyTime = (System.currentTimeMillis() / 1000).toInt() - studyStartTime
            if (studyTime > 0) {
                MobclickAgent.onEventValue(activity, "lesson_text_study_time", null, studyTime)
            }
            studyStartTime = 0
        }
    }

    /**
     * Runs before onCreateView, so a restored list is the one handed to the new adapter there. The
     * restored list was saved with its footer row, which is why onViewCreated can show it without
     * adding another.
     */
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        if (saveInstanceState != null) {
            if (saveInstanceState.getSerializable("sentences") != null) {
                this.sentences = saveInstanceState.getSerializable("sentences") as ArrayList<SentenceBean>
            }
            if (saveInstanceState.getSerializable("course") != null) {
                this.course = saveInstanceState.getSerializable("course") as CourseBean
            }
            this.courseCount = saveInstanceState.getInt("courseCount")
            this.courseIndex = saveInstanceState.getInt("courseIndex")
        }
    }
    /**
     * Builds the adapter around the current list and wires the two scroll listeners that decide
     * whether the list follows playback. It also binds every control button; onViewCreated then
     * applies the stored modes.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.fragment_sentence, null)
        this.recyclerView = root.findViewById(R.id.recycler_view)
        this.recyclerView?.setLayoutManager(LinearLayoutManager(getActivity()))
        this.sentenceListAdapter = SentenceListAdapter(this.sentences, null)
        // Called by the adapter when its playing position changes. visibleItemCount is the last
        // visible index minus the first, one less than the rows on screen, and half of it is used
        // as an offset to keep the playing row near the middle. Example with rows 0–10 visible
        // (10, half 5) in a 40-row list: position 3 scrolls to 3, and position 36 (above 35)
        // scrolls to 31. Position 20 scrolls to 25 if the last visible row is at most 25,
        // otherwise to 15.
        this.scrollListener = object : SentenceListAdapter.OnSentenceScrollListener{
            override fun onPositionChanged(position: Int) {
                try {
                    val visibleItemCount = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() - (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (autoScrolling) {
                        if(position < visibleItemCount / 2) {
                            recyclerView?.smoothScrollToPosition(position)
                        } else if(position > sentences.size - visibleItemCount / 2) {
                            recyclerView?.smoothScrollToPosition(position - visibleItemCount / 2)
                        } else if(position >= 0 && position < sentences.size - 1) {
                            if ((recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() <= position + visibleItemCount / 2) {
                                recyclerView?.smoothScrollToPosition(position + visibleItemCount / 2)
                            } else {
                                recyclerView?.smoothScrollToPosition(position - visibleItemCount / 2)
                            }
                        }
                    } else if ( sentenceListAdapter!=null && sentenceListAdapter!!.getCurrentPosition() <= (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            && sentenceListAdapter!!.getCurrentPosition() >= (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) {
                        // When not following, following turns back on as soon as the adapter's
                        // current row is on screen, which also hides the locate button. Exceptions
                        // here, such as a null recyclerView hit by !!, are swallowed so the
                        // dimming below still runs.
                        autoScrolling = true
                        locateButton?.setVisibility(View.GONE)
                    }
                } catch (exception: Exception) {
                }
                // Dims previous at the first row and next at the last real row (size-2, just
                // before the footer); 0.38 alpha is the dimmed look and 1.0 is full.
                if (position == 0) {
                    prevButton?.alpha = 0.38f
                } else {
                    prevButton?.alpha = 1.0f
                }

                if (position == sentences.size-2) {
                    nextButton?.alpha = 0.38f
                } else {
                    nextButton?.alpha = 1.0f
                }
            }
        }


        // Runs on every scroll, whether from the user or from code. Following is on exactly when
        // the adapter's current row lies between the first and last visible rows, and the locate
        // button is shown only when it does not.
        this.recyclerView?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val adapter = this@SentenceFragment.sentenceListAdapter
                if (adapter != null && firstItem <= adapter.getCurrentPosition() && lastItem >= adapter.getCurrentPosition()) {
                    this@SentenceFragment.autoScrolling = true
                    locateButton?.setVisibility(View.GONE)
                } else {
                    this@SentenceFragment.autoScrolling = false
                    locateButton?.setVisibility(View.VISIBLE)
                }
            }
        })

        // courseListener is whatever setCourseListener stored before this call. The scroll
        // listener is what lets the adapter's position changes move the list.
        this.sentenceListAdapter?.setCourseListener(this.courseListener)
        this.sentenceListAdapter?.setProgressListener(this.scrollListener)
        this.recyclerView?.setAdapter(this.sentenceListAdapter)
        roundPlayButton = root.findViewById(R.id.round_play_button)
        roundPlayIcon = root.findViewById(R.id.round_play_icon)


        speedButton = root.findViewById(R.id.speed_button)
        speedIcon = root.findViewById(R.id.speed_icon)

        contentModeButton = root.findViewById(R.id.content_mode_button)
        contentModeIcon = root.findViewById(R.id.content_mode_icon)

        expandPanel = root.findViewById(R.id.expand_panel)
        this.locateButton = root.findViewById(R.id.locate_button)

        // Jumps back to the playing row and turns following on. scrollToPosition scrolls only as
        // far as needed to bring a row into view, so targeting half a screen past the current row
        // leaves that row near the middle. Example with half 5: current 3 with first visible 0
        // gives 8. If the list is scrolled past the row, current 3 gives 3-5+1 = -1, so it scrolls
        // to 0, and current 20 gives 16. For the last real row it targets the footer instead;
        // out-of-range positions scroll nowhere.
        this.locateButton?.setOnClickListener {
            val visibleItemCount = (recyclerView!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() - (recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if(this.sentenceListAdapter!!.getCurrentPosition() ==this.sentences.size-2) {
                this.recyclerView?.scrollToPosition(this.sentenceListAdapter!!.getCurrentPosition() + 1)
            } else {
                if((this.sentenceListAdapter!!).getCurrentPosition() >= 0 && (this.sentenceListAdapter!!).getCurrentPosition() < this.sentences.size-1) {
                    //如果y轴的第一项position 小于 当前播放项的position 意味着当前播放项不在最顶部，此时需要选择上移1/2visibleitem调整到居中位置
                    if((this.recyclerView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() < this.sentenceListAdapter!!.getCurrentPosition()) {
                        this.recyclerView?.scrollToPosition(this.sentenceListAdapter!!.getCurrentPosition() + visibleItemCount / 2)
                    } else if(this.sentenceListAdapter!!.getCurrentPosition() - visibleItemCount / 2 + 1 < 0) {
                        this.recyclerView?.scrollToPosition(0)
                    } else {
                        this.recyclerView?.scrollToPosition(this.sentenceListAdapter!!.getCurrentPosition() - visibleItemCount / 2 + 1)
                    }
                }

            }
            this@SentenceFragment.locateButton?.setVisibility(View.GONE)
            this@SentenceFragment.autoScrolling = true
        }

        this.sentencePlayIcon = root.findViewById(R.id.sentence_play_icon)
        // Cycles sentencePlayMode 0→1→2→0, passes it to the adapter's setLoopMode, and updates the
        // icon, tint and toast. Modes 0 and 1 share an icon and differ only by tint. onViewCreated
        // repeats the same mapping, so both places must change together.
        sentencePlayIcon?.setOnClickListener(View.OnClickListener {
            sentencePlayMode++
            if (sentencePlayMode > 2) {
                sentencePlayMode = 0
            }
            var msg:String=""
            if(sentencePlayMode==0){
                msg = "关闭单句播放"
                sentencePlayIcon?.imageResource = R.drawable.outline_surround_sound_24
                sentencePlayIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.skin))
                this.sentenceListAdapter?.setLoopMode(sentencePlayMode)
            }else if(sentencePlayMode==1){
                msg = "开启单句播放"
                sentencePlayIcon?.imageResource = R.drawable.outline_surround_sound_24
                sentencePlayIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.new_color))
                this.sentenceListAdapter?.setLoopMode(sentencePlayMode)
            }else{
                msg = "开启单句循环播放"
                this.sentenceListAdapter?.setLoopMode(sentencePlayMode)
                sentencePlayIcon?.imageResource = R.drawable.baseline_loop_24_red
                sentencePlayIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.new_color))
            }
            Toast.makeText(requireActivity(), msg,Toast.LENGTH_SHORT).show()
        })


        this.nextButton = root.findViewById(R.id.button_next_sentence)
        this.playIcon = root.findViewById(R.id.button_play)
        this.prevButton = root.findViewById(R.id.button_prev_sentence)
        this.expandIcon = root.findViewById(R.id.expand_menu_icon)
        // Prev and next delegate entirely to the adapter; their dimming is set in the position
        // listener above.
        this.nextButton?.setOnClickListener {
            this.sentenceListAdapter?.playNext()
        }
        this.prevButton?.setOnClickListener {
            this.sentenceListAdapter?.playPrevious()
        }
        // The player's own state decides between pause and resume only when the player already
        // holds this fragment's course and is prepared. The rows are redrawn right after.
        this.playIcon?.setOnClickListener {
            if(AudioPlayer.instance.getCourse()==null || (AudioPlayer.instance.getCourse()!=null && AudioPlayer.instance.getCourse() != this.course) || !AudioPlayer.instance.isPrepared()){
                //如果当前播放的course是空（此项是备份措施） 或者当前播放的course不是SentenceFragment当前course 或者从没有播放过这则course 则开始播放
                this.sentenceListAdapter?.togglePlayback()
            }else{
                if(AudioPlayer.instance.isPlaying()){
                    AudioPlayer.instance.pause()
                }else{
                    AudioPlayer.instance.resume()
                }
                sentenceListAdapter?.notifyDataSetChanged()
            }
        }

        // Toggles the extra panel. rotationX 180 flips the arrow vertically while the panel is
        // open, and 360 is a full turn that looks the same as unrotated. The tint switches between
        // the two colors.
        expandIcon?.setOnClickListener {
            if(this.expandPanel!=null&&this.expandPanel!!.visibility==View.VISIBLE){
                this.expandPanel?.visibility = View.GONE
                expandIcon?.rotationX = 360f
                expandIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.skin))
            }else{
                this.expandPanel?.visibility = View.VISIBLE
                expandIcon?.rotationX = 180f
                expandIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.new_color))
            }
            expandIcon?.scaleType = ImageView.ScaleType.FIT_END
        }

        // Cycles showContentMode through 0, 1 and 2 and reports it as default, en or cn. The icon
        // is refreshed by updateContentMode before the event is sent.
        contentModeButton?.setOnClickListener(View.OnClickListener {
            showContentMode++
            if (showContentMode == 3) {
                showContentMode = 0
            }
            updateContentMode()
            val event = HashMap<String,String>()
            if(showContentMode==0){
                event.put("value","default")
            }else if(showContentMode==1){
                event.put("value","en")
            }else if(showContentMode==2){
                event.put("value","cn")
            }
            MobclickAgent.onEvent(context,"lesson_text_show",event)

        })
        // Uses the same three-step cycle; updateRoundPlayMode then updates the adapter, icon and
        // toast.
        roundPlayButton?.setOnClickListener(View.OnClickListener {
            roundPlayMode++
            if (roundPlayMode == 3) {
                roundPlayMode = 0
            }
            updateRoundPlayMode()
        })
        // The dialog lambda rereads the player speed and picks the normal icon only for exactly
        // 1f; it returns early when speedIcon is null.
        speedButton?.setOnClickListener(View.OnClickListener {
            if(activity!=null) {
                SpeedSettingDialog(activity!!) {
                    val normal = AudioPlayer.instance.getSpeed()==1f;
                    if(null==speedIcon){
                        return@SpeedSettingDialog
                    }
                    speedIcon!!.imageResource = if(normal) R.drawable.speed_normal_24 else R.drawable.speed_fast_24
                }.run {
                    showDialog()
                }
            }
        })
        // The empty view is created in code and placed in the container, starting in state 3.
        // Tapping it returns it to state 3 and reloads with show false; this manual retry leaves
        // retryCount unchanged.
        this.emptyContainer = root.findViewById(R.id.empty_container)
        this.emptyView = EmptyView(activity)
        this.emptyView?.setState(3)
        this.emptyView?.setEmptyViewClickListener {
            emptyView?.setState(3)
            presenter?.loadData(currentPage, false)
        }
        emptyContainer?.addView(emptyView)
        // Sets the initial speed icon from the player, using the same rule as the dialog callback.
        if(null!=speedIcon){
            val normal = AudioPlayer.instance.getSpeed()==1f;
            speedIcon!!.imageResource = if(normal) R.drawable.speed_normal_24 else R.drawable.speed_fast_24
        }
        return root
    }


    /**
     * Saves the list including its footer, plus the course and counters; onCreate reads the same
     * keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("sentences", this.sentences)
        outState.putSerializable("course", this.course)
        outState.putInt("courseCount",this.courseCount)
        outState.putInt("courseIndex",this.courseIndex)
    }


    /**
     * Applies every stored mode to the adapter and icons, since the preferences may already hold
     * non-default values when the view is built. If a course and a list both exist, as after a
     * restore, the list is shown; if a course exists with an empty list, loadCourse fetches it
     * with show false.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        if(null!=sentenceListAdapter){
            sentenceListAdapter!!.setTextSizeLevel(fontSizeMode)
            sentenceListAdapter!!.setPlayMode(roundPlayMode)
            sentenceListAdapter!!.setContentMode(showContentMode)
            sentenceListAdapter!!.setLoopMode(sentencePlayMode)
        }
        when(roundPlayMode){
            0-> {
                roundPlayIcon?.imageResource = R.drawable.baseline_motion_photos_pause_24
            }
            1->{
                roundPlayIcon?.imageResource = R.drawable.baseline_loop_24
            }
            else->{
                roundPlayIcon?.imageResource = R.drawable.baseline_shuffle_24
            }
        }

        when(showContentMode){
            0-> {
                contentModeIcon?.imageResource = R.drawable.baseline_event_48
            }
            1->{
                contentModeIcon?.imageResource = R.drawable.baseline_event_busy_48
            }
            else->{
                contentModeIcon?.imageResource = R.drawable.baseline_event_note_48
            }
        }

        if(sentencePlayMode==0){
            sentencePlayIcon?.imageResource = R.drawable.outline_surround_sound_24
            sentencePlayIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.skin))
        }else if(sentencePlayMode==1){
            sentencePlayIcon?.imageResource = R.drawable.outline_surround_sound_24
            sentencePlayIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.new_color))
        }else{
            sentencePlayIcon?.imageResource = R.drawable.baseline_loop_24_red
            sentencePlayIcon?.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.new_color))
        }

        if(course!=null&&this.sentences.size>0){
            emptyView?.setState(2)
            if(this.sentences.size<=0){
                this.sentences.clear()
                this.sentences.addAll(this.course!!.sentences!!) //直接拿sentences填充
                val last = SentenceBean(null, null,null, null, null, null,null)
                last.isFooter = true
                this.sentences.add(last)
            }

            sentenceListAdapter?.setTotalCount(courseCount)
            sentenceListAdapter?.setProgressIndex(courseIndex)
            sentenceListAdapter?.setCurrentPosition(0)
            sentenceListAdapter?.setSentences(sentences)
            sentenceListAdapter?.setCourse(course)
            sentenceListAdapter?.setCourseListener(courseListener)
            sentenceListAdapter?.notifyDataSetChanged()

            // Uses the same scroll rule as loadSentences, with the same swallowed exception.
            if (sentenceListAdapter != null && sentenceListAdapter!!.getCurrentPosition() == this.sentences.size-2) {
                recyclerView?.smoothScrollToPosition(sentenceListAdapter!!.getCurrentPosition() + 2)
            } else if (sentenceListAdapter != null) {
                try {
                    recyclerView?.smoothScrollToPosition(sentenceListAdapter!!.getCurrentPosition())
                } catch (exception: Exception) {
                }
            }
        }else{
            // This is the case of a course set before the view existed but with no rows yet;
            // loadCourse gets past its first early return because the list is empty.
            if(null!=course) {
                this.loadCourse(course,false,courseIndex,courseCount)
            }
        }
    }

    /**
     * Starts the study timer that onInvisible reads, in epoch seconds, and logs the visit.
     */
    override fun onVisible() {
        super.onVisible()
        MobclickAgent.onEvent(context,"visit_text_study")
        studyStartTime = (System.currentTimeMillis() / 1000).toInt()
    }

}
