/*
 * Holds the answer options and the 1-based positions of the correct ones.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable

data class SentenceExamAnswer(var choices: ArrayList<String>?,
                              var right: ArrayList<Int>?) : Serializable
