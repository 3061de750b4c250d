/*
 * Holds thirteen nullable, mutable strings, each named for a word form such as past or ing;
 * data-class equality compares all of them.
 */
package com.galbevel.network.bean

data class WordExchange(
    var pl: String?,
    var past: String?,
    var done: String?,
    var ing: String?,
    var third: String?,
    var er: String?,
    var est: String?,
    var prep: String?,
    var adv: String?,
    var adj: String?,
    var verb: String?,
    var noun: String?,
    var conn: String?
)
