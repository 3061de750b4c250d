// Stand-in for Anko (not served for this build), written from the app's callers: background
// drawable and paddings of a view (Java callers: CustomViewPropertiesKt).
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) = setBackground(v)

/**
 * Reading padding, horizontalPadding or verticalPadding throws here; Anko deprecates those getters
 * at error level, so reads don't compile.
 */
var View.padding: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setPadding(v, v, v, v)

var View.horizontalPadding: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setPadding(v, paddingTop, v, paddingBottom)

var View.verticalPadding: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setPadding(paddingLeft, v, paddingRight, v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)
