/*
 * Holds one word record whose fields are all nullable; getPhonetic and audioUrl pick the am_ pair
 * when Constants.audioType is 1 and the en_ pair for any other value, so phonetic and audio always
 * come from the same side.
 */
package com.galbevel.network.bean

import com.galbevel.network.Constants
import java.io.Serializable

/**
 * 单词bean
 */
data class WordBean(val id: Int?,
                    val lesson_id: Int?,
                    val en_content: String?,
                    val cn_content: String?,
                    val am_phonogram: String?,
                    val en_audio: String?,
                    val en_phonogram: String?,
                    val am_audio: String?,
                    val orders: Int?,
                    val update_time: Int?,
                    var lesson_no: Int? = 0) : Serializable {
    /**
     * These four fields are declared in the body, so the generated equals, hashCode, toString and
     * copy leave them out; two beans that differ only here compare equal.
     */
    var choices: ArrayList<String>? = null
    var type = 0
    var isFooter = false
    var rightPos = 0

    /**
     * Constants.audioType is read on each call, so the result follows later changes; for example
     * audioType 2 returns en_phonogram.
     */
    fun getPhonetic(): String?=
        if (Constants.audioType == 1) {
            am_phonogram
        } else {
            en_phonogram
        }


    /**
     * A getter with no backing field, so the link is recomputed on every read using the same rule
     * as getPhonetic.
     */
    val audioUrl: String?
        get() =
            if (Constants.audioType == 1) {
                am_audio
            } else {
                en_audio
            }
}
