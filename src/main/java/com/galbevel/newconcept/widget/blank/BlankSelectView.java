/*
 * Runs a fill-in-the-blank exercise. showExercise splits the question sentence into text and blank
 * segments, builds choice tags, and places them in a new SentenceBlankLayout. In mode 0 this view
 * listens to that layout. Clicking a choice flies a floating copy (dragTag in the dragContainer
 * overlay) into the blank's bounds, and taking a tag out of a blank flies it back to its choice
 * slot. After each move, collectAnswers writes the result into the exam. While the overlay is
 * visible, new moves are refused. showExercise and setOnAnswerChangeListener must both run before
 * any tag is clicked, because the callbacks use exam, sentenceView and the listener without
 * checks.
 */
package com.galbevel.newconcept.widget.blank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.SentenceExamEntity;
import com.galbevel.newconcept.widget.SegmentState;
import com.galbevel.newconcept.widget.SentenceSelectView;
import com.galbevel.newconcept.widget.TagState;

import util.DensityUtils;
import model.BlankQuestionState;
import model.BlankSegment;
import model.TagItem;
import select.TagContainer;
import select.TagSelectionListener;

import java.util.ArrayList;

public class BlankSelectView extends FrameLayout implements TagLayout.TagClickListener, TagSelectionListener {

    /**
     * Floating copy of a tag that is moved across this view during a move animation; it sits
     * inside dragContainer, which is visible only while a move runs and so also serves as the busy
     * flag.
     */
    private TagView dragTag;
    private LinearLayout dragContainer;
    private LinearLayout sentenceContainer;
    private TextView titleView;
    private TextView subtitleView;
    private TextView answerLabelView;
    private LinearLayout answerPanel;
    private TextView rightAnswerView;
    private TextView yourAnswerView;
    private SentenceExamEntity exam;
    /**
     * Rebuilt on every showExercise; supplies the blank text view with segment bounds, the choice
     * tag layout and the question segments read by collectAnswers.
     */
    private SentenceBlankLayout sentenceView;
    private SentenceSelectView.AnswerChangeListener answerChangeListener;
    /**
     * Completeness seen by the previous collectAnswers, kept so the listener fires only when
     * completeness changes.
     */
    private boolean wasComplete = false;


