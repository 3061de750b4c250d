/*
 * Builds an FAQ entry as a vertical stack of views made in code. setContent first drops the views
 * of any earlier entry, so one view can show another entry. It then adds the bold question and one
 * view for each answer part, in list order. Images are added at once and filled later by Glide.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.Answer;

import java.util.ArrayList;

import util.DensityUtils;

/**
 * One FAQ entry: the question, then its answer's parts in order, "text" parts as text and "image"
 * parts as images as wide as the entry.
 */
public class QuestionItemView extends LinearLayout {

    public QuestionItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp of padding on every side, converted to pixels.
        int padding = DensityUtils.dp2px(16f);
        setPadding(padding, padding, padding, padding);
    }

    public void setContent(String question, ArrayList<Answer> answers) {
        // Without this, a second call would stack a new entry under the old one.
        removeAllViews();
        TextView questionView = newText(question, 16f, R.color.textPrimary);
        questionView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(questionView);
        // With no answer list, only the question is shown.
        if (answers == null) {
            return;
        }
        for (Answer answer : answers) {
            // Comparing from the literal also handles a null type, which falls through to the text
            // branch.
            if ("image".equals(answer.getType())) {
                ImageView imageView = new ImageView(getContext());
                // With full width and wrap_content height, the image's height follows its aspect
                // ratio once it loads.
                imageView.setAdjustViewBounds(true);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtils.dp2px(8f);
                addView(imageView, params);
                Glide.with(this).load(answer.getContent().getUrl()).into(imageView);
            } else {
                TextView answerView = newText(answer.getContent().getText(), 14f, R.color.text_secondary);
                answerView.setPadding(0, DensityUtils.dp2px(8f), 0, 0);
                addView(answerView);
            }
        }
    }

    private TextView newText(String text, float size, int color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(size);
        // color is a resource id, resolved against the current theme.
        textView.setTextColor(getResources().getColor(color, getContext().getTheme()));
        return textView;
    }
}
