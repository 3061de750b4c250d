/*
 * Reacts to taps and word selections on a sentence row's text. A tap either stops the row that is
 * playing, plays the row, or, on a mobile connection with the warning not yet dismissed, asks the
 * adapter for its options dialog. A word selection stops active playback, remembers the playing
 * position and opens a translation dialog. Dismissing that dialog refreshes the list and may
 * resume playback from the remembered position.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.content.DialogInterface;

import audio.AudioPlayer;

import com.galbevel.newconcept.App;
import com.galbevel.newconcept.bean.CourseBean;
import com.galbevel.newconcept.bean.SentenceBean;
import com.galbevel.newconcept.widget.LongClickTranslateTextView;

import dialog.WordTranslateDialog;

import kotlin.jvm.internal.Intrinsics;

import util.NetworkUtils;

// Click listener for sentence text with long-press gesture
// Handles word selection and audio controls
public final class ViewHolderTextListener implements LongClickTranslateTextView.OnEventListener {
        /**
         * adapter and listAdapter are both SentenceListAdapter references; onWordSelected and the
         * dismiss callback use adapter, while onClick uses both.
         */
        final SentenceListAdapter adapter;
        final SentenceListAdapter.ViewHolder holder;
        final SentenceListAdapter listAdapter;

        ViewHolderTextListener(SentenceListAdapter adapter, SentenceListAdapter.ViewHolder holder, SentenceListAdapter sentenceListAdapter) {
            this.adapter = adapter;
            this.holder = holder;
            this.listAdapter = sentenceListAdapter;
        }

        /**
         * Resumes only if onWordSelected stopped playback (lastClickedPosition >= 0), a course is
         * set and currentPosition lies between 0 and size - 2. Nothing resumes from the last
         * sentence.
         */
        private static final void onDialogDismissed(SentenceListAdapter this$0, DialogInterface it) {
            Float stopTime;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            this$0.notifyDataSetChanged();
            if (this$0.getLastClickedPosition() >= 0 && this$0.getCourse() != null && this$0.getCurrentPosition() >= 0 && this$0.getCurrentPosition() < this$0.getSentences().size() - 1) {
                SentenceListAdapter.OnSentenceScrollListener progressListener = this$0.getProgressListener();
                if (progressListener != null) {
                    progressListener.onPositionChanged(this$0.getCurrentPosition());
                }
                // The stop point in seconds is the next sentence's start time, or lastStart near the end.
                if (this$0.getCurrentPosition() < this$0.getSentences().size() - 2) {
                    // Example with 10 sentences: currentPosition 3 stops at sentence 4's start
                    // time, and currentPosition 8 uses lastStart.
                    stopTime = this$0.getSentences().get(this$0.getCurrentPosition() + 1).getAudioStartTime();
                } else {
                    stopTime = this$0.getLastStart();
                }
                Intrinsics.checkNotNull(stopTime);
                // Converts seconds to milliseconds with truncation, so 12.3456f becomes 12345.
                int stop = (int) (stopTime.floatValue() * 1000);
                AudioPlayer instance = AudioPlayer.Companion.getInstance();
                CourseBean course = this$0.getCourse();
                Intrinsics.checkNotNull(course);
                // Playback restarts at lastClickedPosition, the row that was playing when the word
                // was selected, while the stop time comes from currentPosition.
                instance.play(course, this$0, this$0.getLastClickedPosition(), stop);
                this$0.notifyDataSetChanged();
            }
        }

        @Override // com.galbevel.newconcept.widget.LongClickTranslateTextView.OnEventListener
        public void onWordSelected(LongClickTranslateTextView.WordRange selectText) {
            String word;
            Intrinsics.checkNotNullParameter(selectText, "selectText");
            this.adapter.getSentences().get(this.holder.getSentencePosition()).setSelectText(selectText);
            AudioPlayer.Companion companion = AudioPlayer.Companion;
            // Only active playback (playing, not paused, position known) is stopped and
            // remembered. Otherwise -1 tells onDialogDismissed not to resume.
            if (!companion.getInstance().isPlaying() || companion.getInstance().isPaused() || companion.getInstance().getPlayingPosition() == null) {
                this.adapter.setLastClickedPosition(-1);
            } else {
                Integer playingPosition = companion.getInstance().getPlayingPosition();
                Intrinsics.checkNotNull(playingPosition);
                this.adapter.setLastClickedPosition(playingPosition.intValue());
                companion.getInstance().stop();
            }
            String en_content = this.adapter.getSentences().get(this.holder.getSentencePosition()).getEn_content();
            if (en_content != null) {
                // WordRange end is inclusive, hence end + 1. In "Hello world", start 6 and end 10
                // give "world".
                word = en_content.substring(selectText.getStart(), selectText.getEnd() + 1);
                Intrinsics.checkNotNullExpressionValue(word, "this as java.lang.String…ing(startIndex, endIndex)");
            } else {
                word = null;
            }
            // A selection starting at index 0 is lowercased, so "Hello" becomes "hello".
            if (selectText.getStart() == 0) {
                if (word != null) {
                    String lowerCase = word.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                    word = lowerCase;
                }
            }
            Context context = this.holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            WordTranslateDialog builder = new WordTranslateDialog(context, dialogInterface -> onDialogDismissed(this.adapter, dialogInterface), this.adapter.getSentences().get(this.holder.getSentencePosition()));
            builder.show(word);
        }

        @Override // com.galbevel.newconcept.widget.LongClickTranslateTextView.OnEventListener
        public void onClick() {
            // Tapping the row that is playing stops it. Tapping another row while audio plays
            // falls through and starts that row.
            if (AudioPlayer.Companion.getInstance().isPlaying()) {
                if (this.listAdapter.getCurrentPosition() == this.holder.getSentencePosition()) {
                    AudioPlayer.Companion.getInstance().stop();
                    this.listAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // Plays at once if the warning was dismissed earlier or the network is not mobile;
            // otherwise the adapter shows its options dialog for this row.
            if (App.settings.isWarningDismissed() || NetworkUtils.INSTANCE.getNetworkType(App.settings.getContext()) != NetworkUtils.MOBILE) {
                this.listAdapter.playSentenceAt(this.holder.getSentencePosition());
            } else {
                this.adapter.showOptionsDialog(this.holder.getSentencePosition());
            }
        }
    }
