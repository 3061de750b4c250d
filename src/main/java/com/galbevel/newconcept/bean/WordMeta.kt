/*
 * Wraps a single nullable list of strings; null and empty differ.
 */
package com.galbevel.newconcept.bean

data class WordMeta(
        var dict: List<String>?
)
