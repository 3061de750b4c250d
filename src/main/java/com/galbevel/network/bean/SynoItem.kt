/*
 * Groups a part label, a list of words and a trans string, all nullable.
 */
package com.galbevel.network.bean

import java.util.ArrayList

data class SynoItem(
        var part:String?,
        var words:ArrayList<String>?,
        var trans:String?
)
