/*
 * Builds, with Anko, a vertical layout that fits system windows and holds a single full-size
 * RecyclerView with a vertical LinearLayoutManager, and keeps that list for the activity.
 */
package com.galbevel.newconcept.ui.activity.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.ui.activity.AllWordActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

/** A book's words, lesson by lesson, in one list. */
class AllWordLayout : AnkoComponent<AllWordActivity> {
    /**
     * Null until createView has run; only this class assigns it.
     */
    var recyclerView: RecyclerView? = null
        private set

    override fun createView(ui: AnkoContext<AllWordActivity>): View = with(ui) {
        verticalLayout {
            fitsSystemWindows = true
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(ctx)
            }.lparams(matchParent, matchParent)
        }
    }
}
