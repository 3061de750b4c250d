package com.galbevel.network.bean

import java.util.ArrayList

//单词短语类
data class Phrs(
    var phrs: ArrayList<PhrsItem>?
)
