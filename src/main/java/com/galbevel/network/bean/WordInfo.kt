/*
 * Groups ten nullable parts that describe one word, including three separate example-sentence
 * parts that share the WordSentPart type.
 */
package com.galbevel.network.bean

data class WordInfo(
    var base: WordBase?,
    var meta: WordMeta?,
    var ec: WordEc?,
    var blng_sents_part: WordSentPart?,
    var media_sents_part: WordSentPart?,
    var auth_sents_part: WordSentPart?,
    var rel_word: RelWord?,
    var syno: Syno?,
    var phrs: Phrs?,
    var etym: Etym?

)
