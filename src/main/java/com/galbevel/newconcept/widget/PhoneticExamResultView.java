/*
 * Shows the graded result of one phonetic exam question. It displays the question title and,
 * depending on the question type, an audio button or a word or translation. Below that come a
 * choice list marking the right and wrongly chosen options, and lines for the correct answer and
 * the user's answer. `setupData` stores the entity every other member reads and creates the
 * adapter, so it must run before the list binds or the audio button is tapped. The view listens to
 * the shared `AudioPlayer` and re-evaluates its button icon on pause, resume and stop.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.PhoneticExamEntity;
import com.galbevel.newconcept.widget.blank.FullyLinearLayoutManager;

import audio.AudioPlayer;

public class PhoneticExamResultView extends LinearLayout implements AudioPlayer.AudioPlayerListener {
    private MyAdapter adapter;
    private ImageView audioButton;
    /**
     * Letters A to N, indexed by zero-based choice position, so at most 14 choices can be
     * labelled.
     */
    private String[] choiceLabels;
    private TextView correctAnswerView;
    /**
     * Null until `setupData`; the adapter, the audio click handler and `updateAudioButton` all
     * dereference it.
     */
    private PhoneticExamEntity exam;
    private TextView myAnswerView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView wordView;

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // The row count is taken from the current entity on each call, so
            // `notifyDataSetChanged` after a new `setupData` picks up a different number of
            // choices.
            return PhoneticExamResultView.this.exam.getA().getChoices().size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_exam_choice_result, viewGroup, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
            myViewHolder.labelView.setText(PhoneticExamResultView.this.choiceLabels[position] + ".");
            myViewHolder.contentView.setText(PhoneticExamResultView.this.exam.getA().getChoices().get(position));
            // The icon is made visible first because a recycled holder may still be GONE from an
            // earlier unmarked row.
            myViewHolder.iconView.setVisibility(View.VISIBLE);
            // The right answer is checked before the user's selection, so a correctly chosen
            // option shows green. Only a selected wrong option gets the error icon and orange
            // tint.
            if (PhoneticExamResultView.this.exam.getA().isRightAnswer(position)) {
                myViewHolder.itemView.setBackgroundResource(R.drawable.bg_exam_choice_right);
                myViewHolder.iconView.setImageResource(R.drawable.ic_right);
                myViewHolder.iconView.setImageTintList(ColorStateList.valueOf(PhoneticExamResultView.this.getResources().getColor(R.color.green)));
            } else if (PhoneticExamResultView.this.exam.getA().isAnswerSelect(position)) {
                myViewHolder.itemView.setBackgroundResource(R.drawable.bg_exam_choice_wrong);
                myViewHolder.iconView.setImageResource(R.drawable.ic_error);
                myViewHolder.iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ff6600")));
            } else {
                myViewHolder.iconView.setVisibility(View.GONE);
                myViewHolder.itemView.setBackgroundResource(R.drawable.bg_exam_choice_result);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private ImageView iconView;
        private TextView labelView;

        public MyViewHolder(View view) {
            super(view);
            this.labelView = (TextView) view.findViewById(R.id.label);
            this.contentView = (TextView) view.findViewById(R.id.content);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
        }
    }

    public PhoneticExamResultView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The play icon is shown only while the shared player is playing or preparing this question's
     * own audio URL. Any other state, including playback of another URL, falls back to the tinted
     * speaker icon. The tint is cleared before the Glide load so the loaded image keeps its own
     * colours.
     */
    private void updateAudioButton() {
        if (AudioPlayer.Companion.getInstance().isPlaying() || AudioPlayer.Companion.getInstance().isPreparing()) {
            if (AudioPlayer.Companion.getInstance().currentUrl().equals(this.exam.getQ().getAudio())) {
                this.audioButton.setImageTintList(null);
                Glide.with(this).load(R.drawable.ic_play).into(this.audioButton);
                return;
            }
        }
        this.audioButton.setImageResource(R.drawable.ic_speaker);
        this.audioButton.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.text_secondary)));
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onProgress(int position, long duration) {
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onPause() {
        updateAudioButton();
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onResume() {
        updateAudioButton();
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onError() {
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onPrepared() {
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onComplete() {
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onStart() {
    }

    @Override // audio.AudioPlayer.AudioPlayerListener
    public void onStop() {
        updateAudioButton();
    }

    /**
     * Type 1 shows the audio button, type 2 shows the word at 32 sp and type 3 shows the
     * translation at 18 sp. Any other type leaves the word view visible with its previous text.
     */
    public void setupData(PhoneticExamEntity phoneticExamEntity) {
        this.exam = phoneticExamEntity;
        this.titleView.setText(phoneticExamEntity.getQ().getTitle());
        if (phoneticExamEntity.getType().intValue() == 1) {
            this.audioButton.setVisibility(View.VISIBLE);
            this.wordView.setVisibility(View.GONE);
        } else {
            this.audioButton.setVisibility(View.GONE);
            this.wordView.setVisibility(View.VISIBLE);
            if (phoneticExamEntity.getType().intValue() == 2) {
                this.wordView.setText(phoneticExamEntity.getQ().getWord());
                this.wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
            } else if (phoneticExamEntity.getType().intValue() == 3) {
                this.wordView.setText(phoneticExamEntity.getQ().getTrans());
                this.wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            }
        }
        if (this.adapter == null) {
            this.adapter = new MyAdapter();
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        SpannableStringBuilder correctAnswer = new SpannableStringBuilder();
        correctAnswer.append("正确答案: ");
        // `getRight()` is one-based: a value of 2 selects label "B".
        correctAnswer.append(this.choiceLabels[phoneticExamEntity.getA().getRight() - 1]);
        // Audio questions have no visible word, so the word is appended to the correct-answer line
        // in full-width brackets, e.g. "正确答案: B（word）".
        if (phoneticExamEntity.getType().intValue() == 1) {
            correctAnswer.append("（");
            correctAnswer.append(phoneticExamEntity.getQ().getWord());
            correctAnswer.append("）");
        }
        this.correctAnswerView.setText(correctAnswer);
        this.myAnswerView.setVisibility(View.VISIBLE);
        SpannableStringBuilder myAnswer = new SpannableStringBuilder();
        myAnswer.append("你的答案: ");
        // Unlike `getRight()`, the user's answer is used directly as a zero-based index: a value
        // of 1 also shows "B".
        myAnswer.append(this.choiceLabels[phoneticExamEntity.getA().getMyAnswer().intValue()]);
        this.myAnswerView.setText(myAnswer);
    }

    public PhoneticExamResultView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.choiceLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_exam_phonetic_result, this, true);
        TextView textView = (TextView) inflate.findViewById(R.id.exam_title);
        this.titleView = (TextView) inflate.findViewById(R.id.exam_audio_title);
        this.audioButton = (ImageView) inflate.findViewById(R.id.exam_audio_btn);
        this.wordView = (TextView) inflate.findViewById(R.id.exam_word);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.exam_choice_list);
        this.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        this.recyclerView.addItemDecoration(new WordExamView.ExamItemDecoration());
        this.correctAnswerView = (TextView) inflate.findViewById(R.id.correct_answer);
        this.myAnswerView = (TextView) inflate.findViewById(R.id.my_answer);
        // Tapping starts this question's audio unless it is already playing, in which case it
        // pauses. Starting registers this view as the player listener, so later pause, resume and
        // stop events reach `updateAudioButton`; the icon is also refreshed at once after the
        // call.
        this.audioButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (!AudioPlayer.Companion.getInstance().isPlaying() || !AudioPlayer.Companion.getInstance().currentUrl().equals(PhoneticExamResultView.this.exam.getQ().getAudio())) {
                    AudioPlayer.Companion.getInstance().play(PhoneticExamResultView.this.exam.getQ().getAudio(), PhoneticExamResultView.this);
                } else {
                    AudioPlayer.Companion.getInstance().pause();
                }
                PhoneticExamResultView.this.updateAudioButton();
            }
        });
    }
}
