/*
 * Carries a word title with phonetics, audio URLs, parts and exchange forms, all nullable.
 */
package com.galbevel.newconcept.bean

data class WordEc(
    var title: String?,
    var en_ph: String?,
    var am_ph: String?,
    var en_audio_url: String?,
    var am_audio_url: String?,
    var parts: List<String>?,
    var exchange: List<WordsExchange>?
)
