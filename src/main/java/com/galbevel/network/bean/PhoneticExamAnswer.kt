/*
 * Stores one multiple-choice answer: the options, the 1-based right option and the user's 0-based
 * pick.
 */
package com.galbevel.network.bean

import java.io.Serializable
import java.util.ArrayList

data class PhoneticExamAnswer(
    var choices: ArrayList<String>?,
    var right: Int
) : Serializable {

    var myAnswer: Int? = null

    //选择第几个答案
    fun addAnswer(position: Int) {
        myAnswer = position
    }

    //是否选择了正确答案
    fun isAnswerRight(): Boolean {
        // right is 1-based while myAnswer is 0-based, so right 2 matches a pick of position 1.
        return myAnswer != null && (myAnswer == right - 1)
    }

    //是否选择了这个答案
    fun isAnswerSelect(position: Int): Boolean {
        return myAnswer != null && (myAnswer == position)
    }

    //是否是正确答案（选项位置）
    fun isRightAnswer(position: Int): Boolean {
        return position == right - 1
    }

    //移除答案
    fun removeAnswer(position: Int) {
        // Stores -1, which the entity's isAnswered treats as unanswered.
        myAnswer = -1
    }
}
