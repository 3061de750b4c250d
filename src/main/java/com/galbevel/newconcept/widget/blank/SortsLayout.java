/*
 * Runs a word-ordering exercise with two tag layouts. Clicking a choice flies a floating copy
 * (dragTag in the dragContainer overlay) to just after the last tag in the answer layout and
 * appends it there. Clicking an answer tag removes it and flies it back to its empty slot in the
 * choice list. After each move, collectAnswers stores the answer texts in display order and
 * notifies the listener. Mode 1 is review: both click handlers return at once, answer tags are
 * bordered by position against the right order, and space-joined right and stored answers are
 * shown. showExercise must run first, since it sets exam and mode.
 */
package com.galbevel.newconcept.widget.blank;

import android.content.Context;
import android.graphics.Color;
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

import androidx.core.content.ContextCompat;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.SentenceExamEntity;
import com.galbevel.newconcept.widget.SentenceSelectView;
import com.galbevel.newconcept.widget.TagState;

import model.TagItem;

import java.util.ArrayList;

public class SortsLayout extends FrameLayout {
    private TagView dragTag;
    private LinearLayout dragContainer;
    private TagLayout choiceLayout;
    private TagLayout answerLayout;
    private SentenceExamEntity exam;
    /**
     * Set by showExercise; the value 1 makes both click handlers ignore clicks.
     */
    private int mode;
    private SentenceSelectView.AnswerChangeListener answerListener;
    private TextView titleView;
    private TextView sentenceView;
    private TextView answerLabelView;
    private LinearLayout answerPanel;
    private TextView rightAnswerView;
    private TextView yourAnswerView;

