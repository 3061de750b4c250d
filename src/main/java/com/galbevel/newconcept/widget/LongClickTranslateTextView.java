/*
 * Turns a long press on a word into a highlighted selection and a plain tap into a click callback.
 * `dispatchTouchEvent` records where the finger went down and schedules `longPressRunnable` after
 * the system long-press timeout. Moving more than 20 px or a cancel event removes it again. When
 * the runnable fires, `findTouchedWord` walks the text word by word through `selectWordAt` and
 * hit-tests each word's layout rectangle against the down point. It then colours the hit range in
 * `textBuilder` and passes it to `onWordSelected`. Text must be set through `setHighlightedText`,
 * because character lookups read `textBuilder` rather than the displayed text.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LongClickTranslateTextView extends AppCompatTextView {
    /**
     * Set once the finger drifts past the move threshold or the gesture is cancelled; while true,
     * lifting the finger produces no click.
     */
    private boolean cancelled;
    private WordRange currentSelection;
    private ForegroundColorSpan highlightSpan;
    private OnEventListener onEventListener;
    /**
     * Holds the displayed text and its highlight spans; loops are bounded by `getText().length()`
     * but read characters from here, so both must hold the same string.
     */
    private final SpannableStringBuilder textBuilder;
    /**
     * Posted on `ACTION_DOWN` and removed on up, large move or cancel, so it only runs if the
     * finger stays put for the whole long-press timeout.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            LongClickTranslateTextView.onLongPress(LongClickTranslateTextView.this);
        }
    };
    /**
     * Only the 26 lowercase ASCII letters; text is lowercased before each lookup, so matching
     * ignores case and every digit, apostrophe or non-Latin character counts as a separator.
     */
    private final ArrayList<Character> wordChars = new ArrayList<>();
    /**
     * View-relative touch coordinates from `ACTION_DOWN`, compared against word rectangles when
     * the long press fires.
     */
    private float downX = 0.0f;
    private float downY = 0.0f;
    private long downTime = 0;

    /**
     * Inclusive character range of one word: a one-letter word has start == end, and span code
     * uses end + 1 as the exclusive bound. `bounds` is transient, so a deserialized instance has
     * null bounds.
     */
    public static final class WordRange implements Serializable {
        private int end;
        private transient Rect bounds;
        private int start;

        public WordRange() {
        }

        public final int getEnd() {
            return this.end;
        }

        public final Rect getBounds() {
            return this.bounds;
        }

        public final int getStart() {
            return this.start;
        }

        public final void setEnd(int end) {
            this.end = end;
        }

        public final void setBounds(Rect rect) {
            this.bounds = rect;
        }

        public final void setStart(int start) {
            this.start = start;
        }
    }

    public interface OnEventListener {
        void onClick();

        void onWordSelected(WordRange wordRange);
    }

    /**
     * Bit 2 of the mask replaces the attribute set with null and bit 4 replaces the style with 0;
     * for example, mask 6 forwards (context, null, 0).
     */
    public LongClickTranslateTextView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final boolean isWordChar(char ch) {
        return this.wordChars.indexOf(Character.valueOf(ch)) >= 0;
    }

    // Runs after the long-press timeout: highlights the touched word and reports it
    private static final void onLongPress(LongClickTranslateTextView longClickTranslateTextView) {
        // A null result still overwrites `currentSelection`, so a long press outside any word
        // clears the stored selection but leaves existing spans in place.
        WordRange selection = longClickTranslateTextView.findTouchedWord();
        longClickTranslateTextView.currentSelection = selection;
        if (selection != null) {
            longClickTranslateTextView.highlightSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#800099FF"));
            // Spans are added on top of whatever spans the builder already carries, and `setText`
            // re-applies the builder so the new colours appear.
            longClickTranslateTextView.textBuilder.setSpan(backgroundColorSpan, selection.getStart(), selection.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            longClickTranslateTextView.textBuilder.setSpan(longClickTranslateTextView.highlightSpan, selection.getStart(), selection.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            longClickTranslateTextView.setText(longClickTranslateTextView.textBuilder);
            OnEventListener onEventListener = longClickTranslateTextView.onEventListener;
            if (onEventListener != null) {
                onEventListener.onWordSelected(selection);
            }
        }
    }

    /**
     * Scans word by word from offset 0 and returns the first range whose rectangle strictly
     * contains the down point, so a touch exactly on an edge misses. A one-character hit that is
     * not a letter (space, punctuation) returns null instead of selecting it.
     */
    private final WordRange findTouchedWord() {
        getLocationOnScreen(new int[2]);
        int offset = 0;
        while (offset < getText().length()) {
            WordRange selectWordAt = selectWordAt(offset);
            if (this.downX > selectWordAt.getBounds().left && this.downX < selectWordAt.getBounds().right && this.downY < selectWordAt.getBounds().bottom && this.downY > selectWordAt.getBounds().top) {
                if (selectWordAt.getStart() == selectWordAt.getEnd()) {
                    if (!isWordChar(this.textBuilder.toString().toLowerCase().charAt(selectWordAt.getStart()))) {
                        return null;
                    }
                }
                return selectWordAt;
            }
            // Jumps past the whole range just examined. For "hi there", offset 0 gives 0..1 and
            // moves to 2; the space gives 2..2 and moves to 3.
            offset = offset + (selectWordAt.getEnd() - selectWordAt.getStart()) + 1;
        }
        return null;
    }

    /**
     * Expands from `offset` backwards and forwards while neighbours are letters. In "hi there",
     * offset 4 ('e') grows to start 3 and end 7; a non-letter offset yields a single-character
     * range. The rectangle spans the horizontal positions of start and end + 1 on the line
     * containing `offset`, shifted by the vertical scroll.
     */
    private final WordRange selectWordAt(int offset) {
        int end;
        int start;
        int wordEnd;
        if (isWordChar(this.textBuilder.toString().toLowerCase().charAt(offset))) {
            start = offset;
            while (true) {
                int previous = start - 1;
                if (previous < 0) {
                    break;
                }
                if (!isWordChar(this.textBuilder.toString().toLowerCase().charAt(previous))) {
                    break;
                }
                start--;
            }
            int current = offset;
            while (true) {
                int next = current + 1;
                // Stops at the last character of the builder, so a word ending the text gets end =
                // length - 1.
                if (next >= this.textBuilder.length()) {
                    wordEnd = current;
                    break;
                }
                if (!isWordChar(this.textBuilder.toString().toLowerCase().charAt(next))) {
                    wordEnd = current;
                    break;
                }
                current = next;
            }
            end = wordEnd;
        } else {
            end = offset;
            start = end;
        }
        Layout layout = getLayout();
        Rect rect = new Rect();
        layout.getLineBounds(layout.getLineForOffset(offset), rect);
        int bottom = rect.bottom;
        int top = rect.top;
        int primaryHorizontal = (int) layout.getPrimaryHorizontal(start);
        int secondaryHorizontal = (int) layout.getSecondaryHorizontal(end + 1);
        // When both edges report the same x, the word's painted width is added so the rectangle is
        // not zero-wide and can still be hit.
        if (primaryHorizontal == secondaryHorizontal) {
            secondaryHorizontal += (int) getPaint().measureText(getText().toString().substring(start, end + 1));
        }
        int scrollY = getScrollY();
        WordRange wordRange = new WordRange();
        // Adding `scrollY` puts the rectangle in the same scrolled frame that `getLineBounds`
        // works in, for comparison with the touch point.
        wordRange.setBounds(new Rect(primaryHorizontal, top + scrollY, secondaryHorizontal, bottom + scrollY));
        wordRange.setStart(start);
        wordRange.setEnd(end);
        return wordRange;
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.cancelled = false;
            this.downTime = System.currentTimeMillis();
            postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(this.longPressRunnable);
            // A tap counts only when the gesture was not cancelled and lasted less than the
            // long-press timeout; once the long press has fired, the up comes later and no click
            // is sent.
            if (!this.cancelled && System.currentTimeMillis() - this.downTime < ViewConfiguration.getLongPressTimeout()) {
                OnEventListener onEventListener = this.onEventListener;
                if (onEventListener != null) {
                    onEventListener.onClick();
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // The 20 px threshold applies to each axis separately, measured from the down point;
            // the first breach cancels the pending long press.
            if (!this.cancelled && (Math.abs(motionEvent.getX() - this.downX) > 20.0f || Math.abs(motionEvent.getY() - this.downY) > 20.0f)) {
                this.cancelled = true;
                removeCallbacks(this.longPressRunnable);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.cancelled = true;
            removeCallbacks(this.longPressRunnable);
        }
        // Always consuming the event and never calling the superclass means the TextView's own
        // touch handling, such as link clicks or text selection, never runs.
        return true;
    }

    public final OnEventListener getOnEventListener() {
        return this.onEventListener;
    }

    /**
     * Replaces the text in `textBuilder` and, when a range is given, highlights it and stores it
     * as `currentSelection`. The range indices must lie within `str`, since end + 1 becomes the
     * exclusive span end. A null range shows the plain text without changing `currentSelection`.
     */
    public final void setHighlightedText(String str, WordRange wordRange) {
        this.textBuilder.clear();
        this.textBuilder.append(str);
        if (wordRange != null) {
            this.currentSelection = wordRange;
            this.highlightSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#800099FF"));
            this.textBuilder.setSpan(backgroundColorSpan, wordRange.getStart(), wordRange.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.textBuilder.setSpan(this.highlightSpan, wordRange.getStart(), wordRange.getEnd() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(this.textBuilder);
        }
        setText(this.textBuilder);
    }

    public final void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Fills the letter table that `isWordChar` searches; the builder starts empty until
     * `setHighlightedText` supplies text.
     */
    public LongClickTranslateTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, 0);
        this.textBuilder = new SpannableStringBuilder();
        this.wordChars.add('a');
        this.wordChars.add('b');
        this.wordChars.add('c');
        this.wordChars.add('d');
        this.wordChars.add('e');
        this.wordChars.add('f');
        this.wordChars.add('g');
        this.wordChars.add('h');
        this.wordChars.add('i');
        this.wordChars.add('j');
        this.wordChars.add('k');
        this.wordChars.add('l');
        this.wordChars.add('m');
        this.wordChars.add('n');
        this.wordChars.add('o');
        this.wordChars.add('p');
        this.wordChars.add('q');
        this.wordChars.add('r');
        this.wordChars.add('s');
        this.wordChars.add('t');
        this.wordChars.add('u');
        this.wordChars.add('v');
        this.wordChars.add('w');
        this.wordChars.add('x');
        this.wordChars.add('y');
        this.wordChars.add('z');
    }
}
