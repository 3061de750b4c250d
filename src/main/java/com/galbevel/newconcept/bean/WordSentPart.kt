/*
 * Pairs a non-null title with a nullable list of WordSent records.
 */
package com.galbevel.newconcept.bean

import java.util.ArrayList

data class WordSentPart(
    var title: String,
    var sents: ArrayList<WordSent>?
)
