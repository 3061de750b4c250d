/*
 * Holds one exam question and its answer key, and records the user's reply as either a chosen
 * index or typed strings, grading it when it is stored.
 */
package com.galbevel.network.bean

import java.io.Serializable

data class SentenceExamEntity(
    var type: Int?,
    var q: SentenceExamQuestion?,
    var a: SentenceExamAnswer?
) : Serializable {

    var answer: Int? = null
    var isAnswerRight = false
    var mAnswer: ArrayList<String>? = null
    var totalTime: Long = 0

    /**
     * A non-empty string reply or a non-negative index counts as answered.
     */
    fun isAnswered(): Boolean {
        if (mAnswer != null && mAnswer!!.size > 0)
            return true
        if (answer != null && answer!! >= 0)
            return true
        return false
    }

    fun updateAnswer(answer: Int) {
        this.answer = answer
        // answer is zero-based and right is one-based, so right[0]=3 makes answer 2 correct.
        isAnswerRight = answer == a!!.right!![0] - 1
    }


    fun updateAnswer(answer: ArrayList<String>?) {
        mAnswer = answer
        isAnswerRight = false
        // The reply is right only if the lengths match and each string equals choices[right[i]-1],
        // ignoring case; an early break leaves i below len.
        if (answer != null && answer.size == a!!.right!!.size) {
            isAnswerRight = true
            var i = 0
            val len = answer.size
            while (i < len) {
                if (!answer[i].equals(a!!.choices!![a!!.right!![i] - 1], ignoreCase = true))
                    break
                i++
            }
            if (i != len) isAnswerRight = false
        }
    }
}
