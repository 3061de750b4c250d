/*
 * Serializable record of one daily sentence in English and Chinese, plus its background image.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable

data class DailySentenceBean(
    val en_sentence: String?,    //英文句子
    val cn_sentence: String?,    //中文句子
    var background_img: String?    //背景图
) : Serializable
