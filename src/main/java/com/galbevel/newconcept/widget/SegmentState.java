package com.galbevel.newconcept.widget;

/** A blank of a fill-in-the-blank sentence: filled with a tag (selected) or empty. */
public enum SegmentState {
    selected, unselect
}
