/*
 * Shows one lesson's sentences in a RecyclerView, with a footer row of previous and next lesson
 * buttons, and drives sentence-by-sentence playback of the course audio through the shared
 * AudioPlayer instance. The adapter passes itself to the player as its listener, so progress,
 * completion and state callbacks come back here. Those callbacks move currentPosition and refresh
 * every row, and binding uses currentPosition to pick the active row's icon and colors. Row
 * clicks, the options dialog and the play, next and previous methods all go through
 * playSentenceAt, which seeks to a sentence's start time. Display settings (content mode, text
 * size, play mode) refresh all rows when they change.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.galbevel.newconcept.App;
import com.galbevel.newconcept.bean.CourseBean;
import com.galbevel.newconcept.bean.SentenceBean;
import com.galbevel.newconcept.ui.activity.CourseActivity;
import com.galbevel.newconcept.widget.LongClickTranslateTextView;

import util.NetworkUtils;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.text.StringsKt;

import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;

import com.galbevel.newconcept.GlideApp;

import org.jetbrains.anko.internals.AnkoInternals;

import manager.ActivityStack;
import audio.AudioPlayer;

/**
 * Implementing the player's listener lets playSentenceAt pass this adapter to AudioPlayer.play, so
 * the player's later progress, completion and state callbacks arrive on this object.
 */
public final class SentenceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AudioPlayer.AudioPlayerListener {
    /**
     * One row per entry: entries whose isFooter() is true become footer rows and all others become
     * sentence rows. Playback methods only accept indices 0 through size() - 2, so the last entry
     * is never played.
     */
    private ArrayList<SentenceBean> sentences;
    /**
     * Compared with the player's course to decide whether the player state a row shows belongs to
     * this list. While it is null, playSentenceAt does nothing.
     */
    private CourseBean course;
    /**
     * Read only by bindFooter: 0 or less and totalCount - 1 or more each switch one footer button
     * to the first of its two colors.
     */
    private int progressIndex;
    /**
     * Read when a sentence ends and when the audio completes: 2 repeats the current sentence, 1
     * pauses at its end, and other values let playback move on.
     */
    private int loopMode;
    /**
     * Starts at -1 and is only stored and returned by this class.
     */
    private int lastClickedPosition;
    /**
     * 0 shows English and Chinese, 1 shows only English, and any other value shows only Chinese in
     * bold. Only the exact value 2 also raises the Chinese text to the English size.
     */
    private int contentMode;
    /**
     * Read in onComplete and at the lastStart cutoff: 1 restarts from the first sentence, 2 asks
     * courseListener for the next lesson, and 0 together with loopMode 0 rewinds to the first row
     * without playing.
     */
    private int playMode;
    /**
     * Only compared with progressIndex in bindFooter.
     */
    private int totalCount;
    /**
     * 0 selects 14 sp English text, 1 selects 17 sp, and any other value selects 20 sp.
     */
    private int textSizeLevel;
    /**
     * Receives previous and next requests from the footer buttons and from onComplete in playMode
     * 2. Every use is null-checked, so while it is unset those actions do nothing.
     */
    private CourseActivity.OnCourseChangeListener courseListener;
    /**
     * Told the index each time playback starts at a sentence or advances to one, and told 0 when a
     * pass ends in playMode 0. May be null.
     */
    private OnSentenceScrollListener progressListener;
    /**
     * A time in seconds used as the cutoff in onProgress. Null, zero or a negative value turns the
     * cutoff off.
     */
    private Float lastStart;
    /**
     * Index of the sentence being played or last played. It defaults to 0, so the first row counts
     * as active before anything plays. bindSentence treats only this row as active, and the player
     * callbacks read and advance it.
     */
    private int currentPosition;

    /**
     * Lets the owner scroll the list to the sentence that playback has reached.
     */
    public interface OnSentenceScrollListener {
        void onPositionChanged(int position);
    }

    /**
     * The list is kept by reference, so later changes to it appear after the next refresh.
     */
    public SentenceListAdapter(final ArrayList<SentenceBean> data, final CourseBean course) {
        this.sentences = data;
        this.course = course;
        this.lastClickedPosition = -1;
    }

