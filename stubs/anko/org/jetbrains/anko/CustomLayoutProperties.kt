// Stand-in for Anko (not served for this build), written from the app's callers: layout sizes and
// margins (Java callers: CustomLayoutPropertiesKt).
package org.jetbrains.anko

import android.view.ViewGroup

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

var ViewGroup.MarginLayoutParams.margin: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setMargins(v, v, v, v)

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) {
        leftMargin = v
        rightMargin = v
    }
