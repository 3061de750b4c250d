package com.galbevel.network.bean

//单词词源类
data class EtymItem(
    var source: String?,
    var word: String?,
    var value: String?,
    var desc: String?
)
