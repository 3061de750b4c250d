/*
 * Builds, with Anko, a vertical layout of the shared title bar over a full-size vertical
 * RecyclerView, and keeps both views for the activity to fill once createView has run.
 */
package com.galbevel.newconcept.ui.activity.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.ui.activity.IrregularWordActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

/** The irregular verbs screen: the title bar, then the verb groups. */
class IrregularWordLayout : AnkoComponent<IrregularWordActivity> {
    var titleView: TextView? = null
        private set
    var recyclerView: RecyclerView? = null
        private set

    override fun createView(ui: AnkoContext<IrregularWordActivity>): View = with(ui) {
        verticalLayout {
            fitsSystemWindows = true
            // owner is the activity: the back arrow calls its onBackPressed, and the returned
            // TextView starts empty until the activity sets the title text.
            titleView = titleBar(owner)
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(ctx)
            }.lparams(matchParent, matchParent)
        }
    }
}
