/*
 * Carries one irregular verb's forms, phonetics, audio links and Chinese translation as one
 * record. The derived getters pick between the American and British fields by reading the shared
 * Constants.audioType on every access, so a change to that value takes effect without rebuilding
 * the bean.
 */
package com.galbevel.network.bean

import com.galbevel.network.Constants

/**
 * 不规则词
 */
class IrregularWordBean(
    val prototype: String,//单词原型
    val en_ph: String,//英式音标
    val past_tense: String,
     val en_past_tense_ph: String, //英式过去式 英式过去式音标
    val past_participle: String, //过去分词
    val en_past_participle_ph: String,  //英式过去分词 英式过去分词音标
    val cn_translate: String, //中文翻译
    var en_audio: String, //英音
    val en_past_tense_audio: String, //英音过去式
    val en_past_participle_audio: String,//英音过去分词
    var am_audio: String, //美音
    val am_past_tense_audio: String, //美音过去式
    val am_past_participle_audio: String, //美音过去分词
    val am_ph: String,//美式音标
    val am_past_tense_ph: String, //美式过去式 美式过去式音标
    val am_past_participle_ph: String//美式过去分词 美式过去分词音标
) {

    /**
     * When Constants.audioType is 1 the am_ field is returned; any other value returns the en_
     * field, and every getter below follows the same rule.
     */
    val audioUrl: String?
        get() = if (Constants.audioType == 1) am_audio else en_audio

    val pastTenseAudioUrl: String?
        get() = if (Constants.audioType == 1) am_past_tense_audio else en_past_tense_audio

    val pastParticipleAudioUrl: String?
        get() = if (Constants.audioType == 1) am_past_participle_audio else en_past_participle_audio

    val ph: String?
        get() = if (Constants.audioType == 1) am_ph else en_ph

    val pastTensePh: String?
        get() = if (Constants.audioType == 1) am_past_tense_ph else en_past_tense_ph

    val pastParticiplePh: String?
        get() = if (Constants.audioType == 1) am_past_participle_ph else en_past_participle_ph

}
