/*
 * Holds one lesson sentence with English and Chinese text and two sets of audio timings. It also
 * picks the start and end times that match the accent the app reports.
 */
package com.galbevel.newconcept.bean

import com.galbevel.newconcept.App
import com.galbevel.newconcept.widget.LongClickTranslateTextView
import java.io.Serializable

data class SentenceBean(val id: Int?,
                        val lesson_id: Int?,
                        var en_content: String?,
                        val cn_content: String?,
                        val audio_start_time: Float?,
                        val en_audio_start_time: Float?,
                        val order: Int?) : Serializable {
    var am_audio_end_time: Float? = null
    var en_audio_end_time: Float? = null
    var isFooter: Boolean = false

    // accent type 1 selects the American audio timings
    val audioEndTime: Float?
        get() = when {
            App.Companion.getAccentType() == 1 -> am_audio_end_time
            else -> en_audio_end_time
        }

    /**
     * This is read again on each access, so changing the accent changes the result. Accent 1 pairs
     * audio_start_time with am_audio_end_time.
     */
    val audioStartTime: Float?
        get() = when {
            App.Companion.getAccentType() == 1 -> audio_start_time
            else -> en_audio_start_time
        }

    /**
     * This is a word range within the sentence, typed by LongClickTranslateTextView.
     */
    var selectText: LongClickTranslateTextView.WordRange? = null
    var sentenceType: Int = 0

}
