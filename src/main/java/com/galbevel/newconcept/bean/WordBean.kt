/*
 * Describes one lesson word with its en_ and am_ variants and extra per-item state, and picks the
 * variant from the app's pronunciation setting.
 */
package com.galbevel.newconcept.bean

import com.galbevel.newconcept.App

import java.io.Serializable
import java.util.ArrayList

data class WordBean(
        val id: Int?,
        val lesson_id: Int?,
        val en_content: String?,
        val cn_content: String?,
        val am_phonogram: String?,
        val en_audio: String?,
        val en_phonogram: String?,
        val am_audio: String?,
        val orders: Int?,
        val update_time: Int?,
        var lesson_no: Int? = 0
):Serializable{
        /**
         * Body properties like this one are outside the data class constructor, so equals,
         * hashCode, copy and toString ignore them.
         */
        var choices:ArrayList<String>? = null
        var rightPos = 0
        var type = 0
        var isFooter = false
        /**
         * Returns am_phonogram only when pronunciationType() is 1; any other value, such as 0 or
         * 2, gives en_phonogram.
         */
        val phonetic:String? get(){
                if (App.Companion.pronunciationType() == 1){
                        return am_phonogram
                }
                return en_phonogram
        }

        /**
         * Uses the same check as phonetic and reads the setting on each access.
         */
        val audioUrl:String? get(){
                if (App.Companion.pronunciationType() == 1){
                        return am_audio
                }
                return en_audio
        }
}
