/*
 * Pairs a stem string with its nullable list of word groups.
 */
package com.galbevel.network.bean

data class RelWord(
    var stem: String?,
    var rels: ArrayList<RelItem>?
)
