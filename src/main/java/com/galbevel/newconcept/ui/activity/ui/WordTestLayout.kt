package com.galbevel.newconcept.ui.activity.ui

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galbevel.newconcept.R
import com.galbevel.newconcept.ui.activity.WordTestActivity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/** The word quiz: the title bar ("n/N"), then a page a question. */
class WordTestLayout : AnkoComponent<WordTestActivity> {
    var titleView: TextView? = null
        private set
    var viewPager: ViewPager? = null
        private set

    override fun createView(ui: AnkoContext<WordTestActivity>): View = with(ui) {
        verticalLayout {
            fitsSystemWindows = true
            titleView = titleBar(owner)
            // The pages are fragments, whose pager needs an id.
            viewPager = ankoView({ ViewPager(it) }, 0) {
                id = R.id.viewPager
            }.lparams(matchParent, matchParent)
        }
    }
}
