/*
 * Pairs a word with its translation, and either may be null.
 */
package com.galbevel.newconcept.bean

data class Word(
        var word: String?,
        var trans: String?
)
