/*
 * Pairs a nullable name with a nullable word; either may be absent.
 */
package com.galbevel.network.bean

data class WordsExchange(
    var name: String?,
    var word: String?,
)
