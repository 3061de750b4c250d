// Stand-in for Anko (not served for this build), written from the app's callers: dip, dp units to
// pixels (Java callers: DimensionsKt.dip).
package org.jetbrains.anko

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)
