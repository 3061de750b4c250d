/*
 * A data class of nullable update fields, so equality compares every field.
 */
package com.galbevel.network.bean

data class AppUpdateBean(
    var new_version: String?,
    var download_url: String?,
    val thumb: String?,
    val has_new: Int?,
    var need_alert: Int?,
    var jump_store: Int?,
    var jump_other_store: Int?
)
