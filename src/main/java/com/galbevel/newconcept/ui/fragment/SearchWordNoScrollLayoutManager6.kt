package com.galbevel.newconcept.ui.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical scrolling is always refused, so the list never scrolls itself.
 */
class SearchWordNoScrollLayoutManager6(activity: FragmentActivity?) : LinearLayoutManager(activity) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
