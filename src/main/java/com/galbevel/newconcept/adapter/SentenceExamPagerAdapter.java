/*
 * Pager adapter for sentence-exam pages that also tells SlidingTabStrip which tabs to highlight: a
 * tab is highlighted when the sentence at the same index was answered right.
 */
package com.galbevel.newconcept.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galbevel.newconcept.bean.SentenceExamEntity;
import com.galbevel.newconcept.widget.SlidingTabStrip;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SentenceExamPagerAdapter extends PageAdapter<Fragment> implements SlidingTabStrip.TabHighlightProvider {
    /**
     * Held by reference, not copied. It needs at least as many entries as there are tabs, or
     * isTabHighlighted throws IndexOutOfBoundsException.
     */
    private ArrayList<SentenceExamEntity> sentences;

    public SentenceExamPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<SentenceExamEntity> datas) {
        super(fm, fragments);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        Intrinsics.checkNotNullParameter(datas, "datas");
        this.sentences = datas;
    }

    @Override // com.galbevel.newconcept.widget.SlidingTabStrip.TabHighlightProvider
    public boolean isTabHighlighted(int tabIndex) {
        return this.sentences.get(tabIndex).isAnswerRight();
    }

    @Override // com.galbevel.newconcept.adapter.PageAdapter
    public CharSequence getPageTitle(int pos) {
        // Titles are 1-based, so page 0 shows "1".
        return String.valueOf(pos + 1);
    }
}
