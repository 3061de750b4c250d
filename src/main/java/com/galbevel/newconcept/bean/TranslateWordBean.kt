/*
 * Holds one word entry with its translation, en_ and am_ phonetics and audio, exchange forms and
 * parts; every field except id is nullable.
 */
package com.galbevel.newconcept.bean

import java.util.ArrayList

data class TranslateWordBean(
    var id: Long,
    var word: String?,
    var trans: String?,
    var type: Int?,
    var en_audio: String?,
    var am_audio: String?,
    var en_ph: String?,
    var am_ph: String?,
    var exchange: WordExchange?,
    var parts: ArrayList<WordPart>?,
    var en_audio_url: String?,
    var am_audio_url: String?
)
