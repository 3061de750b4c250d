/*
 * Holds en_sentence and cn_sentence read-only, while background_img can be reassigned.
 */
package com.galbevel.network.bean

data class DailySentenceBean(
    val en_sentence: String?,
    val cn_sentence: String?,
    var background_img: String?
)