    public SortsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_sorts_view, this, true);
        dragTag = (TagView) root.findViewById(R.id.iv_drag_tag);
        dragContainer = (LinearLayout) root.findViewById(R.id.ll_drag_tag_container);
        answerLayout = (TagLayout) root.findViewById(R.id.tl_answer);
        choiceLayout = (TagLayout) root.findViewById(R.id.tl_choices);
        titleView = (TextView) root.findViewById(R.id.tv_exercise_question_title);
        sentenceView = (TextView) root.findViewById(R.id.tv_exercise_sentence_text);
        answerLabelView = (TextView) root.findViewById(R.id.tv_exercise_answer_label);
        answerPanel = (LinearLayout) root.findViewById(R.id.ll_exercise_answer);
        rightAnswerView = (TextView) root.findViewById(R.id.tv_exercise_right_answer);
        yourAnswerView = (TextView) root.findViewById(R.id.tv_exercise_your_answer);

        // Clicking an answer tag moves it back to the choices.
        answerLayout.setOnTagClickListener(new TagLayout.TagClickListener() {
            @Override
            public void onTagClick(TagLayout parent, final TagView tagView, final TagItem tag) {
                if (mode == 1) {
                    return;
                }
                // Only one move runs at a time, and the visible overlay marks a move in progress.
                if (dragContainer.getVisibility() == View.VISIBLE) {
                    return;
                }
                dragContainer.setVisibility(View.VISIBLE);
                dragContainer.removeAllViews();
                dragTag.setText(tag.getText());
                dragTag.setBackgroundResource(R.drawable.tag_selected_normal);

                // The choice list still holds the same TagItem as an empty slot; that slot's view
                // is both the destination and the size of the floating copy.
                final View selectTagView = choiceLayout.getTagView(tag);


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                int[] location = new int[2];
                // The start is the answer tag's screen position; startTop is then made relative to
                // this view.
                tagView.getLocationOnScreen(location);
                layoutParams.leftMargin = location[0];
                layoutParams.topMargin = location[1];
                layoutParams.width = selectTagView.getWidth();
                layoutParams.height = selectTagView.getHeight();
                dragTag.setLayoutParams(layoutParams);
                dragContainer.addView(dragTag, layoutParams);

                int[] tagLocation = new int[2];
                selectTagView.getLocationOnScreen(tagLocation);
                int[] viewLocation = new int[2];
                getLocationOnScreen(viewLocation);
                final int startLeft = location[0];
                final int startTop = location[1] - viewLocation[1];

                // E.g. slot at screen (120, 800), view at (0, 200) and answer tag at (400, 500)
                // give start (400, 300) and delta (-280, 300).
                final float deltaX = tagLocation[0] - viewLocation[0] - startLeft;
                final float deltaY = tagLocation[1] - viewLocation[1] - startTop;

                // The tag is removed before the flight, so the answer row closes up at once and
                // only the floating copy moves.
                answerLayout.removeTag(tag);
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

                    // On arrival the tag becomes unselect, the slot gets back its selected
                    // background and white text, and answers are collected.
                    public void onAnimationEnd(Animation animation) {
                        tag.setState(TagState.unselect);
                        dragContainer.setVisibility(View.GONE);
                        TagView tagView = (TagView) choiceLayout.getTagView(tag);
                        tagView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tag_selected_normal));
                        tagView.setTextColor(getResources().getColor(R.color.white));
                        collectAnswers();
                    }
                });
                animation.setDuration(200);
                animation.setInterpolator(new LinearInterpolator());
                // This animation runs on this layout, yet dragTag is still moved through its
                // layout params each frame.
                startAnimation(animation);

            }
        });

        // Clicking a choice tag appends it after the last answer tag.
        choiceLayout.setOnTagClickListener(new TagLayout.TagClickListener() {
            @Override
            public void onTagClick(TagLayout parent, final TagView tagView, final TagItem tag) {
                if (mode == 1) {
                    return;
                }
                // A selected choice already sits in the answer row, so clicking its empty slot
                // does nothing; a visible overlay means a move is running.
                synchronized (dragContainer) {
                    if (tag.getState() == TagState.selected) {
                        return;
                    }
                    if (dragContainer.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    dragTag.setText(tag.getText());
                    dragTag.setBackgroundResource(R.drawable.tag_selected_normal);
                    // Marking the tag selected and blanking its view before the flight blocks
                    // repeat clicks and leaves a same-sized empty slot.
                    tag.setState(TagState.selected);
                    tagView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.tag_unselected_normal));
                    tagView.setTextColor(Color.TRANSPARENT);
                    dragContainer.removeAllViews();

                    int[] tagLocation = new int[2];
                    tagView.getLocationOnScreen(tagLocation);
                    int[] location = new int[2];
                    getLocationOnScreen(location);


                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = tagLocation[0] - location[0];
                    layoutParams.topMargin = tagLocation[1] - location[1];
                    layoutParams.width = tagView.getWidth();
                    layoutParams.height = tagView.getHeight();
                    dragTag.setLayoutParams(layoutParams);
                    dragContainer.addView(dragTag, layoutParams);
                    final int startLeft = tagLocation[0];
                    final int startTop = tagLocation[1] - location[1];

                    int[] answerLocaiton = new int[2];
                    int childCount = answerLayout.getChildCount();
                    // The target is the answer layout's own corner when it is empty, otherwise the
                    // right edge of its last child, e.g. a child at x 300 and 80 wide gives x 380;
                    // y is then made relative to this view.
                    if (childCount <= 0) {
                        answerLayout.getLocationOnScreen(answerLocaiton);
                    } else {
                        View child = answerLayout.getChildAt(childCount - 1);
                        child.getLocationOnScreen(answerLocaiton);
                        answerLocaiton[0] += child.getWidth();
                    }
                    answerLocaiton[1] -= location[1];
                    final float deltaX = answerLocaiton[0] - startLeft;
                    final float deltaY = answerLocaiton[1] - startTop;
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

                        // The tag joins the answer layout only when the flight ends, and its new
                        // view is styled selected before answers are collected.
                        public void onAnimationEnd(Animation animation) {
                            dragContainer.setVisibility(View.GONE);
                            tag.setState(TagState.selected);
                            answerLayout.addTag(tag);
                            TagView tagView = (TagView) answerLayout.getTagView(tag);
                            tagView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.tag_selected_normal));
                            tagView.setTextColor(getResources().getColor(R.color.white));
                            collectAnswers();
                        }
                    });
                    animation.setDuration(200);
                    animation.setInterpolator(new LinearInterpolator());
                    dragTag.startAnimation(animation);
                    dragContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        setClickable(true);
    }

    /**
     * Stores the answer texts in display order, which is an empty list when no tags are placed. It
     * notifies the listener on every call, with no null check.
     */
    public void collectAnswers() {
        ArrayList<String> answers = new ArrayList<String>();
        for (TagItem tag : answerLayout.getTags()) {
            answers.add(tag.getText());
        }
        exam.updateAnswer(answers);
        answerListener.onAnswerChanged();
    }

    public void showExercise(SentenceExamEntity exam, int mode) {
        this.exam = exam;
        this.mode = mode;
        titleView.setText(exam.getQ().getTitle());
        sentenceView.setText(exam.getQ().getSentence());
        ArrayList<TagItem> tags = new ArrayList<TagItem>();
        ArrayList<String> mutableMAnswers = new ArrayList<String>();
        // Review builds the answer row from the stored answers. Tag i gets the right border when
        // the whole answer is right or its text equals, ignoring case, the choice at right index i
        // (1-based). Positions past the right list get the wrong border.
        if (mode == 1) {
            for (String answer : exam.getMAnswer()) {
                TagItem tagItem = new TagItem();
                tagItem.setText(answer);
                tagItem.setState(TagState.unselect);
                tags.add(tagItem);
            }
            answerLayout.setTags(tags);
            for (int i = 0; i < tags.size(); i++) {
                TagItem tag = tags.get(i);
                TagView tagView = (TagView) answerLayout.getTagView(tag);
                if (exam.isAnswerRight() || (i < exam.getA().getRight().size() && tags.get(i).getText().equalsIgnoreCase(exam.getA().getChoices().get(exam.getA().getRight().get(i) - 1)))) {
                    tagView.setBackgroundResource(R.drawable.answer_right_border);
                } else {
                    tagView.setBackgroundResource(R.drawable.answer_wrong_border);
                }


            }
        }


        tags = new ArrayList<TagItem>();


        // The copy of stored answers is filled only in mode 1, so in mode 0 every choice starts
        // unselect; each match consumes one copy entry, so duplicate words are counted.
        if (mode == 1) {
            mutableMAnswers.addAll(exam.getMAnswer());
        }
        for (String choice : exam.getA().getChoices()) {
            TagItem tag = new TagItem();
            tag.setText(choice);
            if (mutableMAnswers.contains(choice)) {
                int idx = mutableMAnswers.indexOf(choice);

                tag.setState(TagState.selected);
                mutableMAnswers.remove(idx);
            } else {
                tag.setState(TagState.unselect);
            }
            tags.add(tag);
        }
        choiceLayout.setTags(tags);

        if (mode == 0) {
            answerLabelView.setVisibility(View.GONE);
            answerPanel.setVisibility(View.GONE);
        } else {
            answerLabelView.setVisibility(View.VISIBLE);
            answerPanel.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("正确答案: ");
            // Both answer lines map to choice texts the same way as the blank exercise, but are
            // joined with spaces instead of commas.
            for (int i = 0; i < exam.getA().getRight().size(); i++) {
                stringBuilder.append(exam.getA().getChoices().get(exam.getA().getRight().get(i) - 1));
                if (i < exam.getA().getRight().size() - 1) {
                    stringBuilder.append(" ");
                }
            }
            rightAnswerView.setText(stringBuilder);

            SpannableStringBuilder yourAnswer = new SpannableStringBuilder();
            yourAnswer.append("你的答案: ");
            for (int i = 0; i < exam.getMAnswer().size(); i++) {
                yourAnswer.append(exam.getMAnswer().get(i));
                if (i < exam.getMAnswer().size() - 1) {
                    yourAnswer.append(" ");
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
        // collectAnswers calls this without a null check, so it must be set before the first move.
        this.answerListener = listener;
    }
}
