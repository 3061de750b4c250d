/*
 * Holds one phrase and its translation, both nullable strings.
 */
package com.galbevel.network.bean

data class PhrsItem(
    var phr: String?,
    var trans: String?
)
