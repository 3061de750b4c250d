/*
 * Keeps four integer settings; only platform can be reassigned after construction.
 */
package com.galbevel.network.bean

data class ConfigBean (
    val show_ad: Int,
    var platform: Int,
    val ad_channel: Int,
    val show_search: Int
)
