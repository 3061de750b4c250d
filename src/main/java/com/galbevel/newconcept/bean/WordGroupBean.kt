/*
 * Groups one lesson's words by number; the word list may be null.
 */
package com.galbevel.newconcept.bean

data class WordGroupBean(
        //第几课
        var lesson_no: Int,
        //这一课包含的单词
        var list: ArrayList<WordBean>?
)
