/*
 * Holds thirteen mutable, nullable strings, one per word form, so any form may be missing; data
 * class equality compares all thirteen.
 */
package com.galbevel.newconcept.bean

data class WordExchange(
    var pl: String?,   // s
    var past: String?,    // ed
    var done: String?,
    var ing: String?,
    var third: String?,
    var er:String?,
    var est:String?,
    var prep:String?,
    var adv:String?,
    var adj:String?,
    var verb:String?,
    var noun:String?,
    var conn:String?
)
