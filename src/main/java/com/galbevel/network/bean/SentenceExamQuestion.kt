/*
 * Holds a title, sentence and subtitle, each nullable, and is Serializable so it can be written as
 * a whole object.
 */
package com.galbevel.network.bean

import java.io.Serializable

data class SentenceExamQuestion(
        var title:String?,
        var sentence:String?,
        var subtitle:String?
):Serializable
