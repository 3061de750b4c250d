/*
 * Pairs one phrase string with its translation, and either may be null.
 */
package com.galbevel.newconcept.bean

data class PhrsItem(var phr: String?, var trans: String?)
