/*
 * Carries an optional list of strings under dict, null when absent.
 */
package com.galbevel.network.bean

data class WordMeta(
    var dict: List<String>?
)
