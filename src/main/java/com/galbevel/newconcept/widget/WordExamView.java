/*
 * Shows one exam question from a PhoneticExamEntity and lets the user toggle its answer choices in
 * a list. setupData must run before anything else, since the audio click handler, the adapter and
 * the icon updates all read the entity field, and the adapter is only attached there. The
 * question's type decides whether an audio button or a text block is shown. Each tap on a choice
 * toggles that answer in the entity, rebinds every row and tells the listener. This view becomes
 * the shared AudioPlayer's listener when it starts playback, so start, stop, completion and error
 * callbacks refresh the button icon.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galbevel.newconcept.App;
import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.PhoneticExamEntity;
import com.galbevel.newconcept.widget.blank.FullyLinearLayoutManager;

import util.DensityUtils;

import manager.ActivityStack;
import audio.AudioPlayer;

public class WordExamView extends LinearLayout implements AudioPlayer.AudioPlayerListener {

    private PhoneticExamEntity entity;
    private TextView titleView;
    private ImageView audioButton;
    private TextView contentView;
    private RecyclerView choiceList;
    private MyAdapter adapter;
    private OnAnswerChangeListener listener;

    public WordExamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordExamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_word_exam, this, true);

        TextView tvTitle = rootView.findViewById(R.id.text_title);
        titleView = rootView.findViewById(R.id.text_question);
        audioButton = rootView.findViewById(R.id.button_audio);
        contentView = rootView.findViewById(R.id.text_content);
        choiceList = rootView.findViewById(R.id.list_choice);

        choiceList.setLayoutManager(new FullyLinearLayoutManager(context));
        // Adds 12dp of space below every row, including the last one.
        choiceList.addItemDecoration(new ExamItemDecoration());

        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops only when the shared player is busy with this question's audio. If it is
                // busy with another URL, play switches to this question and this view becomes the
                // listener.
                if ((AudioPlayer.Companion.getInstance().isPlaying() || AudioPlayer.Companion.getInstance().isPreparing()) && AudioPlayer.Companion.getInstance().currentUrl().equals(entity.getQ().getAudio())) {
                    AudioPlayer.Companion.getInstance().stop();
                } else {
                    AudioPlayer.Companion.getInstance().play(entity.getQ().getAudio(), WordExamView.this);
                }
                // Reflects the player state right after the call. Later transitions such as
                // preparing to playing arrive through the listener callbacks.
                updateAudioIcon();
            }
        });
    }

    public void setOnAnswerChangeListener(OnAnswerChangeListener listener) {
        this.listener = listener;
    }

    public void setupData(PhoneticExamEntity entity) {
        this.entity = entity;

        titleView.setText(entity.getQ().getTitle());
        // Type 1 shows only the audio button. Type 2 shows the word at 32sp, and type 3 shows the
        // translation at 18sp. Any other type shows the text block but keeps whatever text and
        // size it held before.
        if (entity.getType() == 1) {
            audioButton.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
        } else {
            audioButton.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            if (entity.getType() == 2) {
                contentView.setText(entity.getQ().getWord());
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            } else if (entity.getType() == 3) {
                contentView.setText(entity.getQ().getTrans());
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
        // The adapter is created once. Later calls only rebind, which works because the adapter
        // reads the entity field at bind time rather than keeping its own copy.
        if (adapter == null) {
            adapter = new MyAdapter();
            choiceList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void notifyAnswerChanged() {
        // A full rebind is what repaints the tapped row's background. The listener is told only
        // afterwards, so it sees the updated selection.
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onAnswerChanged();
        }
    }

    // Playing: spinning icon; preparing: loading animation; otherwise the idle tinted icon.
    private void updateAudioIcon() {
        AudioPlayer.Companion holder = AudioPlayer.Companion;
        // Each branch checks that the player's current URL is this question's audio. Playback of
        // another question's audio therefore leaves this button showing the idle icon.
        if (holder.getInstance().isPlaying() && holder.getInstance().currentUrl().equals(entity.getQ().getAudio())) {
            // The tint is cleared so the playing drawable shows its own colors. The idle branch
            // puts the colorPrimary tint back.
            audioButton.setImageTintList(null);
            audioButton.clearAnimation();
            audioButton.clearAnimation();
            audioButton.setImageResource(R.drawable.ic_playing);
            Animation animation = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(),
                    R.anim.anim_audio_playing);
            LinearInterpolator interpolator = new LinearInterpolator();
            animation.setInterpolator(interpolator);
            audioButton.startAnimation(animation);
        } else if (holder.getInstance().isPreparing() && holder.getInstance().currentUrl().equals(entity.getQ().getAudio())) {
            audioButton.clearAnimation();
            audioButton.setImageTintList(null);
            Glide.with(this).load(R.drawable.audio_loading).into(audioButton);
        } else {
            audioButton.clearAnimation();
            audioButton.setImageResource(R.drawable.ic_phone);
            audioButton.setImageTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorPrimary)));
        }
    }

    @Override
    public void onProgress(int position, long duration) {

    }

    @Override
    public void onError() {
        // The icon is reset first. The toast is shown only when the activity stack has a current
        // activity to attach it to.
        updateAudioIcon();
        if (ActivityStack.Companion.getInstance().getCurrentActivity() != null) {
            Toast.makeText(ActivityStack.Companion.getInstance().getCurrentActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        updateAudioIcon();
    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        updateAudioIcon();
    }

    @Override
    public void onStop() {
        updateAudioIcon();
    }

    public interface OnAnswerChangeListener {
        void onAnswerChanged();
    }

    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * Position maps straight to a letter, so position 2 is shown as "C.". The table has 14
         * entries, so choices are labeled only up to position 13.
         */
        private String[] labels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.labelView.setText(labels[position] + ".");
            holder.choiceView.setText(entity.getA().getChoices().get(position));
            holder.itemView.setBackgroundResource(entity.getA().isAnswerSelect(position) ?
                    R.drawable.bg_exam_selected : R.drawable.bg_exam_normal);
            // The listener captures the position at bind time. It stays correct because every
            // toggle rebinds the whole list through notifyAnswerChanged.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected row removes its answer, and tapping an unselected row
                    // adds it. How many answers may be selected at once is left to the entity.
                    if (entity.getA().isAnswerSelect(position)) {
                        entity.getA().removeAnswer(position);
                    } else {
                        entity.getA().addAnswer(position);
                    }
                    notifyAnswerChanged();
                }
            });
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_choice, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // The row count comes from the current entity, so an entity with no choices gives an
            // empty list.
            return entity.getA().getChoices().size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView labelView;
        private TextView choiceView;

        public MyViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.text_choice_letter);
            choiceView = itemView.findViewById(R.id.text_choice_content);
        }
    }

    public static class ExamItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Converts 12dp to pixels on each call. The base implementation runs first, so only
            // the bottom offset is changed.
            outRect.bottom = DensityUtils.dp2px(12.0F);
        }
    }
}
