/*
 * Adds to an Anko LinearLayout a frame holding a 24 dp back arrow that calls the activity's
 * onBackPressed, with a bold 17 sp title over it; the title's text is left for the caller to set.
 */
package com.galbevel.newconcept.ui.activity.ui

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.galbevel.newconcept.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/** The title bar of the Anko screens: the back arrow and the title, whose view it returns. */
internal fun _LinearLayout.titleBar(activity: Activity): TextView {
    // lateinit because the view is assigned inside the frameLayout block, which runs before the
    // return.
    lateinit var title: TextView
    frameLayout {
        imageView {
            imageResource = R.drawable.ic_back
            setOnClickListener { activity.onBackPressed() }
        }.lparams(dip(24), dip(24)) {
            leftMargin = dip(16)
            // The arrow with its 16 dp top and bottom margins takes 56 dp of height.
            topMargin = dip(16)
            bottomMargin = dip(16)
        }
        title = textView {
            textSize = 17f
            textColor = resources.getColor(R.color.textPrimary)
            typeface = Typeface.DEFAULT_BOLD
        }.lparams(matchParent, wrapContent) {
            // The 50 dp margin clears the arrow, which ends at 16 + 24 = 40 dp, leaving a 10 dp
            // gap.
            leftMargin = dip(50)
            gravity = Gravity.CENTER_VERTICAL
        }
    }
    return title
}
