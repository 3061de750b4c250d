/*
 * Holds a question's prompt, audio link, word and translation, all nullable.
 */
package com.galbevel.network.bean

import java.io.Serializable

data class PhoneticExamQuestion(
    var title: String?, //题干
    var audio: String?,
    var word: String?,
    var trans: String?
) : Serializable
