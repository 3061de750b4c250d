/*
 * Shows a word list grouped by lesson in a RecyclerView and drives repeated audio playback of its
 * words through the shared AudioPlayer. Rows of type 0 are lesson titles and rows of type 1 are
 * words. Every playback action goes through playWord. The player then calls onComplete, which
 * posts a delayed Runnable on handler that either replays the word or moves on, counting plays in
 * loopCount against the stored round setting. After each state change the adapter calls
 * notifyDataSetChanged, so bindWord can redraw the highlight and the speaker icon from
 * currentPosition, playing, autoPlaying and the player's own state.
 */
package com.galbevel.newconcept.adapter

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.WordBean
import com.galbevel.newconcept.ui.activity.AllWordActivity
import com.galbevel.newconcept.ui.fragment.AllWordFragment
import com.umeng.analytics.MobclickAgent
import com.galbevel.newconcept.GlideApp
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import util.DensityUtils
import util.IntPreference
import java.util.ArrayList
import kotlin.math.pow

/**
 * The fragment may be null; every call to it is null-safe, so playback still runs without one, but
 * stop and refresh notices are dropped.
 */
class AllWordListAdapter(
    var datas: ArrayList<AllWordActivity.WordItem>,
    val fragment: AllWordFragment?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    AudioPlayer.AudioPlayerListener,
    DialogInterface.OnDismissListener {

    /**
     * Picks one of the four bindWord layouts, 0 to 3, named at each branch there.
     */
    var displayMode = 0
    /**
     * 0 is small and 1 is medium; any other value gets the large English and phonetic sizes.
     * Setting it rebinds every row.
     */
    var textSizeLevel = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var audioPrefix = ""
    /**
     * Index into datas of the highlighted word. It starts at 1, which is also the lowest index
     * playWord will play.
     */
    var currentPosition = 1
    /**
     * The follow-up posted by onComplete. It is kept so each new action can remove it from handler
     * first; otherwise a stale task could start a word after the user has moved on.
     */
    var pendingTask: Runnable? = null
        private set
    /**
     * Extra repetitions per word: a word plays roundTime + 1 times before advancing or stopping.
     * The value 100 removes the limit.
     */
    private var roundTime: Int by IntPreference("word_round", 0)
    /**
     * Chooses the pause after each completion; see onComplete.
     */
    private var timemills: Int by IntPreference("word_time", 1)
    /**
     * When 1, continuous playback stops after the current word's rounds instead of moving to the
     * next word.
     */
    private var word_single: Int by IntPreference("word_single", 0)
    /**
     * Handler() binds to the Looper of the thread that builds the adapter, so posted tasks run on
     * that thread.
     */
    val handler = Handler()
    var playMode = 0
    /**
     * Completed plays of the current word; reset to 0 whenever a new word or a new run starts.
     */
    var loopCount = 0
    /**
     * playing means continuous play through the list; autoPlaying means a single tapped word
     * repeating on its own.
     */
    var playing = false
    var autoPlaying = false
    /**
     * Computed once: screen width minus 80dp. For example, 1080 px at density 3 gives 1080 − 240 =
     * 840 px for the word and its phonetic.
     */
    private var maxTextWidth = (DensityUtils.getScreenSize()[0] - DensityUtils.dp2px(80f))

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemViewType(position: Int): Int {
        return datas[position].type
    }

    /**
     * Any unknown view type falls back to a title holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> return createTitleViewHolder(parent)
            1 -> return createWordViewHolder(parent)
        }
        return createTitleViewHolder(parent)
    }

    override fun onProgress(position: Int, duration: Long) {
    }

    /**
     * A failed load ends both playback modes, and the icons are redrawn idle.
     */
    override fun onError() {
        playing = false
        loopCount = 0
        autoPlaying = false
        notifyDataSetChanged()
    }

    override fun onBuffering(percent: Int) {
    }

    /**
     * Called when a word finishes; decides whether to stop, replay or advance, and schedules that
     * choice after a pause.
     */
    override fun onComplete() {
        // Leaves at most one follow-up task queued.
        pendingTask?.let { handler.removeCallbacks(it) }
        // loopCount still holds the plays before this one. With roundTime 0 on the first
        // completion, 0 + 1 >= 1, so single-word mode ends at once.
        if (word_single == 1 && loopCount + 1 >= roundTime + 1 && roundTime != 100) {
            AudioPlayer.instance.release()
            playing = false
            autoPlaying = false
            fragment?.stopPlaying()
            return
        }

        // Default pause is 500 ms. timemills 1, 2 and 3 give 2^n seconds, that is 2000, 4000 and
        // 8000 ms; 0 or any other value keeps 500 ms.
        var pause: Long = 500
        if (timemills > 0 && timemills <= 3) {
            pause = (2.0.pow(timemills) * 1000).toLong()
        }

        val nextTask: Runnable
        // In continuous mode the count is raised only when the task runs, and the state is checked
        // again because the user may have paused during the wait.
        if (playing) {
            nextTask = Runnable {
                if (!playing && !autoPlaying && !AudioPlayer.instance.isPlaying()) {
                    return@Runnable
                }
                ++loopCount
                if (playing) {
                    // With roundTime 2, the third completion raises loopCount to 3, 3 >= 3, so the
                    // next word starts; before that the same word replays.
                    if (loopCount >= roundTime + 1 && roundTime != 100) {
                        advanceToNext(playing)
                        return@Runnable
                    }
                    playWord(currentPosition, playing)
                } else {
                    // Continuous mode was switched off during the wait: at the limit only the rows
                    // are redrawn, with no advance.
                    if (loopCount >= roundTime + 1 && roundTime != 100) {
                        notifyDataSetChanged()
                        return@Runnable
                    }
                    playWord(currentPosition, playing)
                }
            }
        } else {
            // Single-word mode counts at completion. With roundTime 2 the third finish gives 3 >=
            // 3, so repetition stops and the player is released.
            if (++loopCount >= roundTime + 1 && roundTime != 100) {
                autoPlaying = false
                AudioPlayer.instance.release()
                fragment?.stopPlaying()
                notifyDataSetChanged()
                notifyDataSetChanged()
                return
            }
            nextTask = Runnable {
                if (!playing && !autoPlaying && !AudioPlayer.instance.isPlaying()) {
                    return@Runnable
                }
                playWord(currentPosition, false)
            }
        }
        // Rows are redrawn now, so the icon shows the idle gap before the next play.
        pendingTask = nextTask
        handler.postDelayed(pendingTask!!, pause)
        notifyDataSetChanged()
    }

    override fun onPrepared() {
    }

    override fun onPause() {
        notifyDataSetChanged()
    }

    override fun onStart() {
        notifyDataSetChanged()
    }

    override fun onStop() {
        notifyDataSetChanged()
    }

    /**
     * Moves the highlight, or playback when play is true, to the next word row; at the end of the
     * list continuous mode ends.
     */
    fun advanceToNext(play: Boolean) {
        if (currentPosition + 1 < datas.size) {
            // The count restarts because a different word is about to play.
            loopCount = 0
            // A type 0 row is a lesson title, so it is skipped
            if (datas[currentPosition + 1].type == 0) {
                if (play) {
                    // Jumps two rows, over the title onto the row after it.
                    playWord(currentPosition + 2, true)
                } else {
                    currentPosition = currentPosition + 2
                    notifyDataSetChanged()
                }
            } else {
                if (play) {
                    playWord(currentPosition + 1, true)
                } else {
                    currentPosition = currentPosition + 1
                    notifyDataSetChanged()
                }
            }
        } else {
            // There is no next row, so continuous playback ends here.
            playing = false
            notifyDataSetChanged()
            fragment?.stopPlaying()
        }
    }

    /**
     * Starts, or toggles pause on, the word at position. When play is true the word is part of
     * continuous playback; when false it becomes a single repeating word.
     */
    private fun playWord(position: Int, play: Boolean) {
        // Drops any queued replay so it cannot override this choice.
        pendingTask?.let { handler.removeCallbacks(it) }
        if (play) {
            autoPlaying = false
        }
        // A word without audio is skipped in continuous mode by moving forward through
        // advanceToNext, which calls back here, until a playable word or the end. In single mode
        // nothing happens.
        if (position < datas.size && TextUtils.isEmpty(datas[position].bean?.audioUrl)) {
            if (play) {
                currentPosition = position
                advanceToNext(true)
            }
            return
        }
        // Selecting the active row while its audio is playing or paused pauses it and clears both
        // modes.
        if (currentPosition == position && (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())) {
            AudioPlayer.instance.pause()
            playing = false
            autoPlaying = false
        } else {
            // Indexes below 1 or past the end, or a null URL, are ignored and currentPosition
            // stays as it was.
            if (position < 1 || position >= datas.size || datas[position].bean?.audioUrl == null) {
                return
            }
            currentPosition = position
            if (play) {
                playing = true
                AudioPlayer.instance.play(
                    datas[position].bean?.audioUrl!!,
                    this,
                    datas[position].bean?.en_content
                )
            } else {
                // Single-word mode: the fragment refreshes its controls because continuous mode is
                // now off.
                playing = false
                autoPlaying = true
                AudioPlayer.instance.play(
                    datas[position].bean?.audioUrl!!,
                    this,
                    datas[position].bean?.en_content
                )
                fragment?.refreshControls()
            }
        }
        // Redraws so the highlight follows currentPosition.
        notifyDataSetChanged()
    }

    /**
     * Pauses continuous playback, or starts it from currentPosition with a fresh count.
     */
    fun togglePlay() {
        if (playing) {
            pendingTask?.let { handler.removeCallbacks(it) }
            playing = false
            autoPlaying = false
            AudioPlayer.instance.pause()
        } else {
            loopCount = 0
            // Paused audio plays the word again from its start (playWord would only pause it)
            if (AudioPlayer.instance.isPaused()) AudioPlayer.instance.stop()
            playWord(currentPosition, true)
        }
    }

    fun setOption(option: Int) {
    }

    override fun onDismiss(dialog: DialogInterface?) {
        notifyDataSetChanged()
    }

    /**
     * Removes the queued task and releases the player without redrawing, so the caller must
     * refresh the rows itself.
     */
    fun stopPlayback() {
        pendingTask?.let { handler.removeCallbacks(it) }
        AudioPlayer.instance.release()
        playing = false
        autoPlaying = false
    }

    /**
     * The Anko builder runs the textView block at once, so titleView is set before the holder is
     * built.
     */
    private fun createTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        var titleView: TextView? = null
        val layout = context.frameLayout {
            titleView = textView {
                textSize = 12f
                textColor = resources.getColor(R.color.text_red)
                backgroundResource = R.drawable.bg_primary_rectangle_round
                horizontalPadding = dip(11)
                topPadding = dip(2)
                bottomPadding = dip(3)
            }.lparams {
                leftMargin = dip(16)
                topMargin = dip(16)
                bottomMargin = dip(8)
            }
        }
        return TitleViewHolder(layout, titleView!!)
    }

    /**
     * Builds a horizontal row: the 24dp speaker icon, then a column holding the English word with
     * its inline phonetic, the alternate phonetic line and the Chinese text. The views are
     * captured from the builder into the holder.
     */
    private fun createWordViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        var englishView: TextView? = null
        var chineseView: TextView? = null
        var audioButton: ImageView? = null
        var phoneticView: TextView? = null
        var altPhoneticView: TextView? = null
        var wordLayout: LinearLayout? = null
        val itemLayout = context.linearLayout {
            background = resources.getDrawable(R.drawable.selector_bg_grey)
            orientation = LinearLayout.HORIZONTAL
            horizontalPadding = dip(16)
            verticalPadding = dip(8)
            val audioIcon = imageView {
                imageResource = R.drawable.ic_word_audio
            }.lparams(dip(24), dip(24)) {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                rightMargin = dip(12)
            }
            // The icon is tinted grey, and bindWord swaps its image by playback state.
            audioIcon.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.textHint))
            audioButton = audioIcon
            verticalLayout {
                // English word and its phonetic in one row
                wordLayout = linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    englishView = textView {
                        textSize = 14f
                        textColor = resources.getColor(R.color.text_grey_deep)
                    }.lparams(wrapContent, wrapContent).apply {
                        paint?.isFakeBoldText = true
                    }
                    phoneticView = textView {
                        textSize = 12f
                        textColor = resources.getColor(R.color.text_grey_shallow)
                    }.lparams {
                        leftMargin = dip(6)
                    }.apply {
                        // The phonetic font is loaded from assets each time a holder is created.
                        typeface = Typeface.createFromAsset(context.assets, "Kingsoft-Phonetic.ttf")
                    }
                }.lparams(wrapContent, wrapContent)

                // Phonetic shown on its own line when the row is too wide
                altPhoneticView = textView {
                    textSize = 12f
                    textColor = resources.getColor(R.color.text_grey_shallow)
                }.lparams {
                    topMargin = dip(2)
                }.apply {
                    typeface = Typeface.createFromAsset(context.assets, "Kingsoft-Phonetic.ttf")
                    // Hidden by default; bindWord shows it only when the inline phonetic does not
                    // fit.
                    visibility = View.GONE
                }

                chineseView = textView {
                    textSize = 12f
                    textColor = resources.getColor(R.color.text_grey_shallow)
                }.lparams {
                    topMargin = dip(2)
                }
            }.lparams {
                width = matchParent
                height = wrapContent
                gravity = Gravity.CENTER_VERTICAL
            }
        }
        return WordViewHolder(
            itemLayout,
            englishView,
            chineseView,
            audioButton,
            phoneticView,
            altPhoneticView,
            wordLayout
        )
    }

    /**
     * The casts hold because onCreateViewHolder chose the holder class by the same type.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> bindTitle(viewHolder as TitleViewHolder, position)
            1 -> bindWord(viewHolder as WordViewHolder, position)
        }
    }

    fun bindTitle(viewHolder: TitleViewHolder, position: Int) {
        viewHolder.titleTv.text = "Lesson ${datas[position].lesson}"
    }

    /**
     * Redraws one word row from the data, textSizeLevel, displayMode, currentPosition and the
     * player state. Each field is reset because holders are recycled.
     */
    fun bindWord(viewHolder: WordViewHolder, position: Int) {
        // Sizes are set first because the width test below measures with these same paints.
        when (textSizeLevel) {
            0 -> {
                viewHolder.englishView?.textSize = 14f
                viewHolder.phoneticView?.textSize = 12f
                viewHolder.altPhoneticView?.textSize = 12f
            }
            1 -> {
                viewHolder.englishView?.textSize = 17f
                viewHolder.phoneticView?.textSize = 14f
                viewHolder.altPhoneticView?.textSize = 14f
            }
            else -> {
                viewHolder.englishView?.textSize = 20f
                viewHolder.phoneticView?.textSize = 16f
                viewHolder.altPhoneticView?.textSize = 16f
            }
        }

        // Set only when the phonetic moved to its own line; modes 0 and 1 use it to show that line
        // again after resetting it.
        var hasPhonetic = false
        val bean: WordBean? = datas[position].bean
        viewHolder.englishView?.text = bean?.en_content
        if (bean?.phonetic != null && bean.phonetic!!.isNotEmpty()) {
            viewHolder.phoneticView?.text = "[${bean.phonetic}]"
            viewHolder.altPhoneticView?.text = "[${bean.phonetic}]"
            // The width is English text + 6dp gap + "[phonetic]". For example, 500 px + 18 px +
            // 400 px = 918 px is above 840 px, so the phonetic moves below the word.
            val calculatedTextWidth =
                viewHolder.englishView!!.paint.measureText(bean.en_content) + DensityUtils.dp2px(6f) +
                        viewHolder.phoneticView!!.paint.measureText("[${bean.phonetic}]")
            if (calculatedTextWidth > maxTextWidth) {
                viewHolder.phoneticView?.visibility = View.GONE
                viewHolder.altPhoneticView?.visibility = View.VISIBLE
                hasPhonetic = true
            } else {
                viewHolder.phoneticView?.visibility = View.VISIBLE
                viewHolder.altPhoneticView?.visibility = View.GONE
            }
        } else {
            // With no phonetic, the inline view stays visible but empty and the second line is
            // hidden.
            viewHolder.phoneticView?.text = ""
            viewHolder.altPhoneticView?.text = ""
            viewHolder.phoneticView?.visibility = View.VISIBLE
            viewHolder.altPhoneticView?.visibility = View.GONE
        }
        viewHolder.chineseView?.text = bean?.cn_content

        // Stores the index for the click handler, which reads it when tapped.
        viewHolder.setPosition(position)

        // Undoes mode 3's transparent text and block backgrounds left on a recycled holder.
        viewHolder.englishView?.backgroundColor = 0
        viewHolder.phoneticView?.textColor =
            viewHolder.itemView.context.resources.getColor(R.color.text_grey_shallow)
        viewHolder.altPhoneticView?.textColor =
            viewHolder.itemView.context.resources.getColor(R.color.text_grey_shallow)

        when (displayMode) {
            // English and Chinese
            0 -> {
                viewHolder.layout?.backgroundColor = 0
                viewHolder.altPhoneticView?.backgroundColor = 0
                when (textSizeLevel) {
                    0 -> viewHolder.chineseView?.textSize = 12f
                    1 -> viewHolder.chineseView?.textSize = 14f
                    2 -> viewHolder.chineseView?.textSize = 16f
                }
                viewHolder.chineseView?.setTypeface(Typeface.DEFAULT)
                viewHolder.chineseView?.textColor = viewHolder.itemView.context.resources.getColor(R.color.text_grey_shallow)
                viewHolder.chineseView?.backgroundColor = 0
                viewHolder.layout?.visibility = View.VISIBLE
                if (hasPhonetic) {
                    viewHolder.altPhoneticView?.visibility = View.VISIBLE
                }
                viewHolder.chineseView?.visibility = View.VISIBLE
                (viewHolder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(2f)
                // Only the current row's English word is drawn in red.
                if (currentPosition == position) {
                    viewHolder.englishView?.textColor = viewHolder.englishView!!.context.resources.getColor(R.color.text_red)
                } else {
                    viewHolder.englishView?.textColor = viewHolder.itemView.context.resources.getColor(R.color.text_grey_deep)
                }
            }
            // English only
            1 -> {
                viewHolder.layout?.backgroundColor = 0
                viewHolder.altPhoneticView?.backgroundColor = 0
                when (textSizeLevel) {
                    0 -> viewHolder.chineseView?.textSize = 12f
                    1 -> viewHolder.chineseView?.textSize = 14f
                    2 -> viewHolder.chineseView?.textSize = 16f
                }
                viewHolder.chineseView?.setTypeface(Typeface.DEFAULT)
                viewHolder.chineseView?.textColor = viewHolder.itemView.context.resources.getColor(R.color.text_grey_shallow)
                viewHolder.chineseView?.backgroundColor = 0
                viewHolder.layout?.visibility = View.VISIBLE
                if (hasPhonetic) {
                    viewHolder.altPhoneticView?.visibility = View.VISIBLE
                }
                // The Chinese line is hidden and its margin dropped so the row closes up.
                viewHolder.chineseView?.visibility = View.GONE
                (viewHolder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(0f)
                if (currentPosition == position) {
                    viewHolder.englishView?.textColor = viewHolder.englishView!!.context.resources.getColor(R.color.text_red)
                } else {
                    viewHolder.englishView?.textColor = viewHolder.itemView.context.resources.getColor(R.color.text_grey_deep)
                }
            }
            // Chinese only
            2 -> {
                viewHolder.layout?.backgroundColor = 0
                viewHolder.altPhoneticView?.backgroundColor = 0
                when (textSizeLevel) {
                    0 -> viewHolder.chineseView?.textSize = 14f
                    1 -> viewHolder.chineseView?.textSize = 17f
                    2 -> viewHolder.chineseView?.textSize = 20f
                }
                viewHolder.chineseView?.setTypeface(Typeface.DEFAULT_BOLD)
                if (currentPosition == position) {
                    viewHolder.chineseView?.textColor = viewHolder.itemView.context.resources.getColor(R.color.text_red)
                } else {
                    viewHolder.chineseView?.textColor = viewHolder.itemView.context.resources.getColor(R.color.text_grey_deep)
                }
                viewHolder.chineseView?.backgroundColor = 0
                // The English row and the alternate phonetic are hidden, leaving the bold Chinese
                // text.
                viewHolder.layout?.visibility = View.GONE
                viewHolder.altPhoneticView?.visibility = View.GONE
                viewHolder.chineseView?.visibility = View.VISIBLE
                (viewHolder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(0f)
            }
            // Text hidden behind colored blocks
            3 -> {
                (viewHolder.chineseView?.layoutParams as LinearLayout.LayoutParams).topMargin = DensityUtils.dp2px(2f)
                // Mode 3 leaves the alternate phonetic visibility as the width check set it.
                when (textSizeLevel) {
                    0 -> viewHolder.chineseView?.textSize = 12f
                    1 -> viewHolder.chineseView?.textSize = 14f
                    2 -> viewHolder.chineseView?.textSize = 16f
                }
                viewHolder.chineseView?.setTypeface(Typeface.DEFAULT)
                // The current row's blocks are red and all others grey.
                if (position == currentPosition) {
                    viewHolder.chineseView?.backgroundColor = viewHolder.itemView.context.resources.getColor(R.color.text_red)
                    viewHolder.layout?.backgroundColor = viewHolder.itemView.context.resources.getColor(R.color.text_red)
                    viewHolder.altPhoneticView?.backgroundColor = viewHolder.itemView.context.resources.getColor(R.color.text_red)
                } else {
                    viewHolder.chineseView?.backgroundColor = viewHolder.itemView.context.resources.getColor(R.color.bg_grey)
                    viewHolder.layout?.backgroundColor = viewHolder.itemView.context.resources.getColor(R.color.bg_grey)
                    viewHolder.altPhoneticView?.backgroundColor = viewHolder.itemView.context.resources.getColor(R.color.bg_grey)
                }
                // A text color of 0 is fully transparent, so only the colored blocks show.
                viewHolder.chineseView?.textColor = 0
                viewHolder.englishView?.textColor = 0
                viewHolder.phoneticView?.textColor = 0
                viewHolder.altPhoneticView?.textColor = 0
                viewHolder.layout?.visibility = View.VISIBLE
                viewHolder.chineseView?.visibility = View.VISIBLE
            }
        }
        // The speaker icon reflects whether this row's URL is the one the player holds.
        val audioUrl = datas[position].bean?.audioUrl
        if (TextUtils.isEmpty(audioUrl)) {
            // INVISIBLE rather than GONE keeps the icon's space, so text in all rows lines up.
            viewHolder.audioButton?.visibility = View.INVISIBLE
        } else {
            viewHolder.audioButton?.visibility = View.VISIBLE
            // A recycled holder may still carry the rotation from a paused row.
            viewHolder.audioButton?.clearAnimation()
            // Any active playback of this row's URL shows the volume-up icon, loaded through
            // Glide.
            if ((playing || AudioPlayer.instance.isPlaying() || autoPlaying) &&
                datas[position].bean?.audioUrl != null &&
                datas[position].bean?.audioUrl.equals(AudioPlayer.instance.currentUrl())
            ) {
                GlideApp.with(App.instance.applicationContext)
                    .load(viewHolder.itemView.resources.getDrawable(R.drawable.ic_volume_up_white_24dp))
                    .into(viewHolder.audioButton!!)
            } else if (AudioPlayer.instance.isPaused() && datas[position].bean?.audioUrl != null &&
                datas[position].bean?.audioUrl.equals(AudioPlayer.instance.currentUrl())
            ) {
                viewHolder.audioButton?.imageResource = R.drawable.ic_volume_down_white_24dp
                val rotateAnimation = AnimationUtils.loadAnimation(App.instance.applicationContext, R.anim.rotate)
                rotateAnimation.interpolator = LinearInterpolator()
                viewHolder.audioButton?.startAnimation(rotateAnimation)
            } else {
                viewHolder.audioButton?.imageResource = R.drawable.ic_word_audio
            }
        }
    }

    /**
     * Moves back to the nearest earlier word with audio, playing it when play is true or else only
     * moving the highlight.
     */
    fun seekToPreviousAudio(play: Boolean) {
        if (currentPosition - 1 >= 1) {
            loopCount = 0
            var previousAudioPosition = -1
            var position = currentPosition
            // Scans from currentPosition - 1 down to 0, passing over title rows and words with no
            // audio.
            while (--position >= 0) {
                if (datas[position].type != 0 && datas[position].bean?.audioUrl != null && !datas[position].bean!!.audioUrl!!.isEmpty()) {
                    previousAudioPosition = position
                    break
                }
            }
            // No earlier playable word exists, so nothing changes.
            if (previousAudioPosition < 0) {
                return
            }
            if (play) {
                playWord(previousAudioPosition, true)
            } else {
                currentPosition = previousAudioPosition
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Holds the views captured by createWordViewHolder and handles taps on a word row.
     */
    inner class WordViewHolder(
        view: View,
        var englishView: TextView?,
        var chineseView: TextView?,
        var audioButton: ImageView?,
        var phoneticView: TextView?,
        var altPhoneticView: TextView?,
        var layout: LinearLayout?
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Index of the bound row, refreshed by setPosition on every bind.
         */
        private var position: Int = 0

        init {
            // Each row fills the list width and wraps its height.
            view.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
            // A tap on a row with audio either stops current playback (same row), carries
            // continuous play over to this row, or starts this word repeating on its own.
            view.setOnClickListener {
                val item = datas[position].bean
                if (TextUtils.isEmpty(item?.audioUrl)) {
                    return@setOnClickListener
                }
                pendingTask?.let { handler.removeCallbacks(it) }
                // Any active playback is released first and the count is reset.
                if (autoPlaying || playing) {
                    autoPlaying = false
                    loopCount = 0
                    AudioPlayer.instance.release()
                    // Tapping the row already active stops everything and plays nothing new.
                    if (currentPosition == position) {
                        playing = false
                        return@setOnClickListener
                    }
                }
                // Not in continuous mode: the tapped word becomes a single repeating word.
                if (!playing) {
                    loopCount = 0
                    autoPlaying = true
                }
                // playing is still true here only if continuous play was running, so the list
                // carries on from this row.
                playWord(position, playing)
                if (!TextUtils.isEmpty(datas[position].bean?.audioUrl)) {
                    // If the tapped row is now the one sounding, only the analytics event is
                    // logged.
                    if (currentPosition == position &&
                        (AudioPlayer.instance.isPlaying() || AudioPlayer.instance.isPaused())
                    ) {
                        MobclickAgent.onEvent(view.context, "click_word_single")
                        return@setOnClickListener
                    }
                    // In continuous mode the fragment is told that the current item changed,
                    // through onCurrentItemVisible.
                    if (position >= 1 && position < datas.size &&
                        datas[position].bean?.audioUrl != null && playing
                    ) {
                        fragment?.onCurrentItemVisible()
                    }
                }
                MobclickAgent.onEvent(view.context, "click_word_single")
            }
        }

        fun setPosition(position: Int) {
            this.position = position
        }
    }

    /**
     * Holds the lesson title label built by createTitleViewHolder.
     */
    class TitleViewHolder(view: View, var titleTv: TextView) : RecyclerView.ViewHolder(view)

}
