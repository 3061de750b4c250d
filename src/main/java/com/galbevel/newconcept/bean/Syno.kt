/*
 * Wraps a nullable list of synonym groups, each held as one SynoItem.
 */
package com.galbevel.newconcept.bean

data class Syno(var synos: ArrayList<SynoItem>?)
