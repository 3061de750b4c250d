/*
 * Sorts word beans by the hash code of their English content, and breaks ties by the hash code of
 * their Chinese content. The order is fixed for given strings but is not alphabetical. All four
 * contents must be non-null, or the null checks throw.
 */
package com.galbevel.newconcept.ui.activity;

import com.galbevel.newconcept.bean.WordBean;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ContentComparator implements Comparator<WordBean> {
  public ContentComparator() {
  }

  @Override
  public final int compare(WordBean first, WordBean second) {
    String firstCnContent = first.getCn_content();
    Intrinsics.checkNotNull(firstCnContent);
    int cn1 = firstCnContent.hashCode();
    String firstEnContent = first.getEn_content();
    Intrinsics.checkNotNull(firstEnContent);
    int en1 = firstEnContent.hashCode();

    String secondCnContent = second.getCn_content();
    Intrinsics.checkNotNull(secondCnContent);
    int cn2 = secondCnContent.hashCode();
    String secondEnContent = second.getEn_content();
    Intrinsics.checkNotNull(secondEnContent);
    int en2 = secondEnContent.hashCode();
    // compareValues compares the two ints directly, so there is no overflow risk from subtracting
    // hash codes; for example, hashes 5 and -3 give a positive result.
    int byEn = ComparisonsKt.compareValues(en1, en2);
    return byEn != 0 ? byEn : ComparisonsKt.compareValues(cn1, cn2);
  }
}
