/*
 * Shows a choice exercise from an exam object that holds the picked answer. showExercise sets the
 * title, sentence and source, then showChoices rebuilds every choice row from that stored answer.
 * In answer mode a tap writes the new answer into the exam through updateAnswer, rebuilds the rows
 * and tells the listener. In review mode each row is styled as right, wrong pick, or plain. The
 * view keeps no selection of its own, so calling showExercise again redraws the stored state.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.SentenceExamEntity;

import util.DensityUtils;

/**
 * The choice exercise of the sentence exam (type 1): the sentence to translate and its choices.
 * In answer mode (0) a tap picks a choice and a second tap takes it back; review mode (1) marks
 * the right choice and a wrong pick.
 */
public class SentenceSelectView extends FrameLayout {
    private TextView titleView;
    private TextView sentenceView;
    private TextView subtitleView;
    private LinearLayout choiceContainer;
    private SentenceExamEntity exam;
    /**
     * 0 is answer mode; any other value shows the review layout.
     */
    private int mode;
    private AnswerChangeListener answerChangeListener;

    public SentenceSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_sentence_select_view, this, true);
        titleView = root.findViewById(R.id.tv_exercise_question_title);
        sentenceView = root.findViewById(R.id.tv_exercise_sentence_text);
        subtitleView = root.findViewById(R.id.tv_exercise_sentence_source);
        choiceContainer = root.findViewById(R.id.ll_exercise_content);
    }

    public void showExercise(SentenceExamEntity exam, int mode) {
        this.exam = exam;
        this.mode = mode;
        titleView.setText(exam.getQ().getTitle());
        sentenceView.setText(exam.getQ().getSentence());
        subtitleView.setText(exam.getQ().getSubtitle());
        showChoices();
    }

    private void showChoices() {
        choiceContainer.removeAllViews();
        // The right list is 1-based while choices are 0-based, so a right value of [2] marks index
        // 1, choice B.
        int right = exam.getA().getRight().get(0) - 1;
        // A null answer means nothing is picked yet.
        Integer answer = exam.getAnswer();
        for (int i = 0; i < exam.getA().getChoices().size(); i++) {
            final int index = i;
            // A match between the stored answer and this index marks the row as picked; -1 matches
            // no index.
            boolean selected = answer != null && answer == i;
            // Each mode inflates its own row layout, and the two layouts use different view ids.
            View item = LayoutInflater.from(getContext()).inflate(mode == 0 ? R.layout.item_exam_choice : R.layout.view_exam_choice_result, choiceContainer, false);
            // Labels run A., B., C. by index.
            String label = (char) ('A' + i) + ".";
            String choice = exam.getA().getChoices().get(i);
            if (mode == 0) {
                ((TextView) item.findViewById(R.id.text_choice_letter)).setText(label);
                ((TextView) item.findViewById(R.id.text_choice_content)).setText(choice);
                // Only the picked row gets the selected background.
                item.setBackgroundResource(selected ? R.drawable.bg_exam_selected : R.drawable.bg_exam_normal);
                item.setOnClickListener(v -> {
                    // selected is captured when the row is built. Tapping the picked row stores
                    // -1, which clears the pick, and tapping any other row stores its index,
                    // replacing the earlier pick.
                    exam.updateAnswer(selected ? -1 : index);
                    // The whole list is rebuilt so that every background and every captured
                    // selected flag matches the new answer.
                    showChoices();
                    if (answerChangeListener != null) {
                        answerChangeListener.onAnswerChanged();
                    }
                });
            } else {
                ((TextView) item.findViewById(R.id.label)).setText(label);
                ((TextView) item.findViewById(R.id.content)).setText(choice);
                ImageView icon = item.findViewById(R.id.icon);
                // The right choice is marked green even when it was picked; a wrong pick gets the
                // orange error mark; other rows hide the icon.
                if (i == right) {
                    item.setBackgroundResource(R.drawable.bg_exam_choice_right);
                    icon.setImageResource(R.drawable.ic_right);
                    icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                } else if (selected) {
                    item.setBackgroundResource(R.drawable.bg_exam_choice_wrong);
                    icon.setImageResource(R.drawable.ic_error);
                    icon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ff6600")));
                } else {
                    icon.setVisibility(GONE);
                    item.setBackgroundResource(R.drawable.bg_exam_choice_result);
                }
            }
            // Inflating with choiceContainer as parent, without attaching, gives LinearLayout
            // params, so the cast holds.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(12f);
            choiceContainer.addView(item, params);
        }
    }

    /**
     * Called after every tap in answer mode; may be null, in which case taps still update the
     * exam.
     */
    public void setOnAnswerChangeListener(AnswerChangeListener listener) {
        answerChangeListener = listener;
    }

    /** Told when the answer of an exercise changes. */
    public interface AnswerChangeListener {
        void onAnswerChanged();
    }
}
