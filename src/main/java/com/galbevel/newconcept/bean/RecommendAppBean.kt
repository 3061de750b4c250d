/*
 * Describes one recommended app by name, description, icon, download page and code, plus two
 * nullable integer fields, and is Serializable.
 */
package com.galbevel.newconcept.bean

import java.io.Serializable

data class RecommendAppBean(var app_name: String?, var desc: String?, var icon: String?, var download_page: String?,
                            var app_code: String?, var jump_store: Int?,var is_auditing:Int?): Serializable
