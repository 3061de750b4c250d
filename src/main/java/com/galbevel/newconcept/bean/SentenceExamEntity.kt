/*
 * Pairs an exam question with its answer key and records the user's response. The response is
 * either one chosen index or a list of strings, and is marked right or wrong on each update.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable

data class SentenceExamEntity(var type: Int?,
                              var q: SentenceExamQuestion?,
                              var a: SentenceExamAnswer?) : Serializable {
    var mAnswer: ArrayList<String>? = null
    var isAnswerRight: Boolean = false
    var answer: Int? = null
    var totalTime = 0L

    /**
     * A response counts only as a non-empty list or a non-negative index, so an empty list or a
     * negative index means unanswered.
     */
    val isAnswered: Boolean get() {
        return if (mAnswer != null && mAnswer!!.size > 0) {
            true
        } else if (answer != null && answer!! >= 0) {
            true
        } else {
            false
        }
    }

    // "right" holds 1-based indices into "choices"
    fun updateAnswer(it: Int) {
        answer = it
        // Example: with right = [3], only index 2 is correct.
        isAnswerRight = answer == a!!.right!![0] - 1
    }

    fun updateAnswer(strings: ArrayList<String>?) {
        this.mAnswer = strings
        isAnswerRight = false
        // Strings are matched to the right entries position by position, ignoring case. For
        // example, right = [2, 1] expects choices[1] then choices[0]. A null list or one of the
        // wrong length stays wrong.
        if (strings != null && strings.size == a!!.right!!.size) {
            isAnswerRight = true
            for (i in strings.indices) {
                val item = strings[i]
                if (!item.equals(a!!.choices!![a!!.right!![i] - 1], true)) {
                    isAnswerRight = false
                    break
                }
            }
        }
    }


}
