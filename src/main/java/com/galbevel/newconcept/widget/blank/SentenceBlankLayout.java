/*
 * Stacks one fill-in-the-blank question. The sentence with its blanks sits on top, and the choice
 * tags sit below a 24 dp gap. Both views are built from the same BlankQuestionState: TagContainer
 * takes the question, the selection listener and the mode, while TagLayout gets the question's
 * tags and the tag listener. The getters expose the two views and the question, so the caller can
 * update them after a tap.
 */
package com.galbevel.newconcept.widget.blank;

import android.content.Context;
import android.widget.LinearLayout;

import model.BlankQuestionState;
import select.TagContainer;
import select.TagSelectionListener;
import util.DensityUtils;

/**
 * A fill-in-the-blank exercise: the sentence with its blanks above the choice tags. In answer
 * mode (0) the listeners take the taps; in review mode (1) they are null.
 */
public class SentenceBlankLayout extends LinearLayout {
    private final BlankQuestionState question;
    private final TagContainer blankTextView;
    private final TagLayout tagLayout;

    public SentenceBlankLayout(Context context, BlankQuestionState question, TagLayout.TagClickListener tagClickListener,
                               TagSelectionListener selectionListener, int mode) {
        super(context);
        setOrientation(VERTICAL);
        this.question = question;
        // The mode goes only to TagContainer. TagLayout is given no mode, only its listener.
        blankTextView = new TagContainer(context, question, selectionListener, mode);
        addView(blankTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tagLayout = new TagLayout(context);
        // The tags come from the same question object that the blanks use.
        tagLayout.setTags(question.getTags());
        tagLayout.setOnTagClickListener(tagClickListener);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(24f);
        addView(tagLayout, params);
    }

    public TagContainer getBlankTextView() {
        return blankTextView;
    }

    public TagLayout getTagLayout() {
        return tagLayout;
    }

    public BlankQuestionState getQuestion() {
        return question;
    }
}
