/*
 * Describes one part of speech; its meanings list may be null.
 */
package com.galbevel.newconcept.bean

data class WordPart(
        //词性
        var part: String?,
        //中文翻译
        var means: ArrayList<String>?
)
