/*
 * Holds one lesson number with its optional list of word entries.
 */
package com.galbevel.network.bean

import java.util.ArrayList

data class WordGroupBean(
    var lesson_no: Int,
    var list: ArrayList<WordBean>?
)
