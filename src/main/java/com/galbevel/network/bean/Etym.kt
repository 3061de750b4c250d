/*
 * Holds a word's list of etymology entries; the list itself may be null.
 */
package com.galbevel.network.bean

import java.util.ArrayList

data class Etym(
    var etyms: ArrayList<EtymItem>?
)
