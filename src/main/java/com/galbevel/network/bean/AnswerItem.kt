/*
 * Carries nullable text, url, width and height, all of them reassignable.
 */
package com.galbevel.network.bean

class AnswerItem(
    var text:String?,
    var url:String?,
    var width:Int?,
    var height:Int?
)
