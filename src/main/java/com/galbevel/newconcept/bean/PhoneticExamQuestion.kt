/*
 * Holds a question's title, audio, word and translation, all nullable and Serializable.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable

data class PhoneticExamQuestion(var title: String?, var audio: String?, var word: String?,
                                var trans: String?) : Serializable
