/*
 * Holds an app update check result: newest version, download links, flags choosing prompt and
 * store or browser redirect, and recommended apps.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable

data class AppUpdateBean(
    var new_version: String?,
    var download_url: String?,
    val thumb: String?,
    val has_new: Int?,
    var need_alert: Int?,
    var jump_store: Int?,
    var jump_other_store: Int? = 0,
    var other_app_list: ArrayList<RecommendAppBean>?,
    var jump_browser: Int?,
    var browser_download_url: String?
) : Serializable
