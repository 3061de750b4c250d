/*
 * Pairs a nullable Long id with a nullable word string.
 */
package com.galbevel.network.bean

data class WordBase(var id:Long?,var word:String?)
