/*
 * Stores the answer choices, the 1-based number of the correct choice in right, and the learner's
 * 0-based pick in myAnswer; every check converts right to an index by subtracting one.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable
import java.util.ArrayList

data class PhoneticExamAnswer(var choices: ArrayList<String>?, var right: Int) : Serializable {
    var myAnswer: Int? = null
    fun addAnswer(anwser: Int) {
        myAnswer = anwser
    }

    /**
     * Marks the pick as -1 instead of null, so isAnswerSelect is false for every real index.
     */
    fun removeAnswer(index: Int) {
        myAnswer = -1
    }

    /**
     * With right = 2, only index 1 counts as correct.
     */
    fun isRightAnswer(index: Int): Boolean {
        return index == right - 1
    }

    fun isAnswerSelect(index: Int): Boolean {
        return myAnswer != null && myAnswer == index
    }

    val isAnswerRight: Boolean get() {
        return myAnswer != null && myAnswer == right - 1
    }
}
