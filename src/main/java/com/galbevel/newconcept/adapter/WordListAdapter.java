/*
 * Shows a lesson's word list in a RecyclerView. Each word row is built in code, and a trailing
 * footer row moves to the previous or next lesson. Taps on a row or its loop icon call togglePlay,
 * which drives the shared AudioPlayer singleton and records playingPosition; the player reports
 * back through the AudioPlayerListener callbacks, which update that state and redraw. Binding
 * reads the player's current URL and play state, not playingPosition, to pick each row's icons and
 * colors. With looping on, onComplete posts PlayRunnable to replay the same word, and togglePlay
 * cancels any pending replay before it switches or stops.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.galbevel.newconcept.App;
import com.galbevel.newconcept.bean.WordBean;
import com.galbevel.newconcept.ui.activity.CourseActivity;
import com.umeng.analytics.MobclickAgent;

import util.DensityUtils;

import com.galbevel.newconcept.GlideApp;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;

import audio.AudioPlayer;

public final class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AudioPlayer.AudioPlayerListener, DialogInterface.OnDismissListener {

    /**
     * View type for ordinary word rows; getItemViewType picks it for every item whose isFooter is
     * false.
     */
    private static final int TYPE_WORD = 0;
    /**
     * View type for the footer row; it is chosen by the item's isFooter flag, not by its position
     * in the list.
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * Together with courseIndex, only affects the footer button colors, and the setters below do
     * not redraw, so a change shows on the next bind.
     */
    private int courseCount;
    private int courseIndex;
    /**
     * Whether the playing word replays after it completes; both click handlers, onComplete, onStop
     * and the bind branches read it.
     */
    private boolean looping;
    /**
     * Adapter position of the word togglePlay last started, or -1 when none is selected.
     */
    private int playingPosition = -1;
    private CourseActivity.OnCourseChangeListener listener;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter; it only carries the delayed replay.
     */
    private Handler handler = new Handler();
    /**
     * One instance is reused for every replay, so a single removeCallbacks call clears whatever
     * replay is pending.
     */
    private PlayRunnable playRunnable = new PlayRunnable();
    /**
     * Row drawn with the highlight color and background; only onDismiss changes it in this class,
     * resetting it to -1.
     */
    private int highlightPosition = -1;
    /**
     * 0 selects the smallest text sizes, 1 the middle ones, and any other value the largest.
     */
    private int textSizeLevel;
    // width left for a word and its phonetic on one line
    private int contentWidth = DensityUtils.getScreenSize()[0] - DensityUtils.dp2px(124);

    /**
     * Holds the word items plus any footer item, kept by reference; getWords and PlayRunnable read
     * this same list.
     */
    private ArrayList<WordBean> words;

    public WordListAdapter(ArrayList<WordBean> words) {
        this.words = words;
    }

    /**
     * Builds the footer: a horizontal row of two equal buttons whose clicks go to the
     * course-change listener.
     */
    private FooterViewHolder createFooterViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        org.jetbrains.anko.internals.AnkoInternals internals = org.jetbrains.anko.internals.AnkoInternals.INSTANCE;

        LinearLayout root = (LinearLayout) $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(internals.wrapContextIfNeeded(context, 0));
        root.setOrientation(LinearLayout.HORIZONTAL);
        CustomViewPropertiesKt.setVerticalPadding(root, DimensionsKt.dip(root.getContext(), 24));
        CustomViewPropertiesKt.setHorizontalPadding(root, DimensionsKt.dip(root.getContext(), 16));

        TextView prevText = (TextView) $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
        prevText.setGravity(Gravity.CENTER);
        prevText.setTextSize(14);
        Sdk27PropertiesKt.setTextColor(prevText, prevText.getResources().getColor(2131099698));
        prevText.setText("\u5b66\u4e60\u4e0a\u4e00\u8282\u8bfe");
        CustomViewPropertiesKt.setBackgroundDrawable(prevText, prevText.getResources().getDrawable(2131230866));
        internals.addView(root, prevText);
        // Both buttons use match_parent with weight 1, so a horizontal LinearLayout splits the
        // width evenly between them after the 8dp margins.
        LinearLayout.LayoutParams prevParam = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(root.getContext(), 40), 1.0f);
        CustomLayoutPropertiesKt.setHorizontalMargin(prevParam, DimensionsKt.dip(root.getContext(), 8));
        prevText.setLayoutParams(prevParam);
        // The click reaches the listener even when updateFooter has given the button its other
        // color; nothing happens if setListener has not been called yet.
        prevText.setOnClickListener(v -> {
            if (listener != null)
                listener.onPrevious(false, false);
        });

        TextView nextText = (TextView) $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
        nextText.setGravity(Gravity.CENTER);
        nextText.setTextSize(14);
        Sdk27PropertiesKt.setTextColor(nextText, nextText.getResources().getColor(2131099698));
        nextText.setText("\u5b66\u4e60\u4e0b\u4e00\u8282\u8bfe");
        CustomViewPropertiesKt.setBackgroundDrawable(nextText, nextText.getResources().getDrawable(2131230866));
        internals.addView(root, nextText);
        LinearLayout.LayoutParams nextParam = new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), DimensionsKt.dip(root.getContext(), 40), 1.0f);
        CustomLayoutPropertiesKt.setHorizontalMargin(nextParam, DimensionsKt.dip(root.getContext(), 8));
        nextText.setLayoutParams(nextParam);
        // Same as the previous button, but asks the listener for the next lesson.
        nextText.setOnClickListener(v -> {
            if (listener != null)
                listener.onNext(false, false);
        });

        internals.addView(context, root);
        return new FooterViewHolder(root, prevText, nextText);
    }

    /**
     * Recolors the footer buttons from courseIndex and courseCount; position is not used. The
     * previous button gets one color at the first course (index 0 or below) and a second color
     * otherwise.
     */
    private void updateFooter(FooterViewHolder holder, int position) {
        if (this.courseIndex <= 0) {
            if (holder.getPrevText() != null) {
                Sdk27PropertiesKt.setTextColor(holder.getPrevText(), App.Companion.getContext().getResources().getColor(2131099698));
            }
        } else {
            if (holder.getPrevText() != null) {
                Sdk27PropertiesKt.setTextColor(holder.getPrevText(), App.Companion.getContext().getResources().getColor(2131099759));
            }
        }

        // The next button gets the first color at the last course: with courseCount 5, index 4
        // gives 4 >= 4, while index 3 gives the second color. With courseCount 0, index 0 also
        // matches, since 0 >= -1.
        if (this.courseIndex >= courseCount - 1) {
            if (holder.getNextText() != null) {
                Sdk27PropertiesKt.setTextColor(holder.getNextText(), App.Companion.getContext().getResources().getColor(2131099698));
            }
        } else {
            if (holder.getNextText() != null) {
                Sdk27PropertiesKt.setTextColor(holder.getNextText(), App.Companion.getContext().getResources().getColor(2131099759));
            }
        }
    }

    @Override
    public void onProgress(int progress, long duration) {
        // nothing to do
    }

    @Override
    public void onBuffering(int bufferingPercentage) {
        // nothing to do
    }

    @Override
    public void onPrepared() {
        // nothing to do
    }

    /**
     * A failed playback clears the selection and redraws every row, so no row keeps a playing
     * icon.
     */
    @Override
    public void onError() {
        playingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Playback of one word has finished. When looping, the same position is queued to play again;
     * otherwise the selection is cleared. Either way every row is redrawn.
     */
    @Override
    public void onComplete() {
        // Read before anything else, because it is the position the queued replay must target.
        int current = playingPosition;
        if (looping) {
            // Any replay still pending is dropped first, so repeated completions never stack two
            // queued plays.
            if (playRunnable != null)
                handler.removeCallbacks(playRunnable);
            if (playRunnable != null) {
                playRunnable.setPosition(current);

                // The replay starts 600 ms after completion, which leaves a pause between loops.
                handler.postDelayed(playRunnable, 600);
            }

        } else {
            playingPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count includes the footer item, because the footer lives in the same list as the
        // words.
        return words.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!words.get(position).isFooter()) {
            return TYPE_WORD;
        }
        return TYPE_FOOTER;
    }

    /**
     * Redraws all rows so their icons follow the player's new state.
     */
    @Override
    public void onPause() {
        notifyDataSetChanged();
    }

    /**
     * Applies the text size, fills the texts, places the phonetic, then picks icons and colors
     * from the player's state. Every view property set in one branch is reset in another, because
     * recycled holders keep the state of the previous item.
     */
    public final void bindWordViewHolder(ViewHolder holder, final int position) {

        // Level 0 gives 14sp for the word and 12sp for the others, level 1 gives 17/15, and any
        // other value gives 20/18.
        if (textSizeLevel == 0) {
            if (holder.getEnText() != null) {
                holder.getEnText().setTextSize(14);
            }
            if (holder.getPhoneticTop() != null) {
                holder.getPhoneticTop().setTextSize(12);
            }
            if (holder.getPhoneticBottom() != null) {
                holder.getPhoneticBottom().setTextSize(12);
            }
            if (holder.getCnText() != null) {
                holder.getCnText().setTextSize(12);
            }
        } else if (textSizeLevel == 1) {
            if (holder.getEnText() != null) {
                holder.getEnText().setTextSize(17);
            }
            if (holder.getPhoneticTop() != null) {
                holder.getPhoneticTop().setTextSize(15);
            }
            if (holder.getPhoneticBottom() != null) {
                holder.getPhoneticBottom().setTextSize(15);
            }
            if (holder.getCnText() != null) {
                holder.getCnText().setTextSize(15);
            }
        } else {
            if (holder.getEnText() != null) {
                holder.getEnText().setTextSize(20);
            }
            if (holder.getPhoneticTop() != null) {
                holder.getPhoneticTop().setTextSize(18);
            }
            if (holder.getPhoneticBottom() != null) {
                holder.getPhoneticBottom().setTextSize(18);
            }
            if (holder.getCnText() != null) {
                holder.getCnText().setTextSize(18);
            }
        }

        if (holder.getEnText() != null) {
            holder.getEnText().setText(words.get(position).getEn_content());
        }
        if (holder.getCnText() != null) {
            holder.getCnText().setText(words.get(position).getCn_content());
        }
        if (words.get(position).getPhonetic() != null && words.get(position).getPhonetic().length() > 0) {
            if (holder.getPhoneticTop() != null) {
                holder.getPhoneticTop().setText("[" + words.get(position).getPhonetic() + "]");
            }
            if (holder.getPhoneticBottom() != null) {
                holder.getPhoneticBottom().setText("[" + words.get(position).getPhonetic() + "]");
            }

            // The measurement happens after the text sizes are set, so a larger level pushes more
            // phonetics below the word. The 6dp added matches the phonetic's left margin. Example:
            // if contentWidth is 708px, a 500px word plus an 18px gap plus a 200px phonetic gives
            // 718, so the phonetic moves to the bottom.
            float enTextWidth = holder.getEnText().getPaint().measureText(words.get(position).getEn_content()) + DensityUtils.dp2px(6);
            float phoneticWidth = holder.getPhoneticTop().getPaint().measureText("[" + words.get(position).getPhonetic() + "]");

            // the phonetic moves below the word when both do not fit on one line
            if (enTextWidth + phoneticWidth > contentWidth) {
                if (holder.getPhoneticTop() != null) {
                    holder.getPhoneticTop().setVisibility(View.GONE);
                }
                if (holder.getPhoneticBottom() != null) {
                    holder.getPhoneticBottom().setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.getPhoneticTop() != null) {
                    holder.getPhoneticTop().setVisibility(View.VISIBLE);
                }
                if (holder.getPhoneticBottom() != null) {
                    holder.getPhoneticBottom().setVisibility(View.GONE);
                }
            }

        } else {
            // With no phonetic, both views are cleared and the bottom one is hidden. The top one
            // keeps its earlier visibility but shows empty text.
            if (holder.getPhoneticTop() != null) {
                holder.getPhoneticTop().setText("");
            }

            if (holder.getPhoneticBottom() != null) {
                holder.getPhoneticBottom().setText("");
            }
            if (holder.getPhoneticBottom() != null) {
                holder.getPhoneticBottom().setVisibility(View.GONE);
            }
        }
        // Stores the bound index so the click listeners act on the item currently shown, not the
        // one the holder was created for.
        holder.setPosition(position);

        // Clears any highlight background left from an earlier bind; the highlight step at the end
        // may set it again.
        if (holder.getEnText() != null) {
            Sdk27PropertiesKt.setBackgroundColor(holder.getEnText(), Color.TRANSPARENT);
        }
        // Words without audio hide both icons (INVISIBLE keeps their space, so the text column
        // width stays the same) and use the normal text color.
        if (TextUtils.isEmpty(words.get(position).getAudioUrl())) {
            if (holder.getEnText() != null) {
                Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.getEnText().getContext().getResources().getColor(2131099697));
            }
            if (holder.getPlayIcon() != null) {
                holder.getPlayIcon().setVisibility(View.INVISIBLE);
            }
            if (holder.getLoopIcon() != null) {
                holder.getLoopIcon().setVisibility(View.INVISIBLE);
            }
        } else {
            if (holder.getPlayIcon() != null) {
                holder.getPlayIcon().setVisibility(View.VISIBLE);
            }
            if (holder.getLoopIcon() != null) {
                holder.getLoopIcon().setVisibility(View.VISIBLE);
            }
            // a rotation started by an earlier bind stops; the branches below start it again
            if (holder.getPlayIcon() != null) {
                holder.getPlayIcon().clearAnimation();
            }
            if (holder.getLoopIcon() != null) {
                holder.getLoopIcon().clearAnimation();
            }
            // In loop mode the play icon always shows its idle image, and the loop icon carries
            // the playing state.
            if (looping) {
                if (holder.getPlayIcon() != null) {
                    Sdk27PropertiesKt.setImageResource(holder.getPlayIcon(), 2131230987);
                }
                // The playing row is found by comparing the row's URL with the player's current
                // URL, so every row sharing that URL is drawn as playing.
                if (AudioPlayer.Companion.getInstance().isPlaying() && words.get(position).getAudioUrl() != null && StringsKt.equals(words.get(position).getAudioUrl(), AudioPlayer.Companion.getInstance().currentUrl(), false)) {
                    if (holder.getLoopIcon() != null) {
                        Sdk27PropertiesKt.setImageResource(holder.getLoopIcon(), 2131231014);
                    }
                    Animation animation =
                            AnimationUtils.loadAnimation(App.Companion.getContext().getApplicationContext(),
                                    2130772030);
                    animation.setInterpolator(new LinearInterpolator());
                    if (holder.getLoopIcon() != null) {
                        holder.getLoopIcon().startAnimation(animation);
                    }

                    if (holder.getEnText() != null) {
                        Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.getEnText().getContext().getResources().getColor(2131099759));
                    }
                } else if (words.get(position).getAudioUrl() != null && StringsKt.equals(words.get(position).getAudioUrl(), AudioPlayer.Companion.getInstance().currentUrl(), false)) {
                    // When the URL is current but the player is not playing, for example while
                    // waiting for the 600 ms replay, the loop icon gets this drawable through
                    // Glide instead.
                    RequestBuilder<Drawable> drawableRequestBuilder = GlideApp.with(App.Companion.getContext().getApplicationContext()).load(holder.itemView.getResources().getDrawable(2131231097));
                    drawableRequestBuilder.into(holder.getLoopIcon());
                    if (holder.getEnText() != null) {
                        Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.getEnText().getContext().getResources().getColor(2131099759));
                    }
                } else {
                    // Other rows get the idle loop image and the normal text color.
                    if (holder.getLoopIcon() != null) {
                        Sdk27PropertiesKt.setImageResource(holder.getLoopIcon(), 2131230961);
                    }
                    if (holder.getEnText() != null) {
                        Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.getEnText().getContext().getResources().getColor(2131099697));
                    }
                }
            } else {
                // Outside loop mode the loop icon is reset to its idle image and tint, and the
                // play icon carries the state.
                if (holder.getLoopIcon() != null) {
                    Sdk27PropertiesKt.setImageResource(holder.getLoopIcon(), 2131230961);
                }
                if (holder.getLoopIcon() != null) {
                    holder.getLoopIcon().setImageTintList(ColorStateList.valueOf(holder.getLoopIcon().getContext().getResources().getColor(2131099699)));
                }

                // A row whose URL is playing gets the animated playing image on the play icon and
                // the playing text color.
                if (AudioPlayer.Companion.getInstance().isPlaying() && words.get(position).getAudioUrl() != null && StringsKt.equals(words.get(position).getAudioUrl(), AudioPlayer.Companion.getInstance().currentUrl(), false)) {
                    if (holder.getPlayIcon() != null) {
                        Sdk27PropertiesKt.setImageResource(holder.getPlayIcon(), 2131231014);
                    }

                    Animation animation =
                            AnimationUtils.loadAnimation(App.Companion.getContext().getApplicationContext(),
                                    2130772030);
                    animation.setInterpolator(new LinearInterpolator());
                    if (holder.getPlayIcon() != null) {
                        holder.getPlayIcon().startAnimation(animation);
                    }
                    if (holder.getEnText() != null) {
                        Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.getEnText().getContext().getResources().getColor(2131099759));
                    }
                } else if (AudioPlayer.Companion.getInstance().isPrepared() && words.get(position).getAudioUrl() != null && StringsKt.equals(words.get(position).getAudioUrl(), AudioPlayer.Companion.getInstance().currentUrl(), false)) {
                    // A row whose URL is current and prepared but not playing gets this drawable
                    // loaded through Glide.
                    RequestBuilder<Drawable> drawableRequestBuilder = GlideApp.with(App.Companion.getContext().getApplicationContext()).load(holder.itemView.getResources().getDrawable(2131231095));
                    drawableRequestBuilder.into(holder.getPlayIcon());
                    if (holder.getEnText() != null) {
                        Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.getEnText().getContext().getResources().getColor(2131099759));
                    }
                } else {
                    // Any other row gets the idle play image and the normal text color.
                    if (holder.getPlayIcon() != null) {
                        Sdk27PropertiesKt.setImageResource(holder.getPlayIcon(), 2131230987);
                    }
                    if (holder.getEnText() != null) {
                        Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.getEnText().getContext().getResources().getColor(2131099697));
                    }
                }
            }
        }

        // Applied last, so the highlight color overrides whatever the playback branches chose. The
        // background has alpha 0x80, about half opaque.
        if (highlightPosition == position) {

            if (holder.getEnText() != null) {
                Sdk27PropertiesKt.setTextColor(holder.getEnText(), holder.itemView.getContext().getResources().getColor(2131099700));
            }
            if (holder.getEnText() != null) {
                Sdk27PropertiesKt.setBackgroundColor(holder.getEnText(), Color.parseColor("#800099ff"));
            }
        }
    }

    /**
     * Stores the level and redraws all rows, since every bound row must be resized.
     */
    public final void setTextSizeLevel(int textSizeLevel) {
        this.textSizeLevel = textSizeLevel;
        notifyDataSetChanged();
    }

    /**
     * Builds a word row: a padded frame holding a horizontal card. The card holds a weighted text
     * column (word with the top phonetic beside it, the bottom phonetic, the translation), then a
     * 24dp loop icon and a 36dp play icon.
     */
    public final ViewHolder createWordViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        org.jetbrains.anko.internals.AnkoInternals internals = org.jetbrains.anko.internals.AnkoInternals.INSTANCE;

        FrameLayout root = (FrameLayout) $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT().invoke(internals.wrapContextIfNeeded(context, 0));
        root.setBackground(root.getResources().getDrawable(2131230834));
        CustomViewPropertiesKt.setHorizontalPadding(root, DimensionsKt.dip(root.getContext(), 20));

        LinearLayout card = (LinearLayout) $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
        CustomViewPropertiesKt.setVerticalPadding(card, DimensionsKt.dip(card.getContext(), 15));
        card.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout layout = (LinearLayout) org.jetbrains.anko.$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(internals.wrapContextIfNeeded(internals.getContext(card), 0));

        LinearLayout ll = (LinearLayout) $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        ll.setOrientation(LinearLayout.HORIZONTAL);

        TextView enText = (TextView) $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(ll), 0));
        enText.setTextSize(14);
        Sdk27PropertiesKt.setTextColor(enText, enText.getResources().getColor(2131099697));
        enText.setTypeface(Typeface.DEFAULT_BOLD);
        internals.addView(ll, enText);

        enText.setLayoutParams(new LinearLayout.LayoutParams(CustomLayoutPropertiesKt.getWrapContent(), CustomLayoutPropertiesKt.getWrapContent()));

        TextView phoneticTop = (TextView) $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(ll), 0));
        phoneticTop.setTextSize(12);
        Sdk27PropertiesKt.setTextColor(phoneticTop, phoneticTop.getResources().getColor(2131099698));
        internals.addView(ll, phoneticTop);

        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayoutParam.leftMargin = DimensionsKt.dip(ll.getContext(), 6);
        phoneticTop.setLayoutParams(linearLayoutParam);
        // The phonetic font is loaded from assets each time a holder is created; both phonetic
        // views use it.
        phoneticTop.setTypeface(Typeface.createFromAsset(context.getAssets(), "Kingsoft-Phonetic.ttf"));
        internals.addView(layout, ll);

        TextView phoneticBottom = (TextView) $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        phoneticBottom.setTextSize(12);
        Sdk27PropertiesKt.setTextColor(phoneticBottom, phoneticBottom.getResources().getColor(2131099698));
        internals.addView(layout, phoneticBottom);
        LinearLayout.LayoutParams phoneticBottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        phoneticBottomParams.topMargin = DimensionsKt.dip(layout.getContext(), 2);
        phoneticBottom.setLayoutParams(phoneticBottomParams);
        phoneticBottom.setTypeface(Typeface.createFromAsset(context.getAssets(), "Kingsoft-Phonetic.ttf"));

        TextView cnText = (TextView) $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(layout), 0));
        cnText.setTextSize(12);
        Sdk27PropertiesKt.setTextColor(cnText, cnText.getResources().getColor(2131099698));
        CustomViewPropertiesKt.setTopPadding(cnText, DimensionsKt.dip(cnText.getContext(), 5));
        internals.addView(layout, cnText);

        internals.addView(card, layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 lets the text column take all the card width the two icons leave.
        layoutParams.width = 0;
        layoutParams.weight = 1.0f;
        layoutParams.height = CustomLayoutPropertiesKt.getWrapContent();
        layout.setLayoutParams(layoutParams);

        ImageView loopIcon = (ImageView) $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(card), 0));
        Sdk27PropertiesKt.setImageResource(loopIcon, 2131230961);
        loopIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        internals.addView(card, loopIcon);
        LinearLayout.LayoutParams loopParam = new LinearLayout.LayoutParams(DimensionsKt.dip(card.getContext(), 24), DimensionsKt.dip(card.getContext(), 24));
        loopParam.gravity = Gravity.CENTER_VERTICAL;
        loopParam.rightMargin = DimensionsKt.dip(card.getContext(), 12);
        loopIcon.setLayoutParams(loopParam);
        loopIcon.setImageTintList(ColorStateList.valueOf(card.getResources().getColor(2131099699)));

        ImageView playIcon = (ImageView) $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(card), 0));
        Sdk27PropertiesKt.setImageResource(playIcon, 2131230987);
        playIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Padding of 6 raw pixels, not converted from dp like the sizes around it.
        CustomViewPropertiesKt.setHorizontalPadding(playIcon, 6);
        CustomViewPropertiesKt.setVerticalPadding(playIcon, 6);
        internals.addView(card, playIcon);
        LinearLayout.LayoutParams playParam = new LinearLayout.LayoutParams(DimensionsKt.dip(card.getContext(), 36), DimensionsKt.dip(card.getContext(), 36));
        playParam.gravity = Gravity.CENTER_VERTICAL;
        playIcon.setLayoutParams(playParam);
        playIcon.setImageTintList(ColorStateList.valueOf(card.getResources().getColor(2131099699)));

        internals.addView(root, card);
        internals.addView(context, root);
        // The argument order must match the ViewHolder constructor: play icon before loop icon,
        // and top phonetic before bottom.
        return new ViewHolder(root, enText, cnText, playIcon, loopIcon, phoneticTop, phoneticBottom);
    }

    public final int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder type follows the view type, so each cast matches the holder that
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == TYPE_FOOTER) {
            updateFooter((FooterViewHolder) holder, position);
        } else {
            bindWordViewHolder((ViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_FOOTER gets a word row.
        return viewType == TYPE_FOOTER ? createFooterViewHolder(parent) : createWordViewHolder(parent);
    }

    /**
     * Clears the highlight when an observed dialog closes, and redraws so the highlighted row
     * returns to normal colors.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.highlightPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Redraws only the selected row when playback starts.
     */
    @Override
    public void onStart() {
        this.notifyItemChanged(playingPosition);
    }

    /**
     * Outside loop mode the selection is cleared; in loop mode it is kept, so a looping word stays
     * selected.
     */
    @Override
    public void onStop() {
        if (!looping) {
            playingPosition = -1;
        }
        notifyDataSetChanged();
    }

    // ViewHolder

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private TextView enText;
        private TextView cnText;
        private TextView phoneticBottom;
        private TextView phoneticTop;
        private View rootView;
        private ImageView loopIcon;
        private final ImageView playIcon;
        /**
         * Index of the item last bound to this holder, set by bindWordViewHolder and read by both
         * click listeners.
         */
        private int position;

        public ViewHolder(View view, TextView enText, TextView cnText, ImageView playIcon, ImageView loopIcon, TextView phoneticTop, TextView phoneticBottom) {
            super(view);
            this.rootView = view;
            this.enText = enText;
            this.cnText = cnText;
            this.playIcon = playIcon;
            this.loopIcon = loopIcon;
            this.phoneticTop = phoneticTop;
            this.phoneticBottom = phoneticBottom;
            // Rows span the list's full width and size their height to their content.
            view.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

            if (rootView != null) {
                // Row tap: nothing happens for words without audio. Otherwise, another word starts
                // this one, and this word playing once stops. If this word is looping, it keeps
                // playing, but with looping cleared it stops after the current pass.
                rootView.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(words.get(position).getAudioUrl())) {
                        return;
                    }
                    if (playingPosition != position || !looping) {
                        togglePlay(this.position);
                    }
                    looping = false;
                    // Records an analytics event for a single-play tap.
                    MobclickAgent.onEvent(rootView.getContext(), "click_lesson_word_single");
                });
            }
            if (loopIcon != null) {
                // Loop-icon tap: nothing happens for words without audio.
                loopIcon.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(words.get(position).getAudioUrl())) {
                        return;
                    }
                    // Cases: another word selected gives true, so this word starts in a loop; this
                    // word playing once gives true, so the else branch only redraws; this word
                    // already looping gives false, so togglePlay stops it.
                    looping = playingPosition != position || !looping;
                    // The word playing once plays on, now in a loop; another word starts, and the looping word stops
                    if (playingPosition != position || !looping) {
                        togglePlay(this.position);
                    } else {
                        notifyDataSetChanged();
                    }
                    // Records an analytics event for a loop tap.
                    MobclickAgent.onEvent(rootView.getContext(), "click_lesson_word_loop");
                });
            }
        }

        public final TextView getPhoneticTop() {
            return phoneticTop;
        }

        public final ImageView getPlayIcon() {
            return playIcon;
        }

        public final ImageView getLoopIcon() {
            return loopIcon;
        }

        public final TextView getEnText() {
            return enText;
        }

        public final TextView getCnText() {
            return cnText;
        }

        public final TextView getPhoneticBottom() {
            return phoneticBottom;
        }

        /**
         * Called on every bind, so the listeners always follow the current item.
         */
        public final void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it are seen by the adapter but are
     * not redrawn automatically.
     */
    public final ArrayList<WordBean> getWords() {
        return words;
    }

    // Footer
    public final class FooterViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView prevText;
        private TextView nextText;

        public FooterViewHolder(View view, TextView prevText, TextView nextText) {
            super(view);
            this.rootView = view;
            this.prevText = prevText;
            this.nextText = nextText;
            // The footer spans the full width, like the word rows.
            view.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        }

        public final TextView getPrevText() {
            return prevText;
        }

        public final TextView getNextText() {
            return nextText;
        }
    }

    public final boolean isLooping() {
        return looping;
    }

    /**
     * Tapping the selected position stops playback; any other position starts its audio with this
     * adapter as the listener. Both paths first cancel a pending loop replay, so a queued replay
     * cannot restart a word after the user switched or stopped.
     */
    public final void togglePlay(int pos) {
        if (playingPosition == pos) {
            if (playRunnable != null)
                handler.removeCallbacks(playRunnable);
            // Cleared before stop is called, so the callbacks that stop may trigger see no
            // selection.
            playingPosition = -1;
            AudioPlayer.Companion.getInstance().stop();
        } else {
            if (playRunnable != null)
                handler.removeCallbacks(playRunnable);
            playingPosition = pos;
            AudioPlayer player = AudioPlayer.Companion.getInstance();
            // pos must be a word index; both click handlers only reach here for items with a
            // non-empty audio URL.
            String audioUrl = words.get(playingPosition).getAudioUrl();
            player.play(audioUrl, this);
        }
        // Redraws every row because both the old and the new selection change appearance.
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the footer picks up the new count on its next bind.
     */
    public final void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    /**
     * Does not redraw; updateFooter reads the value on the next bind.
     */
    public final void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    /**
     * Sets the selection without touching the player or redrawing.
     */
    public final void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public final void setListener(CourseActivity.OnCourseChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw; bound rows keep their current icons until the next bind.
     */
    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Delayed replay posted by onComplete; its position is set just before each post.
     */
    public final class PlayRunnable implements Runnable {
        private int position = -1;

        public final void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            try {
                // A position outside the list, or -1, makes the replay a no-op, for example when
                // the list has shrunk since the replay was queued.
                if (getWords() == null || position < 0 || position >= getWords().size()) {
                    return;
                }
                AudioPlayer player = AudioPlayer.Companion.getInstance();
                String audioUrl = getWords().get(position).getAudioUrl();
                player.play(audioUrl, WordListAdapter.this);
                // Redraws only the replayed row, which now shows as playing again.
                notifyItemChanged(position);
            } catch (Exception e) {
                // Errors are printed and swallowed rather than propagating out of the handler's
                // message loop.
                e.printStackTrace();
            }
        }
    }

}
