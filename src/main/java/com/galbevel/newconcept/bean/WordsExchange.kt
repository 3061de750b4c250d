/*
 * Pairs two nullable strings, a name and a word, as one value object.
 */
package com.galbevel.newconcept.bean

data class WordsExchange(
    var name: String?,
    var word: String?
)
