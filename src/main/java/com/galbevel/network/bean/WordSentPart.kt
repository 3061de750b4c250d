/*
 * Titles a nullable list of WordSent entries; only the title must be non-null.
 */
package com.galbevel.network.bean

import java.util.ArrayList

data class WordSentPart(
    var title: String,
    var sents: ArrayList<WordSent>?,
)