    public BlankSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_blank_select_view, this, true);
        dragTag = (TagView) root.findViewById(R.id.iv_drag_tag);
        dragContainer = (LinearLayout) root.findViewById(R.id.ll_drag_tag_container);
        sentenceContainer = (LinearLayout) root.findViewById(R.id.ll_exercise_content);
        titleView = (TextView) root.findViewById(R.id.tv_exercise_question_title);
        answerLabelView = (TextView) root.findViewById(R.id.tv_exercise_answer_label);
        answerPanel = (LinearLayout) root.findViewById(R.id.ll_exercise_answer);
        rightAnswerView = (TextView) root.findViewById(R.id.tv_exercise_right_answer);
        yourAnswerView = (TextView) root.findViewById(R.id.tv_exercise_your_answer);
        subtitleView = (TextView) root.findViewById(R.id.tv_exercise_sentence_source);
        // A clickable view consumes the touches that reach it instead of letting them fall through
        // to views behind it.
        setClickable(true);
    }


    // Moves a clicked choice tag into its blank in the sentence.
    @Override
    public void onTagClick(TagLayout parent, final TagView tagView, final TagItem tag) {
        // The move is refused if the tag already sits in a blank, if another move is still
        // animating, or if the tag has no blank segment or that segment has no bounds.
        synchronized (dragContainer) {
            if (tag.getState() == TagState.selected) {
                return;
            }
            if (dragContainer.getVisibility() == View.VISIBLE) {
                return;
            }
            // findSegment maps the tag to the blank it should fill; bounds are offsets inside the
            // blank text view and are added to that view's screen position below.
            final BlankSegment segment = sentenceView.getBlankTextView().findSegment(tag);
            if (segment == null) {
                return;
            }
            final RectF segmentRect = segment.bounds;
            if (segmentRect == null) {
                return;
            }
            dragTag.setText(tag.getText());
            dragTag.setBackgroundResource(R.drawable.tag_selected_normal);
            // Marking the tag selected before the animation makes a second click during the 200 ms
            // move return at the first check.
            tag.setState(TagState.selected);
            dragContainer.removeAllViews();

            int[] tagLocation = new int[2];
            tagView.getLocationOnScreen(tagLocation);
            int[] location = new int[2];
            getLocationOnScreen(location);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Screen coordinates become coordinates inside this view by subtracting this view's
            // screen position, e.g. tag at screen (300, 900) and view at (0, 200) give margins
            // (300, 700).
            layoutParams.leftMargin = tagLocation[0] - location[0];
            layoutParams.topMargin = tagLocation[1] - location[1];
            layoutParams.width = tagView.getWidth();
            layoutParams.height = tagView.getHeight();
            dragTag.setLayoutParams(layoutParams);
            dragContainer.addView(dragTag, layoutParams);
            // The first animation frame overwrites the margins set above with these start values:
            // x is the tag's screen x plus 20 dp, and y is relative to this view.
            final int startLeft = tagLocation[0] + DensityUtils.dp2px(20.0F);
            final int startTop = tagLocation[1] - location[1];

            int[] blankSegmentLocation = new int[2];
            sentenceView.getBlankTextView().getLocationOnScreen(blankSegmentLocation);

            final float deltaX = blankSegmentLocation[0] + segmentRect.left - startLeft;
            // Delta is target minus start, with y made relative to this view; e.g. blank text view
            // at screen y 500, segment top 40, view at y 200 and startTop 700 give deltaY = 540 -
            // 700 - 200 = -360, ending at 340.
            final float deltaY = blankSegmentLocation[1] + segmentRect.top - startTop - location[1];


            // The source tag stays as an empty slot with an unselected background and transparent
            // text, so it keeps its space in the choice list.
            tagView.setBackgroundResource(R.drawable.tag_unselected_normal);
            tagView.setTextColor(Color.TRANSPARENT);

            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    // Linear interpolation: at t = 0.5 with deltaX -200, the margin is startLeft -
                    // 100; resetting the layout params each frame moves dragTag.
                    layoutParams.leftMargin = startLeft + (int) (deltaX * interpolatedTime);
                    layoutParams.topMargin = startTop + (int) (deltaY * interpolatedTime);
                    dragTag.setLayoutParams(layoutParams);
                }
            };
            animation.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                // Only after the flight is the segment marked selected and the blank text view
                // refreshed, so the word appears in the blank as the overlay disappears.
                public void onAnimationEnd(Animation animation) {
                    dragContainer.setVisibility(View.GONE);
                    tag.setState(TagState.selected);
                    segment.state = SegmentState.selected;
                    sentenceView.getBlankTextView().refresh();
                    collectAnswers();
                }
            });
            animation.setDuration(200);
            animation.setInterpolator(new LinearInterpolator());
            dragTag.startAnimation(animation);
            dragContainer.setVisibility(View.VISIBLE);
        }
    }

    // Moves a tag taken out of a blank back to its place in the choice list.
    @Override
    public void onTagSelectionChanged(TagContainer container, TagItem tag, RectF rect, int typeIndex, boolean isSelected) {
        // A return from a blank is ignored while another move animates; a deselect notification
        // only resets the tag state, with no animation.
        if (dragContainer.getVisibility() == View.VISIBLE && isSelected) {
            return;
        }
        if (!isSelected) {
            tag.setState(TagState.unselect);
            return;
        }
        int[] tagLocation = new int[2];
        int[] location = new int[2];

        dragContainer.setVisibility(View.VISIBLE);
        dragContainer.removeAllViews();

        dragTag.setText(tag.getText());
        dragTag.setBackgroundResource(R.drawable.tag_selected_normal);

        // The destination is the tag's own view in the choice list, still standing there as an
        // empty slot.
        View tagView = sentenceView.getTagLayout().getTagView(tag);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // rect is relative to the TagContainer, so the container's screen position is added to get
        // screen coordinates.
        container.getLocationOnScreen(location);
        layoutParams.leftMargin = location[0] + (int) rect.left;
        layoutParams.topMargin = location[1] + (int) rect.top;
        layoutParams.width = tagView.getWidth();
        layoutParams.height = tagView.getHeight();
        dragTag.setLayoutParams(layoutParams);
        dragContainer.addView(dragTag, layoutParams);

        tagView.getLocationOnScreen(tagLocation);

        int[] viewLocation = new int[2];
        getLocationOnScreen(viewLocation);
        final int startLeft = location[0] + (int) rect.left;
        // startTop is made relative to this view; startLeft stays in screen x.
        final int startTop = location[1] + (int) rect.top - viewLocation[1];


        // Delta is the choice slot's position inside this view minus the start.
        final float deltaX = tagLocation[0] - viewLocation[0] - startLeft;
        final float deltaY = tagLocation[1] - viewLocation[1] - startTop;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                layoutParams.leftMargin = startLeft + (int) (deltaX * interpolatedTime);
                layoutParams.topMargin = startTop + (int) (deltaY * interpolatedTime);
                dragTag.setLayoutParams(layoutParams);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            // The tag state resets and answers are collected first; then the empty slot gets back
            // its selected background and white text.
            public void onAnimationEnd(Animation animation) {
                tag.setState(TagState.unselect);
                dragContainer.setVisibility(View.GONE);
                collectAnswers();
                TagView tagView = (TagView) sentenceView.getTagLayout().getTagView(tag);
                tagView.setBackgroundResource(R.drawable.tag_selected_normal);
                tagView.setTextColor(getResources().getColor(R.color.white));
            }
        });
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        // This animation runs on this view rather than on dragTag, but applyTransformation still
        // moves dragTag through its layout params.
        startAnimation(animation);
    }

    /**
     * Walks segments in sentence order. Any blank still unselect makes the answer incomplete and
     * stops the walk. Otherwise each selected blank's text is appended in order. Segments in any
     * other state add nothing.
     */
    public void collectAnswers() {
        boolean complete = true;
        ArrayList<String> selectedAnswers = new ArrayList<String>();
        for (BlankSegment segment : sentenceView.getQuestion().getSegments()) {
            if (segment != null && segment.state == SegmentState.unselect) {
                complete = false;
                break;
            } else if (segment != null && segment.state == SegmentState.selected) {
                selectedAnswers.add(segment.text);
            }
        }
        if (complete) {
            exam.updateAnswer(selectedAnswers);
        } else {
            // An incomplete sentence stores null, so a partly filled answer is never saved.
            exam.updateAnswer(null);
        }
        // The listener fires only on a change, e.g. filling the last blank (false to true) or
        // emptying one (true to false); it is called without a null check.
        if (complete != wasComplete) {
            answerChangeListener.onAnswerChanged();
        }
        wasComplete = complete;
    }

    public void showExercise(SentenceExamEntity exam, int mode) {
        this.exam = exam;
        titleView.setText(exam.getQ().getTitle());
        subtitleView.setText(exam.getQ().getSubtitle());
        sentenceContainer.removeAllViews();
        BlankQuestionState blankQuestion = new BlankQuestionState();
        ArrayList<BlankSegment> segments = new ArrayList<BlankSegment>();
        // E.g. "I <b></b> a <b></b> boy" splits into ["I ", " a ", " boy"], which gives text,
        // blank, text, blank, text.
        String[] blankSegments = exam.getQ().getSentence().split("<b></b>");
        boolean isRight = exam.isAnswerRight();
        int answerIndex = 0;
        for (int i = 0; i < blankSegments.length; i++) {
            BlankSegment textSegment = new BlankSegment();
            textSegment.type = 0;
            textSegment.text = blankSegments[i];
            // A non-empty text part gets a leading space if it lacks one, e.g. "boy" becomes "
            // boy"; empty parts stay empty.
            if (textSegment.text != null && textSegment.text.length() > 0 && !textSegment.text.startsWith(" ")) {
                textSegment.text = " " + textSegment.text;
            }
            segments.add(textSegment);
            // Parts are separated by markers, so a blank follows every part except the last.
            if (i < blankSegments.length - 1) {
                BlankSegment blankSelectSegment = new BlankSegment();
                blankSelectSegment.type = 1;

                // Mode 0 leaves the blank empty. Other modes fill it from the stored answer at
                // answerIndex and mark it correct when the whole answer is right or when it
                // matches, ignoring case, the choice at that position's 1-based right index; e.g.
                // choices [go, went], right [2] expects "went".
                if (mode == 0) {
                    blankSelectSegment.state = SegmentState.unselect;
                } else {
                    blankSelectSegment.state = SegmentState.selected;
                    blankSelectSegment.text = exam.getMAnswer().get(answerIndex);
                    if ((isRight || exam.getMAnswer().get(answerIndex).equalsIgnoreCase(exam.getA().getChoices().get(exam.getA().getRight().get(answerIndex) - 1)))) {
                        blankSelectSegment.correct = true;
                    } else {
                        blankSelectSegment.correct = false;
                    }
                    answerIndex++;
                }
                segments.add(blankSelectSegment);
            }
        }


        // split() drops a trailing empty part, so a blank at the very end is added here
        if (exam.getQ().getSentence().endsWith("<b></b>")) {
            // E.g. "He <b></b>" splits to ["He "], so the loop adds only the text segment and this
            // block adds the blank.
            BlankSegment blankSelectSegment = new BlankSegment();
            blankSelectSegment.type = 1;
            if (mode == 0) {
                blankSelectSegment.state = SegmentState.unselect;
            } else {
                blankSelectSegment.state = SegmentState.selected;
                blankSelectSegment.text = exam.getMAnswer().get(answerIndex);
                if (isRight || exam.getMAnswer().get(answerIndex).equalsIgnoreCase(exam.getA().getChoices().get(exam.getA().getRight().get(answerIndex) - 1))) {
                    blankSelectSegment.correct = true;
                } else {
                    blankSelectSegment.correct = false;
                }
            }
            segments.add(blankSelectSegment);
        }

        blankQuestion.setSegments(segments);
        ArrayList<TagItem> tags = new ArrayList<TagItem>();

        // In mode 1, a choice starts selected if its text is among the stored answers. Each match
        // is removed from the copy, so answers [a, a] against choices [a, b, a] mark both a tags,
        // and answers [a] mark only the first.
        ArrayList<String> mutableMAnswers = new ArrayList<String>();
        if (mode == 1) {
            mutableMAnswers.addAll(exam.getMAnswer());
        }
        for (String choice : exam.getA().getChoices()) {
            TagItem tag = new TagItem();
            tag.setText(choice);
            if (mode == 1 && mutableMAnswers.contains(choice)) {
                int idx = mutableMAnswers.indexOf(choice);

                tag.setState(TagState.selected);
                mutableMAnswers.remove(idx);
            } else {
                tag.setState(TagState.unselect);
            }
            tags.add(tag);
        }
        blankQuestion.setTags(tags);
        // Listeners are passed only in mode 0, so other modes display the answer without accepting
        // clicks; the mode is also stored as the view's tag.
        sentenceView = new SentenceBlankLayout(getContext(), blankQuestion, mode == 0 ? this : null, mode == 0 ? this : null, mode);
        sentenceView.setTag(mode);
        sentenceContainer.addView(sentenceView);

        if (mode == 0) {
            answerLabelView.setVisibility(View.GONE);
            answerPanel.setVisibility(View.GONE);
        } else {
            answerLabelView.setVisibility(View.VISIBLE);
            answerPanel.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("正确答案: ");
            // The right-answer line maps each 1-based right index to its choice text and joins
            // them with commas; the stored answers are joined the same way below.
            for (int i = 0; i < exam.getA().getRight().size(); i++) {
                stringBuilder.append(exam.getA().getChoices().get(exam.getA().getRight().get(i) - 1));
                if (i < exam.getA().getRight().size() - 1) {
                    stringBuilder.append(",");
                }
            }
            rightAnswerView.setText(stringBuilder);

            SpannableStringBuilder yourAnswer = new SpannableStringBuilder();
            yourAnswer.append("你的答案: ");
            for (int i = 0; i < exam.getMAnswer().size(); i++) {
                yourAnswer.append(exam.getMAnswer().get(i));
                if (i < exam.getMAnswer().size() - 1) {
                    yourAnswer.append(",");
                }
            }

            yourAnswerView.setText(yourAnswer);

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // When the bounds change, every child is asked to relayout and redraw, and its current
        // layout params are applied again.
        if (changed) {
            int nCount = getChildCount();
            for (int i = 0; i < nCount; i++) {
                getChildAt(i).requestLayout();
                getChildAt(i).invalidate();
                getChildAt(i).postInvalidate();
                updateViewLayout(getChildAt(i), getChildAt(i).getLayoutParams());
            }
        }
    }

    public void setOnAnswerChangeListener(SentenceSelectView.AnswerChangeListener listener) {
        // collectAnswers calls this listener without a null check, so it must be set before any
        // tag is moved.
        answerChangeListener = listener;
    }

}
