/*
 * Holds one etymology entry as four nullable strings, with no behavior of its own.
 */
package com.galbevel.newconcept.bean

data class EtymItem(var source: String?, var word: String?, var value: String?, var desc: String?)
