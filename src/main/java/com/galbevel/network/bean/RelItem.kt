/*
 * Groups a nullable list of words under one part string.
 */
package com.galbevel.network.bean

data class RelItem(
    var part: String?,
    var words: ArrayList<Word>?
)
