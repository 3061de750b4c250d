/*
 * Wraps a nullable list of EtymItem entries in a data class.
 */
package com.galbevel.newconcept.bean

data class Etym(
    var etyms: ArrayList<EtymItem>?
)
