/*
 * Pairs a part string with its nullable list of meaning strings.
 */
package com.galbevel.network.bean

import java.util.ArrayList

data class WordPart(
    var part: String?,
    var means: ArrayList<String>?
)
