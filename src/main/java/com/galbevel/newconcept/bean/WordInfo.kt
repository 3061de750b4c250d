/*
 * Bundles ten nullable sections about one word, so callers must null-check each; three sections
 * share the WordSentPart type for different example sources.
 */
package com.galbevel.newconcept.bean

data class WordInfo(
    var base: WordBase?,
    var meta: WordMeta?,
    var ec: WordEc?,
    //词典样例
    var blng_sents_part: WordSentPart?,
    //多媒体样例
    var media_sents_part: WordSentPart?,
    var auth_sents_part: WordSentPart?,
    //词的关系
    var rel_word: RelWord?,
    //近义词
    var syno: Syno?,
    //短语
    var phrs: Phrs?,
    //词源
    var etym: Etym?
)
