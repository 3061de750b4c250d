/*
 * Holds a type string and a reassignable, nullable AnswerItem as content.
 */
package com.galbevel.network.bean

class Answer(
    val type: String?,
    var content: AnswerItem?,
)
