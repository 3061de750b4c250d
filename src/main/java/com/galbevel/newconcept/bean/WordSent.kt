/*
 * Holds one sentence record as five nullable strings; being a data class, it gets value equality
 * and copy.
 */
package com.galbevel.newconcept.bean

data class WordSent(var sent: String?,
                    var sent_eng: String?,
                    var sent_trans: String?,
                    var source: String?,
                    var sent_url: String?)