    /**
     * Binds a sentence row in three passes: text and visibility from contentMode, sizes from
     * textSizeLevel, then icon and colors from the shared player's state compared with
     * currentPosition. A holder may be recycled from another index, so each pass resets whatever
     * an earlier bind set, and no pass can be skipped on any path.
     */
    private void bindSentence(final ViewHolder holder, final int position) {
        final LongClickTranslateTextView englishContentView = holder.getEnglishView();
        if (englishContentView != null) {
            englishContentView.setHighlightedText(sentences.get(position).getEn_content(), sentences.get(position).getSelectText());
        }
        final TextView chineseContentView = holder.getChineseView();
        if (chineseContentView != null) {
            chineseContentView.setText(sentences.get(position).getCn_content());
        }
        // Stored so the row's click handler knows which sentence it stands for, because the holder
        // can be rebound to another index.
        holder.setSentencePosition(position);
        switch (contentMode) {
            case 0: {
                TextView chineseView = holder.getChineseView();
                if (chineseView != null) {
                    chineseView.setVisibility(View.VISIBLE);
                }
                TextView englishView = holder.getEnglishView();
                if (englishView != null) {
                    englishView.setVisibility(View.VISIBLE);
                }
                // Fake bold is cleared in the first two modes to undo the bold that a Chinese-only
                // bind leaves on a recycled view's paint.
                TextView boldView = holder.getChineseView();
                if (boldView != null) {
                    boldView.getPaint().setFakeBoldText(false);
                }
                break;
            }
            case 1: {
                TextView chineseView = holder.getChineseView();
                if (chineseView != null) {
                    chineseView.setVisibility(View.GONE);
                }
                TextView englishView = holder.getEnglishView();
                if (englishView != null) {
                    englishView.setVisibility(View.VISIBLE);
                }
                TextView boldView = holder.getChineseView();
                if (boldView != null) {
                    boldView.getPaint().setFakeBoldText(false);
                }
                break;
            }
            default: {
                TextView chineseView = holder.getChineseView();
                if (chineseView != null) {
                    chineseView.setVisibility(View.VISIBLE);
                }
                TextView englishView = holder.getEnglishView();
                if (englishView != null) {
                    englishView.setVisibility(View.GONE);
                }
                TextView boldView = holder.getChineseView();
                if (boldView != null) {
                    boldView.getPaint().setFakeBoldText(true);
                }
            }
        }
        // Sizes are in sp, the unit TextView.setTextSize(float) uses. For example, level 1 with
        // contentMode 0 gives English 17 and Chinese 15; with contentMode 2 the Chinese line,
        // shown alone, becomes 17.
        switch (textSizeLevel) {
            case 0: {
                TextView englishView = holder.getEnglishView();
                if (englishView != null) {
                    englishView.setTextSize(14.0F);
                }
                TextView chineseView = holder.getChineseView();
                if (chineseView != null) {
                    chineseView.setTextSize(contentMode == 2 ? 14.0F : 12.0F);
                }
                break;
            }
            case 1: {
                TextView englishView = holder.getEnglishView();
                if (englishView != null) {
                    englishView.setTextSize(17.0F);
                }
                TextView chineseView = holder.getChineseView();
                if (chineseView != null) {
                    chineseView.setTextSize(contentMode == 2 ? 17.0F : 15.0F);
                }
                break;
            }
            default: {
                TextView englishView = holder.getEnglishView();
                if (englishView != null) {
                    englishView.setTextSize(20.0F);
                }
                TextView chineseView = holder.getChineseView();
                if (chineseView != null) {
                    chineseView.setTextSize(contentMode == 2 ? 20.0F : 18.0F);
                }
            }
        }
        final AudioPlayer.Companion playerHolder = AudioPlayer.Companion;
        // Each of the three branches below assigns this color resource once, and it is applied to
        // the Chinese view after the branches.
        final int chineseColorRes;
        // A rotation started by an earlier bind stops; the loading state starts it again.
        ImageView spinningIcon = holder.getIconView();
        if (spinningIcon != null) {
            spinningIcon.clearAnimation();
        }
        // Applies when this is the active row and the player is still preparing this same course.
        // The branch sets an icon resource, starts the animation loaded from resources with a
        // linear interpolator, and gives the English text the active color resource.
        if (currentPosition == position && playerHolder.getInstance().isPreparing()
                && Intrinsics.areEqual(playerHolder.getInstance().getCourse(), course)) {
            ImageView iconView = holder.getIconView();
            if (iconView != null) {
                Sdk27PropertiesKt.setImageResource(iconView, 2131231014);
            }
            Animation animation = AnimationUtils.loadAnimation(App.Companion.getInstance().getApplicationContext(), 2130772030);
            animation.setInterpolator(new LinearInterpolator());
            ImageView animatedIcon = holder.getIconView();
            if (animatedIcon != null) {
                animatedIcon.startAnimation(animation);
            }
            LongClickTranslateTextView longClickTranslateTextView = holder.getEnglishView();
            if (longClickTranslateTextView != null) {
                Sdk27PropertiesKt.setTextColor(longClickTranslateTextView, longClickTranslateTextView.getContext().getResources().getColor(2131099759));
            }
            // In contentMode 2 the Chinese line takes the same active color as the English line;
            // in other modes it keeps its normal color.
            chineseColorRes = contentMode != 2 ? 2131099698 : 2131099759;
        } else if (currentPosition != position) {
            RequestManager requestManager = GlideApp.with(App.Companion.getInstance().getApplicationContext());
            ImageView clearedIcon = holder.getIconView();
            // Unlike the null-tolerant calls around it, this throws if the holder has no icon
            // view.
            Intrinsics.checkNotNull(clearedIcon);
            requestManager.clear(clearedIcon);
            ImageView iconView = holder.getIconView();
            if (iconView != null) {
                Sdk27PropertiesKt.setImageResource(iconView, 2131230987);
            }
            LongClickTranslateTextView longClickTranslateTextView = holder.getEnglishView();
            if (longClickTranslateTextView != null) {
                Sdk27PropertiesKt.setTextColor(longClickTranslateTextView, longClickTranslateTextView.getContext().getResources().getColor(2131099697));
            }
            // For example, an inactive row in contentMode 2 gives the Chinese line the same color
            // resource as the English line, since it is the only line shown.
            chineseColorRes = contentMode == 2 ? 2131099697 : 2131099698;
        } else {
            if (playerHolder.getInstance().isPlaying() && Intrinsics.areEqual(playerHolder.getInstance().getCourse(), course)) {
                RequestBuilder requestBuilder = GlideApp.with(App.Companion.getInstance().getApplicationContext())
                        .load(holder.itemView.getResources().getDrawable(2131231095));
                ImageView iconView = holder.getIconView();
                Intrinsics.checkNotNull(iconView);
                requestBuilder.into(iconView);
            } else {
                RequestManager requestManager = GlideApp.with(App.Companion.getInstance().getApplicationContext());
                ImageView clearedIcon = holder.getIconView();
                Intrinsics.checkNotNull(clearedIcon);
                requestManager.clear(clearedIcon);
                ImageView iconView = holder.getIconView();
                if (iconView != null) {
                    Sdk27PropertiesKt.setImageResource(iconView, 2131230987);
                }
            }
            LongClickTranslateTextView longClickTranslateTextView = holder.getEnglishView();
            if (longClickTranslateTextView != null) {
                Sdk27PropertiesKt.setTextColor(longClickTranslateTextView, longClickTranslateTextView.getContext().getResources().getColor(2131099759));
            }
            chineseColorRes = contentMode != 2 ? 2131099698 : 2131099759;
        }
        final TextView chineseColorView = holder.getChineseView();
        if (chineseColorView != null) {
            // The color is always resolved through the English view's resources
            TextView colorSource = holder.getEnglishView();
            Intrinsics.checkNotNull(colorSource);
            Sdk27PropertiesKt.setTextColor(chineseColorView, colorSource.getContext().getResources().getColor(chineseColorRes));
        }
    }

