package com.galbevel.newconcept.ui.activity;

import com.galbevel.newconcept.bean.WordBean;

import e4.a_2;

import java.util.Comparator;

import k4.Intrinsics;

public final class ContentComparator<T> implements Comparator<WordBean> {
  public ContentComparator() {
  }

  @Override
  public final int compare(WordBean first, WordBean second) {
    String firstCnContent = first.getCn_content();
    Intrinsics.c(firstCnContent);
    int cn1 = firstCnContent.hashCode();
    String firstEnContent = first.getEn_content();
    Intrinsics.c(firstEnContent);
    int en1 = firstEnContent.hashCode();

    String secondCnContent = second.getCn_content();
    Intrinsics.c(secondCnContent);
    int cn2 = secondCnContent.hashCode();
    String secondEnContent = second.getEn_content();
    Intrinsics.c(secondEnContent);
    int en2 = secondEnContent.hashCode();
    return a_2.a((en1), en2);
  }
}
