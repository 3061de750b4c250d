package com.galbevel.newconcept.widget.blank;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list for a page that scrolls as a whole: with wrap_content inside a scroll view the
 * list is measured with all its items laid out, and it leaves the scrolling to the page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    // A scroll view measures the list UNSPECIFIED but with its own height, and the list would stop
    // filling there: with no height it lays out every item.
    @Override
    public int getHeight() {
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? 0 : super.getHeight();
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
