/*
 * Pairs a word with an optional id, and either may be null.
 */
package com.galbevel.newconcept.bean

data class WordBase(
    var id: Long?,
    var word: String?
)
