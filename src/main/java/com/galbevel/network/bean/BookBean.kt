/*
 * Describes a book for Gson, with each property tied to its JSON key by SerializedName. It
 * implements Serializable so it can be passed on as a serialized object.
 */
package com.galbevel.network.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BookBean (
    @SerializedName("name")
    var name:String?,
    @SerializedName("thumb")
    var thumb:String?,
    @SerializedName("id")
    var id:Int?,
    @SerializedName("order")
    var order:Int?,
    @SerializedName("subtitle")
    var subtitle:String?,
    @SerializedName("lesson_num")
    var lesson_num:String?,
    @SerializedName("bg_color")
    var bg_color:CourseTitleBgBean,
    @SerializedName("bg_color_dark")
    var bg_dark_color: CourseTitleBgBean,
):Serializable
