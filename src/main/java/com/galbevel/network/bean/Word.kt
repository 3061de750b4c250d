/*
 * Pairs a nullable word with its nullable trans text.
 */
package com.galbevel.network.bean

data class Word(var word:String?,var trans:String?)
