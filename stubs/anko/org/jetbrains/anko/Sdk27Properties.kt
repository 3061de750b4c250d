// Stand-in for Anko (not served for this build), written from the app's callers: property setters
// for views (Java callers: Sdk27PropertiesKt).
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setImageResource(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var View.backgroundColor: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setBackgroundResource(v)
