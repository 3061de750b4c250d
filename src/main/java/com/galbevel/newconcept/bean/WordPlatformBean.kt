/*
 * Describes one platform entry by name, icon and type, each nullable.
 */
package com.galbevel.newconcept.bean

data class WordPlatformBean(
        var name: String?,
        var icon: String?,
        var type: String?
)
