/*
 * Pairs a question with its answer and an accumulated totalTime, and it judges whether an answer
 * was given from the answer's current pick.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable

data class PhoneticExamEntity(var type: Int?, var q: PhoneticExamQuestion?, var a: PhoneticExamAnswer?) : Serializable {
    var totalTime = 0L
    /**
     * Clears the pick to null, and does nothing when there is no answer object.
     */
    fun removeAnswer() {
        if (a != null) {
            a!!.myAnswer = null
        }
    }

    /**
     * Needs a non-null a, and a pick of -1 counts as unanswered.
     */
    val isAnswered: Boolean
        get() = a!!.myAnswer != null && a!!.myAnswer!! >= 0

    override fun toString(): String {
        return "PhoneticExamEntity(type=$type, q=$q, a=$a)"
    }
}
