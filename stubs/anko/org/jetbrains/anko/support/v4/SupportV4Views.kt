// Stand-in for Anko (not served for this build), written from the app's callers: the ViewPager
// factory (the view is androidx's ViewPager).
package org.jetbrains.anko.support.v4

import android.content.Context
import androidx.viewpager.widget.ViewPager

open class _ViewPager(ctx: Context) : ViewPager(ctx)

object `$$Anko$Factories$SupportV4ViewGroup` {
    val VIEW_PAGER = { ctx: Context -> _ViewPager(ctx) }
}
