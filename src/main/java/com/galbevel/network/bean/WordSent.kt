package com.galbevel.network.bean

data class WordSent(
    var sent: String?,//例句
    var sent_eng: String?,//例句英文
    var sent_trans: String?,//例句翻译
    var source: String?, // 例句来源
    var sent_url: String?,// 例句来源链接
)
