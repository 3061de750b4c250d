/*
 * Holds integer ad, search and app-entrance settings, serializable through Java serialization.
 */
package com.galbevel.newconcept.net.bean

import java.io.Serializable

/**
 * Two properties are var and can change after construction; equality compares all six.
 */
data class ConfigBean(
    val show_ad: Int,
    var show_ad_video_inspire: Int, var platform: Int,
    val ad_channel: Int,
    val show_search: Int,
    val show_app_entrance: Int
) : Serializable
