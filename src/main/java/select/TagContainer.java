/*
 * onMeasure places each word and blank, onDraw paints them from those positions, and onTouchEvent
 * hit-tests the blanks' bounds. findSegment writes a tag into the first empty blank but leaves the
 * blank's state to the caller. Until that state is set to selected, the blank draws empty, ignores
 * taps and is taken again by the next call. Any change to a blank needs refresh.
 */
package select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.widget.SegmentState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BlankQuestionState;
import model.BlankSegment;
import model.TagItem;
import util.DensityUtils;

/**
 * The sentence of a fill-in-the-blank exercise. Its words flow over as many lines as the width
 * needs; each blank is a line as long as the longest choice, showing the word put in it. A tap on
 * a filled blank empties it and gives its tag to the listener.
 */
public class TagContainer extends View {
    /**
     * One paint serves words, blank text and underlines, and onDraw sets its color before each
     * use.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<BlankSegment> segments;
    private final Map<BlankSegment, TagItem> placedTags = new HashMap<>();
    private final TagSelectionListener listener;
    /**
     * In mode 1, a filled blank whose answer is wrong is drawn in its own color.
     */
    private final boolean review;
    /**
     * This list runs parallel to wordPositions, index for index, and both are rebuilt on every
     * measure. The positions are line tops, not baselines.
     */
    private final List<String> words = new ArrayList<>();
    private final List<PointF> wordPositions = new ArrayList<>();
    /**
     * Every blank has this width, the widest tag plus 16dp; for example, a 90px tag at density 2
     * gives 122px, so any tag fits.
     */
    private final float blankWidth;
    private final float lineHeight;
    /**
     * This is the offset from a line's top that centers the glyphs, with ascent negative:
     * lineHeight 80, ascent -40 and descent 10 give 55, leaving 15px above and below.
     */
    private final float baseline;

    public TagContainer(Context context, BlankQuestionState question, TagSelectionListener listener, int mode) {
        super(context);
        this.segments = question.getSegments();
        this.listener = listener;
        this.review = mode == 1;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        float widest = 0;
        for (TagItem tag : question.getTags()) {
            widest = Math.max(widest, paint.measureText(tag.getText()));
        }
        blankWidth = widest + DensityUtils.dp2px(16f);
        lineHeight = paint.getFontSpacing() + DensityUtils.dp2px(12f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        baseline = (lineHeight - metrics.descent - metrics.ascent) / 2;
    }

    /** The first empty blank, which is to hold tag; null when every blank is filled. */
    public BlankSegment findSegment(TagItem tag) {
        for (BlankSegment segment : segments) {
            if (segment.type == 1 && segment.state == SegmentState.unselect) {
                segment.text = tag.getText();
                // The tag is kept so a later tap can hand this very tag back.
                placedTags.put(segment, tag);
                return segment;
            }
        }
        return null;
    }

    /** Lays the sentence out and draws it again after a blank changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    // Places words and blanks from the left, starting a line where the next one doesn't fit;
    // returns the height.
    private float layoutSegments(float width) {
        words.clear();
        wordPositions.clear();
        float x = 0;
        float y = 0;
        for (BlankSegment segment : segments) {
            if (segment.type == 1) {
                // The x > 0 test stops an item wider than the view from leaving an empty line
                // above it; such an item starts a line and overflows.
                if (x > 0 && x + blankWidth > width) {
                    x = 0;
                    y += lineHeight;
                }
                segment.bounds = new RectF(x, y, x + blankWidth, y + lineHeight);
                x += blankWidth;
            } else if (segment.text != null) {
                for (String word : segment.text.split("(?<= )")) {
                    float wordWidth = paint.measureText(word);
                    if (x > 0 && x + wordWidth > width) {
                        x = 0;
                        y += lineHeight;
                    }
                    words.add(word);
                    wordPositions.add(new PointF(x, y));
                    x += wordWidth;
                }
            }
        }
        // The height is the last line's top plus one line, so an empty sentence still takes one
        // line.
        return y + lineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is rounded up so a fractional last line is not cut, and resolveSize then
        // honours an exact or at-most height.
        int height = (int) Math.ceil(layoutSegments(width));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.textPrimary));
        for (int i = 0; i < words.size(); i++) {
            canvas.drawText(words.get(i), wordPositions.get(i).x, wordPositions.get(i).y + baseline, paint);
        }
        float inset = DensityUtils.dp2px(4f);
        // The underline's offset from the row's top is 2dp below the text's descent.
        float underline = baseline + paint.descent() + DensityUtils.dp2px(2f);
        for (BlankSegment segment : segments) {
            if (segment.type != 1 || segment.bounds == null) {
                continue;
            }
            RectF rect = segment.bounds;
            boolean filled = segment.state == SegmentState.selected && segment.text != null;
            if (!filled) {
                paint.setColor(getResources().getColor(R.color.textHint));
            } else if (review && !segment.correct) {
                paint.setColor(Color.parseColor("#ff6600"));
            } else {
                paint.setColor(getResources().getColor(R.color.colorPrimary));
            }
            if (filled) {
                canvas.drawText(segment.text, rect.centerX() - paint.measureText(segment.text) / 2, rect.top + baseline, paint);
            }
            // The underline is drawn for empty blanks too, in the hint color, 1.5dp thick and
            // inset 4dp at each end.
            canvas.drawRect(rect.left + inset, rect.top + underline, rect.right - inset, rect.top + underline + DensityUtils.dp2px(1.5f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // Only the up event acts, but returning true for every event is what brings the up event
        // to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < segments.size(); i++) {
                BlankSegment segment = segments.get(i);
                if (segment.type == 1 && segment.state == SegmentState.selected && segment.bounds != null
                        && segment.bounds.contains(event.getX(), event.getY())) {
                    TagItem tag = placedTags.remove(segment);
                    segment.state = SegmentState.unselect;
                    segment.text = null;
                    refresh();
                    // The listener gets a copy of the bounds, so it may change it freely; i counts
                    // text segments as well as blanks.
                    listener.onTagSelectionChanged(this, tag, new RectF(segment.bounds), i, true);
                    break;
                }
            }
        }
        return true;
    }
}
