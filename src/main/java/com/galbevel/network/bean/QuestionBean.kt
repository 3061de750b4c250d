/*
 * Holds a numbered question text and its nullable list of answers.
 */
package com.galbevel.network.bean

class QuestionBean(
    val id: Int,
    val question: String?,
    val answer: ArrayList<Answer>?
)
