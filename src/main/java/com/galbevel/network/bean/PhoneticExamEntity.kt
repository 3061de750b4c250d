/*
 * Wraps a question, its answer and total time into one serializable exam item.
 */
package com.galbevel.network.bean

import java.io.Serializable

data class PhoneticExamEntity(
    var type: Int?,
    var q: PhoneticExamQuestion?,
    var a: PhoneticExamAnswer?
) : Serializable {

    //总耗时
    var totalTime: Long = 0

    //是否已答题
    fun isAnswered(): Boolean {
        // Throws NullPointerException when a is null; a null or negative pick counts as
        // unanswered.
        return (a!!.myAnswer != null && a!!.myAnswer!! >= 0)
    }

    //移除答案
    fun removeAnswer() {
        a?.run {
            myAnswer = null
        }
    }
}
