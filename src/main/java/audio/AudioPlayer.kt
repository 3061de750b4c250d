package audio

import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import com.galbevel.newconcept.App
import com.galbevel.newconcept.bean.CourseBean
import util.NotificationUtils
import java.io.IOException

/**
 * The app's one audio player (`AudioPlayer.instance`): plays a word's or a sentence's URL, or a
 * lesson's audio from a start to an optional end position, through one MediaPlayer. The caller of
 * the last `play` is the listener; a listener replaced while audio is on is told `onStop`.
 * Each change of a lesson's state is broadcast to the lesson screen, and audio with a title (a
 * lesson, a word of the book's word list) has the playback notification while it is loaded.
 */
class AudioPlayer private constructor() {

    /** Player events; each has an empty default, so a listener implements those it needs. */
    interface AudioPlayerListener {
        fun onPrepared() {}
        fun onStart() {}
        fun onPause() {}
        fun onResume() {}
        fun onStop() {}
        fun onComplete() {}
        fun onError() {}
        /** While playing, every 100 ms: the position and the duration in milliseconds. */
        fun onProgress(position: Int, duration: Long) {}
        fun onBuffering(percent: Int) {}
    }

    private var player: MediaPlayer? = null
    private var listener: AudioPlayerListener? = null
    private var state = IDLE
    private var url: String? = null
    private var course: CourseBean? = null
    private var title: String? = null
    private var start = 0
    private var end = 0
    private var speed = 1f
    private val handler = Handler(Looper.getMainLooper())
    private val progress = object : Runnable {
        override fun run() {
            val mp = player ?: return
            if (end > 0 && mp.currentPosition >= end) {
                end = 0
                pause()
                return
            }
            handler.postDelayed(this, 100)
            listener?.onProgress(mp.currentPosition, mp.duration.toLong())
        }
    }

    /** Plays [url]; a [title] (the word list's word) gives it the playback notification. */
    @JvmOverloads
    fun play(url: String, listener: AudioPlayerListener, title: String? = null) = open(url, null, listener, 0, 0, title)

    /** Plays the lesson's audio from [start] ms, pausing at [end] ms when [end] is above 0. */
    fun play(course: CourseBean, listener: AudioPlayerListener, start: Int, end: Int) =
        open(course.audioUrl, course, listener, start, end, "Lesson " + course.no + " " + course.en_title)

    private fun open(url: String, course: CourseBean?, listener: AudioPlayerListener, start: Int, end: Int, title: String?) {
        if (listener !== this.listener) stop()
        if (url != this.url) clear()
        this.listener = listener
        this.url = url
        this.course = course
        this.title = title
        this.start = start
        this.end = end
        if (state == IDLE) {
            val mp = player ?: create()
            state = PREPARING
            changed(PREPARING)
            try {
                mp.setDataSource(url)
                mp.prepareAsync()
            } catch (e: IOException) {
                fail()
            }
        } else if (state != PREPARING) {
            // The same audio is loaded already: play it from the start position (while it is
            // still preparing, it starts there once prepared)
            player?.seekTo(start)
            begin()
            listener.onStart()
        }
    }

    private fun create() = MediaPlayer().also {
        it.setOnPreparedListener { mp ->
            state = PREPARED
            listener?.onPrepared()
            if (start > 0) mp.seekTo(start)
            begin()
            listener?.onStart()
        }
        it.setOnCompletionListener {
            handler.removeCallbacks(progress)
            state = PREPARED
            changed(PREPARED)
            listener?.onComplete()
        }
        it.setOnErrorListener { _, _, _ ->
            fail()
            true
        }
        it.setOnBufferingUpdateListener { _, percent -> listener?.onBuffering(percent) }
        player = it
    }

    private fun begin() {
        val mp = player ?: return
        mp.start()
        if (speed != 1f) mp.playbackParams = PlaybackParams().setSpeed(speed)
        state = PLAYING
        changed(PLAYING)
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    private fun fail() {
        changed(IDLE)
        clear()
        listener?.onError()
    }

    private fun clear() {
        handler.removeCallbacks(progress)
        player?.reset()
        state = IDLE
        url = null
        course = null
    }

    fun pause() {
        if (state != PLAYING) return
        handler.removeCallbacks(progress)
        player?.pause()
        state = PAUSED
        changed(PAUSED)
        listener?.onPause()
    }

    /** Goes on where paused, or from the top once the audio has completed. */
    fun resume() {
        if (state != PAUSED && state != PREPARED) return
        begin()
        listener?.onResume()
    }

    fun stop() {
        if (state == IDLE) return
        changed(IDLE)
        clear()
        listener?.onStop()
    }

    /** Stops, frees the MediaPlayer and forgets the listener; the next `play` makes a new one. */
    fun release() {
        stop()
        player?.release()
        player = null
        listener = null
    }

    /**
     * Tells of the state [to] that the audio goes into: for a lesson, the broadcast that the lesson
     * screen's play button follows; for audio with a title, the playback notification, which goes
     * once the audio stops.
     */
    private fun changed(to: Int) {
        val context = App.instance
        if (course != null) {
            val action = when (to) {
                PREPARING -> App.actionStartAnimation()
                PLAYING -> App.actionShowPause()
                else -> App.actionShowPlay()
            }
            context.sendBroadcast(Intent(action).setPackage(context.packageName))
        }
        val title = title ?: return
        if (to == IDLE) {
            NotificationUtils.cancelAll(context)
        } else {
            NotificationUtils.showPlayback(context, title, course != null, to == PREPARING || to == PLAYING)
        }
    }

    fun seekTo(position: Int) {
        player?.seekTo(position)
    }

    fun getSpeed(): Float = speed

    fun setSpeed(speed: Float) {
        this.speed = speed
        if (state == PLAYING) player?.playbackParams = PlaybackParams().setSpeed(speed)
    }

    fun isPlaying() = state == PLAYING

    fun isPaused() = state == PAUSED

    /** The audio is loading: `play` was called and the MediaPlayer is not prepared yet. */
    fun isPreparing() = state == PREPARING

    /** The audio is loaded: playing, paused or completed. */
    fun isPrepared() = state >= PREPARED

    fun currentUrl(): String? = url

    /** The lesson being played, or null when the audio is a word's or a sentence's URL. */
    fun getCourse(): CourseBean? = course

    /** The position in milliseconds, or null when no audio is loaded. */
    fun getPlayingPosition(): Int? = if (isPrepared()) player?.currentPosition else null

    companion object {
        private const val IDLE = 0
        private const val PREPARING = 1
        private const val PREPARED = 2
        private const val PLAYING = 3
        private const val PAUSED = 4

        val instance = AudioPlayer()
    }
}
