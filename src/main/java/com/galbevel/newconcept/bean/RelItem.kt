/*
 * Groups a nullable list of Word entries under one part string.
 */
package com.galbevel.newconcept.bean

import java.util.ArrayList

data class RelItem(var part: String?, var words: ArrayList<Word>?)
