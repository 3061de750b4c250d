/*
 * One synonym group: a part string, its list of words, and a translation.
 */
package com.galbevel.newconcept.bean

data class SynoItem(var part: String?, var words: ArrayList<String>?, var trans: String?)
