// Stand-in for Anko (not served for this build), written from the app's callers: the TabLayout
// factory (the view is Material's TabLayout).
package org.jetbrains.anko.design

import android.content.Context
import com.google.android.material.tabs.TabLayout

open class _TabLayout(ctx: Context) : TabLayout(ctx)

object `$$Anko$Factories$DesignViewGroup` {
    val TAB_LAYOUT = { ctx: Context -> _TabLayout(ctx) }
}
