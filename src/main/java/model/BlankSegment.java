package model;

import android.graphics.RectF;

import com.galbevel.newconcept.widget.SegmentState;

/** A piece of a fill-in-the-blank sentence: text (type 0) or a blank (type 1). */
public class BlankSegment {
    public int type;
    /** The text, or the word in a filled blank. */
    public String text;
    /** A blank's state; null for text. */
    public SegmentState state;
    /** Whether the word in the blank is right (review mode). */
    public boolean correct;
    /** Where a blank is drawn, in the coordinates of the sentence view. */
    public RectF bounds;
}
