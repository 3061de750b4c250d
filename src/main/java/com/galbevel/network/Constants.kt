/*
 * Process-wide mutable settings kept in companion properties that any code may reassign.
 */
package com.galbevel.network

class Constants {
    companion object{
        var audioType = 0
        var versionName: String = "1.0"
        var channel: String = ""

    }
}