    /**
     * Play option of the options dialog: starts the chosen sentence, then dismisses the dialog
     * held in the shared reference.
     */
    private static void onPlayOptionClick(SentenceListAdapter adapter, int position, ObjectRef dialog, View it) {
        adapter.playSentenceAt(position);
        ((AlertDialog) dialog.element).dismiss();
    }

    /**
     * Unlike the plain play option, this first sets the app-wide mobile-data flag, so later row
     * clicks on a mobile network play at once instead of opening the dialog again.
     */
    private static void onAutoPlayOptionClick(SentenceListAdapter adapter, int position, ObjectRef dialog, View it) {
        App.Companion.setAllowMobileData(true);
        adapter.playSentenceAt(position);
        ((AlertDialog) dialog.element).dismiss();
    }

    /**
     * Dismisses the dialog without starting playback.
     */
    private static void onCancelClick(ObjectRef dialog, View it) {
        ((AlertDialog) dialog.element).dismiss();
    }

    /**
     * Builds the footer with Anko: a horizontal layout padded 16 dp at the sides, 24 dp on top and
     * 44 dp below. It holds two 40 dp tall buttons with equal weight and 8 dp margins on each
     * side. The left button asks courseListener for the previous lesson and the right one for the
     * next.
     */
    private FooterViewHolder createFooterViewHolder(final ViewGroup parent) {
        final Context context = parent.getContext();
        final Function1<Context, _LinearLayout> linearLayoutFactory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT();
        final AnkoInternals internals = AnkoInternals.INSTANCE;
        final View ankoView = linearLayoutFactory.invoke(internals.wrapContextIfNeeded(context, 0));
        final _LinearLayout linearLayout = (_LinearLayout) ankoView;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        final Context context2 = linearLayout.getContext();
        org.jetbrains.anko.CustomViewPropertiesKt.setHorizontalPadding(linearLayout, DimensionsKt.dip(context2, 16));
        final Context context3 = linearLayout.getContext();
        org.jetbrains.anko.CustomViewPropertiesKt.setTopPadding(linearLayout, DimensionsKt.dip(context3, 24));
        final Context context4 = linearLayout.getContext();
        org.jetbrains.anko.CustomViewPropertiesKt.setBottomPadding(linearLayout, DimensionsKt.dip(context4, 44));
        final $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
        final View previousAnkoView = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(linearLayout), 0));
        final TextView textView = (TextView) previousAnkoView;
        // 17 is Gravity.CENTER, which centers the label in both directions.
        textView.setGravity(17);
        textView.setTextSize(14.0F);
        Sdk27PropertiesKt.setTextColor(textView, textView.getResources().getColor(2131099698));
        textView.setText("学习上一节课");
        org.jetbrains.anko.CustomViewPropertiesKt.setBackgroundDrawable(textView, textView.getResources().getDrawable(2131230866));
        internals.addView(linearLayout, previousAnkoView);
        final int leftWidth = CustomLayoutPropertiesKt.getMatchParent();
        final Context leftContext = linearLayout.getContext();
        final int leftHeight = DimensionsKt.dip(leftContext, 40);
        // Both buttons get the same weight, 1.0, so they split the row's width evenly.
        final LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(leftWidth, leftHeight, 1.0F);
        final Context marginContext = linearLayout.getContext();
        CustomLayoutPropertiesKt.setHorizontalMargin(leftParams, DimensionsKt.dip(marginContext, 8));
        textView.setLayoutParams(leftParams);
        textView.setOnClickListener(view -> onPreviousClick(this, view));

        final View nextAnkoView = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(linearLayout), 0));
        final TextView textView2 = (TextView) nextAnkoView;
        textView2.setGravity(17);
        textView2.setTextSize(14.0F);
        Sdk27PropertiesKt.setTextColor(textView2, textView2.getResources().getColor(2131099698));
        textView2.setText("学习下一节课");
        org.jetbrains.anko.CustomViewPropertiesKt.setBackgroundDrawable(textView2, textView2.getResources().getDrawable(2131230866));
        internals.addView(linearLayout, nextAnkoView);
        final int rightWidth = CustomLayoutPropertiesKt.getMatchParent();
        final Context rightHeightContext = linearLayout.getContext();
        final int rightHeight = DimensionsKt.dip(rightHeightContext, 40);
        final LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, rightHeight, 1.0F);
        final Context rightMarginContext = linearLayout.getContext();
        CustomLayoutPropertiesKt.setHorizontalMargin(rightParams, DimensionsKt.dip(rightMarginContext, 8));
        textView2.setLayoutParams(rightParams);
        textView2.setOnClickListener(view -> onNextClick(this, view));
        internals.addView(context, ankoView);
        // The holder keeps both buttons so that bindFooter can recolor them on each bind.
        return new FooterViewHolder(ankoView, textView, textView2);
    }

    /**
     * Passes whether the shared player is playing at the moment of the click as the first
     * argument; the second argument is always false from here.
     */
    private static void onPreviousClick(SentenceListAdapter adapter, View it) {
        CourseActivity.OnCourseChangeListener onCourseChangeListener = adapter.courseListener;
        if (onCourseChangeListener != null) {
            onCourseChangeListener.onPrevious(AudioPlayer.Companion.getInstance().isPlaying(), false);
        }
    }

    /**
     * Mirrors onPreviousClick for the next lesson, with the same arguments.
     */
    private static void onNextClick(SentenceListAdapter adapter, View it) {
        CourseActivity.OnCourseChangeListener onCourseChangeListener = adapter.courseListener;
        if (onCourseChangeListener != null) {
            onCourseChangeListener.onNext(AudioPlayer.Companion.getInstance().isPlaying(), false);
        }
    }

    /**
     * Builds a sentence row: a frame padded 16 dp at the sides holds a horizontal layout padded 15
     * dp above and below. That layout contains a 24 dp icon and a vertical text column with the
     * English line above the Chinese line. The holder gets direct references to the icon and both
     * text views so that binding can reach them without lookups.
     */
    private ViewHolder createSentenceViewHolder(ViewGroup parent) {
        final Context context = parent.getContext();
        final $$Anko$Factories$Sdk27ViewGroup viewGroupFactories = $$Anko$Factories$Sdk27ViewGroup.INSTANCE;
        final Function1<Context, _FrameLayout> frameLayoutFactory = viewGroupFactories.getFRAME_LAYOUT();
        final AnkoInternals internals = AnkoInternals.INSTANCE;
        final View ankoView = frameLayoutFactory.invoke(internals.wrapContextIfNeeded(context, 0));
        final _FrameLayout frameLayout = (_FrameLayout) ankoView;
        final Context frameContext = frameLayout.getContext();
        org.jetbrains.anko.CustomViewPropertiesKt.setHorizontalPadding(frameLayout, DimensionsKt.dip(frameContext, 16));

        final View ankoView2 = (View) viewGroupFactories.getLINEAR_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(frameLayout), 0));
        final _LinearLayout linearLayout = (_LinearLayout) ankoView2;
        final Context linearLayoutContext = linearLayout.getContext();
        org.jetbrains.anko.CustomViewPropertiesKt.setVerticalPadding(linearLayout, DimensionsKt.dip(linearLayoutContext, 15));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
        final View iconAnkoView = (View) viewFactories.getIMAGE_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(linearLayout), 0));
        final ImageView imageView = (ImageView) iconAnkoView;
        Sdk27PropertiesKt.setImageResource(imageView, 2131230987);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        internals.addView(linearLayout, iconAnkoView);
        final Context widthContext = linearLayout.getContext();
        final int width = DimensionsKt.dip(widthContext, 24);
        final Context heightContext = linearLayout.getContext();
        final int height = DimensionsKt.dip(heightContext, 24);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // 16 is Gravity.CENTER_VERTICAL, which centers the icon against the text column.
        layoutParams.gravity = 16;
        final Context marginContext = linearLayout.getContext();
        layoutParams.rightMargin = DimensionsKt.dip(marginContext, 12);
        imageView.setLayoutParams(layoutParams);
        final int color = linearLayout.getResources().getColor(2131099699);
        // The tint stays on the view, so it also colors every icon resource that bindSentence sets
        // later.
        imageView.setImageTintList(ColorStateList.valueOf(color));

        final View textAnkoView = (View) org.jetbrains.anko.$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(internals.wrapContextIfNeeded(internals.getContext(linearLayout), 0));
        final _LinearLayout textLayout = (_LinearLayout) textAnkoView;
        final Context textContext = internals.wrapContextIfNeeded(internals.getContext(textLayout), 0);
        // bindSentence later overwrites this view's size and color, but the bold typeface set here
        // stays.
        final LongClickTranslateTextView longClickTranslateTextView = new LongClickTranslateTextView(textContext, null, 0, 6, null);
        longClickTranslateTextView.setTextSize(14.0F);
        Sdk27PropertiesKt.setTextColor(longClickTranslateTextView, longClickTranslateTextView.getResources().getColor(2131099697));
        longClickTranslateTextView.setTypeface(Typeface.DEFAULT_BOLD);
        internals.addView(textLayout, longClickTranslateTextView);
        final int elementWidth = CustomLayoutPropertiesKt.getMatchParent();
        final int elementHeight = CustomLayoutPropertiesKt.getWrapContent();
        longClickTranslateTextView.setLayoutParams(new LinearLayout.LayoutParams(elementWidth, elementHeight));

        final View chineseAnkoView = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(textLayout), 0));
        final TextView textView3 = (TextView) chineseAnkoView;
        textView3.setTextSize(12.0F);
        Sdk27PropertiesKt.setTextColor(textView3, textView3.getResources().getColor(2131099698));
        internals.addView(textLayout, chineseAnkoView);
        internals.addView(linearLayout, textAnkoView);
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
        // Width 0 with weight 1 makes the text column take all the width left after the icon and
        // its 12 dp margin.
        params2.width = 0;
        params2.weight = 1.0F;
        params2.height = CustomLayoutPropertiesKt.getWrapContent();
        params2.gravity = 16;
        textAnkoView.setLayoutParams(params2);

        internals.addView(frameLayout, ankoView2);
        internals.addView(context, ankoView);
        // The holder receives this adapter both as an argument and as its enclosing instance.
        return new ViewHolder(ankoView, longClickTranslateTextView, textView3, this, imageView);
    }

    /**
     * Does nothing unless course is set and 0 <= position <= size() - 2. The sentence's start time
     * in seconds is multiplied by 1000 and truncated to whole milliseconds; for example, 12.5
     * becomes 12500. The scroll listener hears of the move before playback starts, and every row
     * is refreshed afterwards so the highlight moves. A null start time makes checkNotNull throw.
     */
    public final void playSentenceAt(int position) {
        if (course != null && position >= 0 && position < sentences.size() - 1) {
            currentPosition = position;
            OnSentenceScrollListener onSentenceScrollListener = progressListener;
            if (onSentenceScrollListener != null) {
                onSentenceScrollListener.onPositionChanged(position);
            }
            AudioPlayer audio = AudioPlayer.Companion.getInstance();
            CourseBean courseBean = course;
            Intrinsics.checkNotNull(courseBean);
            Float startTime = sentences.get(currentPosition).getAudioStartTime();
            Intrinsics.checkNotNull(startTime);
            audio.play(courseBean, this, (int) (startTime * 1000), 0);
            notifyDataSetChanged();
        }
    }

    /**
     * Pauses only when the player's current URL equals this course's audio URL (compared
     * case-sensitively, with two nulls counting as equal) and the player is playing. Otherwise
     * playback restarts through playSentenceAt at the start of the current sentence, not at the
     * spot where it paused.
     */
    public final void togglePlayback() {
        AudioPlayer.Companion playerHolder = AudioPlayer.Companion;
        String playerUrl = playerHolder.getInstance().currentUrl();
        CourseBean courseBean = course;

        if (StringsKt.equals(playerUrl, courseBean != null ? courseBean.getAudioUrl() : null, false) && playerHolder.getInstance().isPlaying()) {
            playerHolder.getInstance().pause();
            notifyDataSetChanged();
            return;
        }
        // A negative index is clamped to 0. For example, with 5 entries, -1 plays sentence 0,
        // while 4 fails the range check below and nothing plays.
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        if (currentPosition >= 0 && currentPosition < sentences.size() - 1) {
            playSentenceAt(currentPosition);
        }
    }

    /**
     * Does not refresh rows; rows bound earlier keep comparing against the old course until the
     * next rebind.
     */
    public final void setCourse(CourseBean courseBean) {
        this.course = courseBean;
    }

    public final void setTotalCount(int count) {
        this.totalCount = count;
    }

    public final void setProgressIndex(int index) {
        this.progressIndex = index;
    }

    /**
     * Moves the active row without a refresh; the highlight changes on the next bind.
     */
    public final void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must refresh, or the
     * view keeps working with the old item count.
     */
    public final void setSentences(ArrayList<SentenceBean> list) {
        this.sentences = list;
    }

    public final void setLastStart(Float lastStart) {
        this.lastStart = lastStart;
    }

    public final void setCourseListener(CourseActivity.OnCourseChangeListener listener) {
        this.courseListener = listener;
    }

    public final void setProgressListener(OnSentenceScrollListener listener) {
        this.progressListener = listener;
    }

    public final void setLastClickedPosition(int position) {
        this.lastClickedPosition = position;
    }

    public final void setLoopMode(int mode) {
        this.loopMode = mode;
    }

    /**
     * Opens a full-width dialog at the bottom of the screen offering plain play, play that allows
     * mobile data, and cancel, for the given position. WarningDialogInit receives three empty
     * references to fill with its views, and listeners go only on those it filled. The dialog
     * reference is set from show() before any listener is created, so the handlers find it when
     * clicked. This throws if ActivityStack has no current activity.
     */
    public final void showOptionsDialog(final int position) {
        final ObjectRef playRef = new ObjectRef<>();
        final ObjectRef autoPlayRef = new ObjectRef<>();
        final ObjectRef cancelRef = new ObjectRef<>();
        final ObjectRef dialogRef = new ObjectRef<>();
        final AppCompatActivity activity = ActivityStack.Companion.getInstance().getCurrentActivity();
        Intrinsics.checkNotNull(activity);
        dialogRef.element = AndroidDialogsKt.alert(activity, org.jetbrains.anko.appcompat.v7.AppcompatAlertBuilderKt.getAppcompat(), new WarningDialogInit(playRef, autoPlayRef, cancelRef)).show();
        final Window window3 = ((AlertDialog) dialogRef.element).getWindow();
        WindowManager.LayoutParams attributes;
        if (window3 != null) {
            attributes = window3.getAttributes();
        } else {
            attributes = null;
        }
        if (attributes != null) {
            // The width of the window's attributes is set to match_parent.
            attributes.width = CustomLayoutPropertiesKt.getMatchParent();
        }

        Window window = ((AlertDialog) dialogRef.element).getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(2131230871);
        }
        Window window2 = ((AlertDialog) dialogRef.element).getWindow();
        if (window2 != null) {
            // 80 is Gravity.BOTTOM, which pins the dialog to the bottom edge.
            window2.setGravity(80);
        }
        TextView playView = (TextView) playRef.element;
        if (playView != null) {
            playView.setOnClickListener(view -> onPlayOptionClick(this, position, dialogRef, view));
        }
        TextView autoPlayView = (TextView) autoPlayRef.element;
        if (autoPlayView != null) {
            autoPlayView.setOnClickListener(view -> onAutoPlayOptionClick(this, position, dialogRef, view));
        }
        ImageView cancelView = (ImageView) cancelRef.element;
        if (cancelView != null) {
            cancelView.setOnClickListener(view -> onCancelClick(dialogRef, view));
        }
    }

    @Override
    public void onBuffering(int percent) {
    }

    /**
     * Refreshes the rows so the active row leaves the preparing state that bindSentence shows.
     */
    @Override
    public void onPrepared() {
        notifyDataSetChanged();
    }

    /**
     * loopMode 2 is checked first, so it wins over any playMode. For example, loopMode 1 with
     * playMode 1 restarts from sentence 0, while loopMode 1 with playMode 0 moves nothing and only
     * refreshes the rows. The refresh at the end runs on every path.
     */
    @Override
    public void onComplete() {
        int mode = loopMode;
        if (mode == 2) {
            playSentenceAt(currentPosition);
        } else {
            int currentPlayMode = playMode;
            if (currentPlayMode == 1) {
                currentPosition = 0;
                playSentenceAt(0);
            } else if (currentPlayMode == 2) {
                Log.e("Notification", "oncomplete");
                CourseActivity.OnCourseChangeListener onCourseChangeListener = courseListener;
                if (onCourseChangeListener != null) {
                    onCourseChangeListener.onNext(true, false);
                }
            } else if (currentPlayMode == 0 && mode == 0) {
                currentPosition = 0;
                OnSentenceScrollListener onSentenceScrollListener = progressListener;
                if (onSentenceScrollListener != null) {
                    onSentenceScrollListener.onPositionChanged(0);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * position is the playback position in milliseconds, compared with sentence times in seconds
     * multiplied by 1000. Nothing happens unless currentPosition indexes an entry with a start
     * time and playback has passed that start.
     */
    @Override
    public void onProgress(int position, long duration) {
        int index = currentPosition;
        if (index >= 0 && index < sentences.size() && sentences.get(currentPosition).getAudioStartTime() != null) {
            float progress = position;
            Float startTime = sentences.get(currentPosition).getAudioStartTime();
            Intrinsics.checkNotNull(startTime);
            float startValue = startTime;
            float msPerSecond = 1000;
            if (progress > startValue * msPerSecond) {
                // The current sentence is over when the next one is about to begin or its own end time has passed
                boolean sentenceEnded = false;
                // A sentence also ends 0.6 s before the next one starts. For example, with the
                // next start at 5.0 s, any progress above 4400 ms ends the current sentence.
                if (sentences.get(currentPosition + 1).getAudioStartTime() != null) {
                    Float nextStartTime = sentences.get(currentPosition + 1).getAudioStartTime();
                    Intrinsics.checkNotNull(nextStartTime);
                    if (progress > (nextStartTime - 0.6F) * msPerSecond) {
                        sentenceEnded = true;
                    }
                }
                // The end time counts only for sentences whose type is not 0, and only if the
                // lead-in test above has not already ended the sentence.
                if (!sentenceEnded && sentences.get(currentPosition).getSentenceType() != 0
                        && sentences.get(currentPosition).getAudioEndTime() != null) {
                    Float endTime = sentences.get(currentPosition).getAudioEndTime();
                    Intrinsics.checkNotNull(endTime);
                    if (progress > endTime * msPerSecond) {
                        sentenceEnded = true;
                    }
                }
                if (sentenceEnded) {
                    // On a sentence end, loopMode 2 restarts the same sentence. loopMode 1 pauses
                    // and seeks back to that sentence's start, so the next resume repeats it. Any
                    // other mode advances to the next sentence; after the last one (the footer
                    // follows it) the audio runs on.
                    int mode = loopMode;
                    if (mode == 2) {
                        playSentenceAt(currentPosition);
                    } else if (mode == 1) {
                        AudioPlayer.Companion playerHolder = AudioPlayer.Companion;
                        playerHolder.getInstance().pause();
                        AudioPlayer player = playerHolder.getInstance();
                        Float currentStart = sentences.get(currentPosition).getAudioStartTime();
                        Intrinsics.checkNotNull(currentStart);
                        player.seekTo((int) (currentStart * msPerSecond));
                        notifyDataSetChanged();
                    } else if (currentPosition + 1 < sentences.size() - 1) {
                        int nextIndex = ++currentPosition;
                        Float nextStart = sentences.get(nextIndex).getAudioStartTime();
                        Intrinsics.checkNotNull(nextStart);
                        if (progress < (nextStart - 0.6F) * msPerSecond) {
                            playSentenceAt(currentPosition);
                        }
                        notifyDataSetChanged();
                        OnSentenceScrollListener onSentenceScrollListener = progressListener;
                        if (onSentenceScrollListener != null) {
                            onSentenceScrollListener.onPositionChanged(currentPosition);
                        }
                    }
                    // Returning here stops a sentence end from also triggering the lastStart
                    // cutoff in the same callback.
                    return;
                }
                // lastStart, the start of the last entry in seconds, is a cutoff used only when positive.
                // Past lastStart * 1000 ms, loopMode 1 pauses, loopMode 2 replays the current
                // sentence, and playMode 1 restarts from the first sentence. Otherwise playback
                // continues.
                Float stopTime = lastStart;
                if (stopTime != null && stopTime > 0.0F && progress > stopTime * msPerSecond) {
                    int mode = loopMode;
                    if (mode == 1) {
                        AudioPlayer.Companion.getInstance().pause();
                    } else if (mode == 2) {
                        playSentenceAt(currentPosition);
                    } else if (playMode == 1) {
                        currentPosition = 0;
                        playSentenceAt(0);
                    }
                }
            }
        }
    }

    /**
     * Unlike the plain setters, this refreshes every row, so the new size shows at once.
     */
    public final void setTextSizeLevel(int level) {
        this.textSizeLevel = level;
        notifyDataSetChanged();
    }

    /**
     * Refreshes every row, though bindSentence and bindFooter do not read playMode.
     */
    public final void setPlayMode(int mode) {
        this.playMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Refreshes every row so visibility, bold and sizes follow the new mode.
     */
    public final void setContentMode(int mode) {
        this.contentMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The casts hold because onCreateViewHolder builds the matching holder class for the same type
     * value. Any other type value binds nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                this.bindSentence((ViewHolder) holder, position);
                break;
            case 1:
                bindFooter((FooterViewHolder) holder, position);
                break;
        }
    }

    /**
     * Colors only: the left button takes the first color while progressIndex is 0 or less, and the
     * right one takes it once progressIndex reaches totalCount - 1. For example, with totalCount
     * 10 and progressIndex 9, the left button gets the second color and the right the first. Click
     * listeners stay attached in both cases.
     */
    private void bindFooter(FooterViewHolder holder, int position) {
        if (progressIndex <= 0) {
            TextView leftButton = holder.getLeftButton();
            if (leftButton != null) {
                Sdk27PropertiesKt.setTextColor(leftButton, App.Companion.getInstance().getResources().getColor(2131099698));
            }
        } else {
            TextView leftButton = holder.getLeftButton();
            if (leftButton != null) {
                Sdk27PropertiesKt.setTextColor(leftButton, App.Companion.getInstance().getResources().getColor(2131099759));
            }
        }
        TextView rightButton = holder.getRightButton();
        if (rightButton == null) {
            return;
        }
        if (progressIndex >= totalCount - 1) {
            Sdk27PropertiesKt.setTextColor(rightButton, App.Companion.getInstance().getResources().getColor(2131099698));
        } else {
            Sdk27PropertiesKt.setTextColor(rightButton, App.Companion.getInstance().getResources().getColor(2131099759));
        }
    }

    /**
     * Type 1 builds a footer; any other value builds a sentence row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? createFooterViewHolder(parent) : createSentenceViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for footer entries and 0 for all others, matching onCreateViewHolder and
        // onBindViewHolder.
        return sentences.get(position).isFooter() ? 1 : 0;
    }

    public final CourseBean getCourse() {
        return course;
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public final ArrayList<SentenceBean> getSentences() {
        return sentences;
    }

    public final Float getLastStart() {
        return lastStart;
    }

    public final OnSentenceScrollListener getProgressListener() {
        return progressListener;
    }

    public final int getLastClickedPosition() {
        return lastClickedPosition;
    }

    /**
     * Uses the same bounds as playSentenceAt. For example, with currentPosition 0, nothing
     * happens.
     */
    public final void playPrevious() {
        if (currentPosition - 1 >= 0 && currentPosition - 1 < sentences.size() - 1) {
            playSentenceAt(currentPosition - 1);
        }
    }

    /**
     * For example, with 6 entries and currentPosition 4, the index 5 is not below 5, so nothing
     * plays.
     */
    public final void playNext() {
        if (currentPosition + 1 >= 0 && currentPosition + 1 < sentences.size() - 1) {
            playSentenceAt(currentPosition + 1);
        }
    }

    /**
     * Each player state change refreshes the rows so the active row's icon and colors follow the
     * player.
     */
    @Override
    public void onStart() {
        notifyDataSetChanged();
    }

    /**
     * Player errors change nothing in the list.
     */
    @Override
    public void onError() {
    }

    @Override
    public void onStop() {
        notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        notifyDataSetChanged();
    }

    /**
     * Holds one sentence row's views and the index it was last bound to. The row click handler and
     * the English view's event listener are created once, in the constructor.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private View container;
        private int sentencePosition;
        private TextView chineseView;
        private LongClickTranslateTextView englishView;
        private View.OnClickListener clickListener;
        private ViewHolderTextListener eventListener;

        public ViewHolder(View view, LongClickTranslateTextView englishView, TextView chineseView, SentenceListAdapter adapter, ImageView iconView) {
            super(view);
            this.container = view;
            this.englishView = englishView;
            this.chineseView = chineseView;
            this.iconView = iconView;

            // Both adapter arguments refer to the same instance when the holder is built by
            // createSentenceViewHolder.
            this.clickListener = clickedView -> onItemClick(adapter, this, SentenceListAdapter.this, clickedView);
            this.eventListener = new ViewHolderTextListener(SentenceListAdapter.this, this, adapter);
            View itemContainer = this.container;
            // The row spans the list's width and wraps its content height.
            itemContainer.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

            itemContainer.setOnClickListener(clickListener);

            LongClickTranslateTextView englishview = this.englishView;
            if (englishview != null) {
                // The English view's event listener is set only when that view exists.
                englishview.setOnEventListener(eventListener);
            }
        }

        /**
         * A click on the active row pauses while the player is playing. Otherwise, on a mobile
         * network without prior permission, it opens the options dialog. If the player is prepared
         * on this course and the row is the active one, it toggles between pause and resume
         * without seeking. In every other case it plays from the sentence's start.
         */
        private static void onItemClick(SentenceListAdapter adapter, ViewHolder holder, SentenceListAdapter owner, View view) {
            AudioPlayer.Companion playerHolder = AudioPlayer.Companion;
            if (playerHolder.getInstance().isPlaying() && adapter.getCurrentPosition() == holder.sentencePosition) {
                playerHolder.getInstance().pause();
                adapter.notifyDataSetChanged();
            } else {
                App.Companion app = App.Companion;
                // On a mobile network the user is asked first unless mobile playback was already allowed
                if (!app.getAllowMobileData() && NetworkUtils.INSTANCE.getNetworkType(app.getInstance()) == NetworkUtils.MOBILE) {
                    owner.showOptionsDialog(holder.sentencePosition);
                } else if (owner.getCurrentPosition() == holder.getPosition() && playerHolder.getInstance().getCourse() != null
                        && Intrinsics.areEqual(playerHolder.getInstance().getCourse(), owner.getCourse())
                        && playerHolder.getInstance().isPrepared()) {
                    if (playerHolder.getInstance().isPlaying()) {
                        playerHolder.getInstance().pause();
                    } else {
                        playerHolder.getInstance().resume();
                    }
                    owner.notifyDataSetChanged();
                } else {
                    adapter.playSentenceAt(holder.sentencePosition);
                }
            }
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final int getSentencePosition() {
            return sentencePosition;
        }

        public final LongClickTranslateTextView getEnglishView() {
            return englishView;
        }

        public final TextView getChineseView() {
            return chineseView;
        }

        /**
         * Called on every bind, before the click handler can read it.
         */
        public final void setSentencePosition(int position) {
            this.sentencePosition = position;
        }
    }

    /**
     * Footer row holder; bindFooter recolors its two buttons on each bind.
     */
    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private TextView leftButton;
        private TextView rightButton;

        public FooterViewHolder(View view, TextView leftButton, TextView rightButton) {
            super(view);
            this.container = view;
            this.leftButton = leftButton;
            this.rightButton = rightButton;
            // The footer spans the list's width and wraps its content height.
            view.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        }

        public final TextView getLeftButton() {
            return leftButton;
        }

        public final TextView getRightButton() {
            return rightButton;
        }
    }
}
