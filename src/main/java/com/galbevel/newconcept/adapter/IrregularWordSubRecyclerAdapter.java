/*
 * Displays a list of irregular words, one card per word, with a tappable row for each of the three
 * forms and a line of translation below them. onCreateViewHolder builds each card in code and
 * hands its views to SubViewHolder. A tap on a row's frame calls playAudio, which starts or stops
 * the shared AudioPlayer instance with this adapter registered as its listener. The player's
 * callbacks and playAudio itself redraw every row. On each bind, the row's URL for the selected
 * audio type is compared with the player's current URL to choose the playing, loading or idle
 * look. The adapter-wide fields playingPosition and audioType hold the single current selection.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.galbevel.newconcept.bean.IrregularWordBean;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.CustomViewPropertiesKt;

import com.galbevel.newconcept.GlideApp;

import org.jetbrains.anko.internals.AnkoInternals;

import audio.AudioPlayer;

/**
 * Only one form of one word is selected at a time, because the selection lives in adapter-wide
 * fields. Every change redraws all rows, which is what keeps icons and colours in step.
 */
public final class IrregularWordSubRecyclerAdapter
        extends RecyclerView.Adapter<IrregularWordSubRecyclerAdapter.SubViewHolder>
        implements AudioPlayer.AudioPlayerListener {

    /**
     * Index of the word whose audio was last started, or -1 when nothing is selected. onStop,
     * onComplete and onError reset it to -1. Only playAudio reads it, to turn a repeat tap on the
     * same form into a stop.
     */
    private int playingPosition;

    /**
     * Selected form: 0 prototype, 1 past tense, 2 past participle. It starts at 0, and playAudio
     * stores a new value only after finding a non-empty URL for that type, so it only ever holds
     * 0, 1 or 2.
     */
    private int audioType;

    /**
     * The constructor stores the caller's list reference, so getItemCount and onBindViewHolder
     * read whatever that list holds when they run.
     */
    private ArrayList<IrregularWordBean> beans;

    /**
     * Builds one card in code with Anko factories: a vertical root holding three FrameLayout rows
     * with 1px dividers between them, then a translation text. Each row pairs a column of label,
     * word and phonetic with a 24dip icon. Every child is created from a context taken from its
     * parent and added to that parent before its layout params are set. The views the binder needs
     * go straight into the holder, so binding never searches the view tree.
     */
    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        $$Anko$Factories$CustomViews layoutFactories = $$Anko$Factories$CustomViews.INSTANCE;
        Function1<Context, _LinearLayout> verticalLayoutFactory = layoutFactories.getVERTICAL_LAYOUT_FACTORY();
        AnkoInternals internals = AnkoInternals.INSTANCE;
        // Root of the card; its 10dip top and bottom padding and its background resource apply to
        // the whole item.
        View view = verticalLayoutFactory.invoke(internals.wrapContextIfNeeded(context, 0));
        _LinearLayout line = (_LinearLayout) view;
        CustomViewPropertiesKt.setTopPadding(line, DimensionsKt.dip(line.getContext(), 10));
        CustomViewPropertiesKt.setBottomPadding(line, DimensionsKt.dip(line.getContext(), 10));
        Sdk27PropertiesKt.setBackgroundResource(line, 2131230847);
        $$Anko$Factories$Sdk27ViewGroup frameFactories = $$Anko$Factories$Sdk27ViewGroup.INSTANCE;

        // prototype row
        View audioFrameView = (View) frameFactories.getFRAME_LAYOUT()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        // First row frame, holding the text column and the speaker icon. The holder receives it as
        // audioContainer, so a tap anywhere in the row, not just on the icon, plays audio type 0.
        _FrameLayout audioFrame = (_FrameLayout) audioFrameView;
        CustomViewPropertiesKt.setLeftPadding(audioFrame, DimensionsKt.dip(audioFrame.getContext(), 10));
        CustomViewPropertiesKt.setRightPadding(audioFrame, DimensionsKt.dip(audioFrame.getContext(), 10));
        // Column of three text views in fixed order: a fixed 11sp label, the word at 17sp, then
        // the phonetic at 11sp. onBindViewHolder fills only the last two.
        View prototypeColumnView = (View) layoutFactories.getVERTICAL_LAYOUT_FACTORY()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(audioFrame), 0));
        _LinearLayout prototypeColumn = (_LinearLayout) prototypeColumnView;
        $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
        TextView prototypeLabel = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(prototypeColumn), 0));
        prototypeLabel.setText("原型:");
        prototypeLabel.setTextSize(11.0F);
        Sdk27PropertiesKt.setTextColor(prototypeLabel, prototypeLabel.getResources().getColor(2131099699));
        internals.addView(prototypeColumn, prototypeLabel);
        TextView prototypeText = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(prototypeColumn), 0));
        prototypeText.setTextSize(17.0F);
        Sdk27PropertiesKt.setTextColor(prototypeText, prototypeText.getResources().getColor(2131099697));
        internals.addView(prototypeColumn, prototypeText);
        TextView prototypePhonetic = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(prototypeColumn), 0));
        prototypePhonetic.setTextSize(11.0F);
        Sdk27PropertiesKt.setTextColor(prototypePhonetic, prototypePhonetic.getResources().getColor(2131099699));
        internals.addView(prototypeColumn, prototypePhonetic);
        internals.addView(audioFrame, prototypeColumnView);
        // FrameLayout stacks its children, so this 40dip right margin keeps a long word from
        // filling the whole row width that the 24dip icon shares.
        FrameLayout.LayoutParams prototypeParams = new FrameLayout.LayoutParams(-2, -2);
        prototypeParams.rightMargin = DimensionsKt.dip(audioFrame.getContext(), 40);
        prototypeColumnView.setLayoutParams(prototypeParams);
        ImageView audioIcon = (ImageView) viewFactories.getIMAGE_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(audioFrame), 0));
        // Each of the three rows starts with this same idle icon resource. onBindViewHolder swaps
        // it for the playing or loading image and back again.
        Sdk27PropertiesKt.setImageResource(audioIcon, 2131231021);
        internals.addView(audioFrame, audioIcon);
        FrameLayout.LayoutParams audioIconParams = new FrameLayout.LayoutParams(-2, -2);
        audioIconParams.gravity = 21;
        audioIconParams.width = DimensionsKt.dip(audioFrame.getContext(), 24);
        audioIconParams.height = DimensionsKt.dip(audioFrame.getContext(), 24);
        audioIcon.setLayoutParams(audioIconParams);
        // LinearLayout lays out children in the order they were added, so the order of these
        // addView calls on the root is the on-screen order: row, divider, row, divider, row,
        // divider, translation.
        internals.addView(line, audioFrameView);
        // Kept as a plain FrameLayout reference for the holder, which attaches the click listener
        // to it.
        FrameLayout audioContainer = (FrameLayout) audioFrameView;
        View divider = (View) viewFactories.getVIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        Sdk27PropertiesKt.setBackgroundColor(divider, divider.getResources().getColor(2131099746));
        internals.addView(line, divider);
        // Divider one pixel high, matching the parent's width less 10dip margins on every side,
        // filled with a colour resource.
        int dividerWidth = CustomLayoutPropertiesKt.getMatchParent();
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, 1);
        dividerParams.topMargin = DimensionsKt.dip(line.getContext(), 10);
        dividerParams.bottomMargin = DimensionsKt.dip(line.getContext(), 10);
        dividerParams.leftMargin = DimensionsKt.dip(line.getContext(), 10);
        dividerParams.rightMargin = DimensionsKt.dip(line.getContext(), 10);
        divider.setLayoutParams(dividerParams);

        // past tense row
        View pastTenseFrameView = (View) frameFactories.getFRAME_LAYOUT()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        // Second row, built the same way as the first. Its frame becomes pastTenseContainer and
        // its icon pastTenseIcon, which both the binder and the click handler treat as audio type
        // 1.
        _FrameLayout pastTenseFrame = (_FrameLayout) pastTenseFrameView;
        CustomViewPropertiesKt.setLeftPadding(pastTenseFrame, DimensionsKt.dip(pastTenseFrame.getContext(), 10));
        CustomViewPropertiesKt.setRightPadding(pastTenseFrame, DimensionsKt.dip(pastTenseFrame.getContext(), 10));
        View pastTenseColumnView = (View) layoutFactories.getVERTICAL_LAYOUT_FACTORY()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseFrame), 0));
        _LinearLayout pastTenseColumn = (_LinearLayout) pastTenseColumnView;
        TextView pastTenseLabel = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseColumn), 0));
        pastTenseLabel.setText("过去式:");
        pastTenseLabel.setTextSize(11.0F);
        Sdk27PropertiesKt.setTextColor(pastTenseLabel, pastTenseLabel.getResources().getColor(2131099699));
        internals.addView(pastTenseColumn, pastTenseLabel);
        TextView pastTenseText = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseColumn), 0));
        pastTenseText.setTextSize(17.0F);
        Sdk27PropertiesKt.setTextColor(pastTenseText, pastTenseText.getResources().getColor(2131099697));
        internals.addView(pastTenseColumn, pastTenseText);
        TextView pastTensePhonetic = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseColumn), 0));
        pastTensePhonetic.setTextSize(11.0F);
        Sdk27PropertiesKt.setTextColor(pastTensePhonetic, pastTensePhonetic.getResources().getColor(2131099699));
        internals.addView(pastTenseColumn, pastTensePhonetic);
        internals.addView(pastTenseFrame, pastTenseColumnView);
        FrameLayout.LayoutParams pastTenseParams = new FrameLayout.LayoutParams(-2, -2);
        pastTenseParams.rightMargin = DimensionsKt.dip(pastTenseFrame.getContext(), 40);
        pastTenseColumnView.setLayoutParams(pastTenseParams);
        ImageView pastTenseIcon = (ImageView) viewFactories.getIMAGE_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseFrame), 0));
        Sdk27PropertiesKt.setImageResource(pastTenseIcon, 2131231021);
        internals.addView(pastTenseFrame, pastTenseIcon);
        FrameLayout.LayoutParams pastTenseIconParams = new FrameLayout.LayoutParams(-2, -2);
        pastTenseIconParams.gravity = 21;
        pastTenseIconParams.width = DimensionsKt.dip(pastTenseFrame.getContext(), 24);
        pastTenseIconParams.height = DimensionsKt.dip(pastTenseFrame.getContext(), 24);
        pastTenseIcon.setLayoutParams(pastTenseIconParams);
        internals.addView(line, pastTenseFrameView);
        FrameLayout pastTenseContainer = (FrameLayout) pastTenseFrameView;
        View pastTenseDivider = (View) viewFactories.getVIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        Sdk27PropertiesKt.setBackgroundColor(pastTenseDivider, pastTenseDivider.getResources().getColor(2131099746));
        internals.addView(line, pastTenseDivider);
        int pastTenseDividerWidth = CustomLayoutPropertiesKt.getMatchParent();
        LinearLayout.LayoutParams pastTenseDividerParams = new LinearLayout.LayoutParams(pastTenseDividerWidth, 1);
        pastTenseDividerParams.topMargin = DimensionsKt.dip(line.getContext(), 10);
        pastTenseDividerParams.bottomMargin = DimensionsKt.dip(line.getContext(), 10);
        pastTenseDividerParams.leftMargin = DimensionsKt.dip(line.getContext(), 10);
        pastTenseDividerParams.rightMargin = DimensionsKt.dip(line.getContext(), 10);
        pastTenseDivider.setLayoutParams(pastTenseDividerParams);

        // past participle row
        View pastParticipleFrameView = (View) frameFactories.getFRAME_LAYOUT()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        // Third row, same structure again. Its frame, word, phonetic and icon correspond to audio
        // type 2 in the binder and the click handler.
        _FrameLayout pastParticipleFrame = (_FrameLayout) pastParticipleFrameView;
        CustomViewPropertiesKt.setLeftPadding(pastParticipleFrame, DimensionsKt.dip(pastParticipleFrame.getContext(), 10));
        CustomViewPropertiesKt.setRightPadding(pastParticipleFrame, DimensionsKt.dip(pastParticipleFrame.getContext(), 10));
        View pastParticipleColumnView = (View) layoutFactories.getVERTICAL_LAYOUT_FACTORY()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleFrame), 0));
        _LinearLayout pastParticipleColumn = (_LinearLayout) pastParticipleColumnView;
        TextView pastParticipleLabel = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleColumn), 0));
        pastParticipleLabel.setText("过去分词:");
        pastParticipleLabel.setTextSize(11.0F);
        Sdk27PropertiesKt.setTextColor(pastParticipleLabel, pastParticipleLabel.getResources().getColor(2131099699));
        internals.addView(pastParticipleColumn, pastParticipleLabel);
        TextView pastParticipleText = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleColumn), 0));
        pastParticipleText.setTextSize(17.0F);
        Sdk27PropertiesKt.setTextColor(pastParticipleText, pastParticipleText.getResources().getColor(2131099697));
        internals.addView(pastParticipleColumn, pastParticipleText);
        TextView pastParticiplePhonetic = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleColumn), 0));
        pastParticiplePhonetic.setTextSize(11.0F);
        Sdk27PropertiesKt.setTextColor(pastParticiplePhonetic,
                pastParticiplePhonetic.getResources().getColor(2131099699));
        internals.addView(pastParticipleColumn, pastParticiplePhonetic);
        internals.addView(pastParticipleFrame, pastParticipleColumnView);
        FrameLayout.LayoutParams pastParticipleParams = new FrameLayout.LayoutParams(-2, -2);
        pastParticipleParams.rightMargin = DimensionsKt.dip(pastParticipleFrame.getContext(), 40);
        pastParticipleColumnView.setLayoutParams(pastParticipleParams);
        ImageView pastParticipleIcon = (ImageView) viewFactories.getIMAGE_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleFrame), 0));
        Sdk27PropertiesKt.setImageResource(pastParticipleIcon, 2131231021);
        internals.addView(pastParticipleFrame, pastParticipleIcon);
        FrameLayout.LayoutParams pastParticipleIconParams = new FrameLayout.LayoutParams(-2, -2);
        pastParticipleIconParams.gravity = 21;
        pastParticipleIconParams.width = DimensionsKt.dip(pastParticipleFrame.getContext(), 24);
        pastParticipleIconParams.height = DimensionsKt.dip(pastParticipleFrame.getContext(), 24);
        pastParticipleIcon.setLayoutParams(pastParticipleIconParams);
        internals.addView(line, pastParticipleFrameView);
        FrameLayout pastParticipleContainer = (FrameLayout) pastParticipleFrameView;
        // Unlike the two dividers above, this one sets only top and bottom margins, so it spans
        // the full width of the card above the translation.
        View translationDivider = (View) viewFactories.getVIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        Sdk27PropertiesKt.setBackgroundColor(translationDivider,
                translationDivider.getResources().getColor(2131099746));
        internals.addView(line, translationDivider);
        int translationDividerWidth = CustomLayoutPropertiesKt.getMatchParent();
        LinearLayout.LayoutParams translationDividerParams =
                new LinearLayout.LayoutParams(translationDividerWidth, 1);
        translationDividerParams.topMargin = DimensionsKt.dip(line.getContext(), 10);
        translationDividerParams.bottomMargin = DimensionsKt.dip(line.getContext(), 10);
        translationDivider.setLayoutParams(translationDividerParams);

        // translation
        TextView translationView = (TextView) viewFactories.getTEXT_VIEW()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        // The translation sits directly in the root at 13sp. Its 10dip side padding matches the
        // padding of the row frames so the text lines up with them.
        CustomViewPropertiesKt.setLeftPadding(translationView, DimensionsKt.dip(translationView.getContext(), 10));
        CustomViewPropertiesKt.setRightPadding(translationView, DimensionsKt.dip(translationView.getContext(), 10));
        translationView.setTextSize(13.0F);
        Sdk27PropertiesKt.setTextColor(translationView, translationView.getResources().getColor(2131099697));
        internals.addView(line, translationView);
        internals.addView(context, view);
        // Argument order must match the SubViewHolder constructor: root, then word and phonetic
        // for each of the three forms, translation, the three icons, and finally the three frames
        // that receive the click listeners.
        return new SubViewHolder(view, prototypeText, prototypePhonetic, pastTenseText, pastTensePhonetic,
                pastParticipleText, pastParticiplePhonetic, translationView, audioIcon, pastTenseIcon,
                pastParticipleIcon, audioContainer, pastTenseContainer, pastParticipleContainer);
    }

    /**
     * Buffering progress is not shown; the loading look depends on isPreparing, which
     * onBindViewHolder queries itself.
     */
    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onResume() {
    }

    /**
     * A failed load clears the selection and redraws every row, so the binder re-reads the
     * player's state for each one.
     */
    @Override
    public void onError() {
        this.playingPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Clearing playingPosition when playback ends means the next tap on that same form starts it
     * again instead of taking playAudio's stop branch.
     */
    @Override
    public void onComplete() {
        this.playingPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
    }

    /**
     * playingPosition starts at -1 because 0 is a valid row index. With 0, a first tap on row 0's
     * prototype would match the default audioType 0 and stop the player instead of playing.
     */
    public IrregularWordSubRecyclerAdapter(ArrayList<IrregularWordBean> datas) {
        this.beans = datas;
        this.playingPosition = -1;
    }

    /**
     * Fills the texts, records the position for the click handlers, then sets icons and text
     * colours from the shared player. The form picked by audioType is drawn as playing or loading
     * when this row's URL for it equals the player's current URL; otherwise all three forms are
     * drawn idle. Each branch also resets the other forms, because a recycled holder may still
     * show another row's state.
     */
    @Override
    public void onBindViewHolder(SubViewHolder holder, int position) {
        IrregularWordBean bean = this.beans.get(position);
        TextView prototypeView = holder.getPrototypeView();
        if (prototypeView != null) {
            prototypeView.setText(bean.getPrototype());
        }
        TextView phoneticView = holder.getPhoneticView();
        if (phoneticView != null) {
            // Phonetics are wrapped in brackets: "abc" shows as [abc]. By Java string
            // concatenation, a null phonetic shows as [null].
            phoneticView.setText("[" + bean.getPh() + "]");
        }
        TextView pastTenseView = holder.getPastTenseView();
        if (pastTenseView != null) {
            pastTenseView.setText(bean.getPast_tense());
        }
        TextView pastTensePhonetic = holder.getPastTensePhonetic();
        if (pastTensePhonetic != null) {
            pastTensePhonetic.setText("[" + bean.getPastTensePh() + "]");
        }
        TextView pastParticipleView = holder.getPastParticipleView();
        if (pastParticipleView != null) {
            pastParticipleView.setText(bean.getPast_participle());
        }
        TextView pastParticiplePhonetic = holder.getPastParticiplePhonetic();
        if (pastParticiplePhonetic != null) {
            pastParticiplePhonetic.setText("[" + bean.getPastParticiplePh() + "]");
        }
        TextView translationView = holder.getTranslationView();
        if (translationView != null) {
            translationView.setText(bean.getCn_translate());
        }
        // Must run on every bind, because the frame listeners read this value at tap time; a
        // recycled holder then plays the row it currently shows.
        holder.setPosition(position);

        // Stays the empty string when the bean has no URL for the selected type, so the equals
        // calls below are never made on null.
        String audioUrl = "";
        String typeUrl;
        // Only the URL for the adapter-wide audioType is compared. For example, with audioType 1
        // only past-tense URLs are checked, so no row is marked through its prototype audio while
        // a past tense plays.
        switch (this.audioType) {
            case 0:
                typeUrl = bean.getAudioUrl();
                break;
            case 1:
                typeUrl = bean.getPastTenseAudioUrl();
                break;
            case 2:
                typeUrl = bean.getPastParticipleAudioUrl();
                break;
            default:
                typeUrl = "";
        }
        if (!TextUtils.isEmpty(typeUrl)) {
            audioUrl = typeUrl;
        }

        // a loading rotation started by an earlier bind stops; the branch below starts it again while loading
        for (ImageView icon : new ImageView[]{holder.getAudioIcon(), holder.getPastTenseIcon(), holder.getPastParticipleIcon()}) {
            if (icon != null) {
                icon.clearAnimation();
            }
        }
        AudioPlayer.Companion playerHolder = AudioPlayer.Companion;
        // the text view that is still left to be greyed out after the branch below
        TextView lastTextView;
        // Every path through this block either returns or leaves lastTextView holding the one text
        // view still to be greyed, which the statement after the block does. A null view returns
        // early and skips that. Playing is tested before preparing, so if the player reports both,
        // the playing look wins.
        highlight:
        {
            // Playing look: the selected form's icon receives an image loaded through Glide with
            // the application context, and its word turns #1CB0F6. The other two forms get the
            // idle icon and #4c4c4c.
            if (playerHolder.getInstance().isPlaying() && audioUrl.equals(playerHolder.getInstance().currentUrl())) {
                switch (this.audioType) {
                    case 0: {
                        RequestBuilder playingIcon = GlideApp.with(App.Companion.getInstance().getApplicationContext())
                                .load(2131231095);
                        ImageView audioIcon = holder.getAudioIcon();
                        playingIcon.into(audioIcon);
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastTenseIcon, 2131231021);
                        }
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPrototypeView();
                        if (activeText != null) {
                            Sdk27PropertiesKt.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            Sdk27PropertiesKt.setTextColor(otherText, Color.parseColor("#4c4c4c"));
                        }
                        lastTextView = holder.getPastParticipleView();
                        if (lastTextView == null) {
                            return;
                        }
                        // Worked case, audioType 0 and this row's prototype URL playing: the
                        // prototype gets the Glide image and #1CB0F6, past tense is greyed here,
                        // and past participle is greyed after the block.
                        break highlight;
                    }
                    case 1: {
                        ImageView audioIcon = holder.getAudioIcon();
                        if (audioIcon != null) {
                            Sdk27PropertiesKt.setImageResource(audioIcon, 2131231021);
                        }
                        RequestBuilder playingIcon = GlideApp.with(App.Companion.getInstance().getApplicationContext())
                                .load(2131231095);
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        playingIcon.into(pastTenseIcon);
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPastTenseView();
                        if (activeText != null) {
                            Sdk27PropertiesKt.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPrototypeView();
                        if (otherText != null) {
                            Sdk27PropertiesKt.setTextColor(otherText, Color.parseColor("#4c4c4c"));
                        }
                        lastTextView = holder.getPastParticipleView();
                        if (lastTextView == null) {
                            return;
                        }
                        break highlight;
                    }
                    case 2: {
                        ImageView audioIcon = holder.getAudioIcon();
                        if (audioIcon != null) {
                            Sdk27PropertiesKt.setImageResource(audioIcon, 2131231021);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastTenseIcon, 2131231021);
                        }
                        RequestBuilder playingIcon = GlideApp.with(App.Companion.getInstance().getApplicationContext())
                                .load(2131231095);
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        playingIcon.into(pastParticipleIcon);
                        TextView activeText = holder.getPastParticipleView();
                        if (activeText != null) {
                            Sdk27PropertiesKt.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            Sdk27PropertiesKt.setTextColor(otherText, Color.parseColor("#4c4c4c"));
                        }
                        lastTextView = holder.getPrototypeView();
                        if (lastTextView == null) {
                            return;
                        }
                        break highlight;
                    }
                    default:
                        return;
                }
            }
            // Loading look: the selected form shows a different icon and runs an animation with a
            // linear interpolator, so it turns at a constant speed. The other two forms return to
            // the idle icon, and text colours follow the same pattern as the playing branch.
            if (playerHolder.getInstance().isPreparing() && audioUrl.equals(playerHolder.getInstance().currentUrl())) {
                switch (this.audioType) {
                    case 0: {
                        ImageView audioIcon = holder.getAudioIcon();
                        if (audioIcon != null) {
                            Sdk27PropertiesKt.setImageResource(audioIcon, 2131231014);
                        }
                        // A fresh Animation is loaded on every such bind, so each animated icon
                        // runs its own instance.
                        Animation animation = AnimationUtils.loadAnimation(
                                App.Companion.getInstance().getApplicationContext(), 2130772030);
                        animation.setInterpolator(new LinearInterpolator());
                        ImageView animatedIcon = holder.getAudioIcon();
                        if (animatedIcon != null) {
                            animatedIcon.startAnimation(animation);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastTenseIcon, 2131231021);
                        }
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPrototypeView();
                        if (activeText != null) {
                            Sdk27PropertiesKt.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            Sdk27PropertiesKt.setTextColor(otherText, Color.parseColor("#4c4c4c"));
                        }
                        lastTextView = holder.getPastParticipleView();
                        if (lastTextView == null) {
                            return;
                        }
                        break highlight;
                    }
                    case 1: {
                        ImageView audioIcon = holder.getAudioIcon();
                        if (audioIcon != null) {
                            Sdk27PropertiesKt.setImageResource(audioIcon, 2131231021);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastTenseIcon, 2131231014);
                        }
                        Animation tenseAnimation = AnimationUtils.loadAnimation(
                                App.Companion.getInstance().getApplicationContext(), 2130772030);
                        tenseAnimation.setInterpolator(new LinearInterpolator());
                        ImageView animatedIcon = holder.getPastTenseIcon();
                        if (animatedIcon != null) {
                            animatedIcon.startAnimation(tenseAnimation);
                        }
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPastTenseView();
                        if (activeText != null) {
                            Sdk27PropertiesKt.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPrototypeView();
                        if (otherText != null) {
                            Sdk27PropertiesKt.setTextColor(otherText, Color.parseColor("#4c4c4c"));
                        }
                        lastTextView = holder.getPastParticipleView();
                        if (lastTextView == null) {
                            return;
                        }
                        break highlight;
                    }
                    case 2: {
                        ImageView audioIcon = holder.getAudioIcon();
                        if (audioIcon != null) {
                            Sdk27PropertiesKt.setImageResource(audioIcon, 2131231021);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastTenseIcon, 2131231021);
                        }
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            Sdk27PropertiesKt.setImageResource(pastParticipleIcon, 2131231014);
                        }
                        Animation participleAnimation = AnimationUtils.loadAnimation(
                                App.Companion.getInstance().getApplicationContext(), 2130772030);
                        participleAnimation.setInterpolator(new LinearInterpolator());
                        ImageView animatedIcon = holder.getPastParticipleIcon();
                        if (animatedIcon != null) {
                            animatedIcon.startAnimation(participleAnimation);
                        }
                        TextView activeText = holder.getPastParticipleView();
                        if (activeText != null) {
                            Sdk27PropertiesKt.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            Sdk27PropertiesKt.setTextColor(otherText, Color.parseColor("#4c4c4c"));
                        }
                        lastTextView = holder.getPrototypeView();
                        if (lastTextView == null) {
                            return;
                        }
                        break highlight;
                    }
                    default:
                        return;
                }
            }
            // Idle look for rows whose URL for the selected type is neither playing nor preparing:
            // all three icons get the idle resource, and this path greys two words here and the
            // third after the block.
            ImageView audioIcon = holder.getAudioIcon();
            if (audioIcon != null) {
                Sdk27PropertiesKt.setImageResource(audioIcon, 2131231021);
            }
            ImageView pastTenseIcon = holder.getPastTenseIcon();
            if (pastTenseIcon != null) {
                Sdk27PropertiesKt.setImageResource(pastTenseIcon, 2131231021);
            }
            ImageView pastParticipleIcon = holder.getPastParticipleIcon();
            if (pastParticipleIcon != null) {
                Sdk27PropertiesKt.setImageResource(pastParticipleIcon, 2131231021);
            }
            TextView participleText = holder.getPastParticipleView();
            if (participleText != null) {
                Sdk27PropertiesKt.setTextColor(participleText, Color.parseColor("#4c4c4c"));
            }
            TextView tenseText = holder.getPastTenseView();
            if (tenseText != null) {
                Sdk27PropertiesKt.setTextColor(tenseText, Color.parseColor("#4c4c4c"));
            }
            lastTextView = holder.getPrototypeView();
            if (lastTextView == null) {
                return;
            }
        }
        // Shared tail of every branch: colours the text view each branch left for last with the
        // same grey as the others.
        Sdk27PropertiesKt.setTextColor(lastTextView, Color.parseColor("#4c4c4c"));
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size, so the count follows the caller's list as it changes.
        return this.beans.size();
    }

    /**
     * Playback starting keeps the selection that playAudio set and redraws, so the binder can show
     * the player's new state.
     */
    @Override
    public void onStart() {
        this.notifyDataSetChanged();
    }

    /**
     * Clears the selection and redraws, the same as onComplete and onError.
     */
    @Override
    public void onStop() {
        this.playingPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int progress, long duration) {
    }

    /**
     * Toggle for one form of one word, called by the holder's frame listeners with type 0, 1 or 2.
     * A repeat tap on the same position and type clears the selection and stops the shared player.
     * Any other tap looks up that form's URL and, if it is non-empty, stores the position and type
     * and plays it with this adapter as listener. An empty URL returns before the redraw, leaving
     * state and display unchanged.
     */
    public final void playAudio(int position, int audioType) {
        // Example: tapping row 3's past tense twice. The first call stores 3 and 1 and plays; the
        // second sees 3 == 3 and 1 == 1 and stops.
        if (position == this.playingPosition && audioType == this.audioType) {
            this.playingPosition = -1;
            AudioPlayer.Companion.getInstance().stop();
        } else {
            // Stays null for a type outside 0 to 2, and TextUtils.isEmpty treats null as empty, so
            // such a call returns without changing anything.
            String audioUrl = null;
            switch (audioType) {
                case 0:
                    audioUrl = this.beans.get(position).getAudioUrl();
                    break;
                case 1:
                    audioUrl = this.beans.get(position).getPastTenseAudioUrl();
                    break;
                case 2:
                    audioUrl = this.beans.get(position).getPastParticipleAudioUrl();
                    break;
            }

            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            // Both fields are written only after the URL check, so a form without audio never
            // becomes the selection.
            this.playingPosition = position;
            this.audioType = audioType;
            AudioPlayer player = AudioPlayer.Companion.getInstance();
            player.play(audioUrl, this);
        }

        // Both paths redraw every row, because a change of selection can alter icons in two
        // different rows at once.
        this.notifyDataSetChanged();
    }

    /**
     * Holds direct references to the views built in onCreateViewHolder, plus the position last
     * bound. Its three frame listeners turn taps into playAudio calls on the enclosing adapter
     * with types 0, 1 and 2.
     */
    public final class SubViewHolder extends RecyclerView.ViewHolder {
        private final TextView prototypeView;
        private final TextView phoneticView;
        private final TextView pastTenseView;
        private final TextView pastTensePhoneticView;
        private final TextView pastParticipleView;
        private final TextView pastParticiplePhoneticView;
        private final TextView translationView;
        private final ImageView audioIcon;
        private final ImageView pastTenseIcon;
        private final ImageView pastParticipleIcon;
        private final FrameLayout audioContainer;
        private final FrameLayout pastTenseContainer;
        private final FrameLayout pastParticipleContainer;
        /**
         * Row index from the last onBindViewHolder, -1 until the first bind. The click handlers
         * read it at the moment of the tap.
         */
        private int position;

        public SubViewHolder(View view, TextView prototypeView, TextView phoneticView, TextView pastTenseView,
                TextView pastTensePhoneticView, TextView pastParticipleView, TextView pastParticiplePhoneticView,
                TextView translationView, ImageView audioIcon, ImageView pastTenseIcon,
                ImageView pastParticipleIcon, FrameLayout audioContainer, FrameLayout pastTenseContainer,
                FrameLayout pastParticipleContainer) {
            super(view);
            this.prototypeView = prototypeView;
            this.phoneticView = phoneticView;
            this.pastTenseView = pastTenseView;
            this.pastTensePhoneticView = pastTensePhoneticView;
            this.pastParticipleView = pastParticipleView;
            this.pastParticiplePhoneticView = pastParticiplePhoneticView;
            this.translationView = translationView;
            this.audioIcon = audioIcon;
            this.pastTenseIcon = pastTenseIcon;
            this.pastParticipleIcon = pastParticipleIcon;
            this.audioContainer = audioContainer;
            this.pastTenseContainer = pastTenseContainer;
            this.pastParticipleContainer = pastParticipleContainer;
            this.position = -1;
            // Sets RecyclerView params on the root, so each item fills the list's width and wraps
            // its height.
            view.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
            // Listeners are attached once per holder, not on each bind. They capture the holder
            // and read its position only when tapped, which is why onBindViewHolder must call
            // setPosition every time.
            if (audioContainer != null) {
                SubViewHolder holder = this;
                audioContainer.setOnClickListener(
                        clicked -> onAudioClick(IrregularWordSubRecyclerAdapter.this, holder, clicked));
            }
            if (pastTenseContainer != null) {
                SubViewHolder holder = this;
                pastTenseContainer.setOnClickListener(
                        clicked -> onPastTenseClick(IrregularWordSubRecyclerAdapter.this, holder, clicked));
            }
            if (pastParticipleContainer != null) {
                SubViewHolder holder = this;
                pastParticipleContainer.setOnClickListener(
                        clicked -> onPastParticipleClick(IrregularWordSubRecyclerAdapter.this, holder, clicked));
            }
        }

        /**
         * Handler for the first row's frame: requests audio type 0 for the holder's current row.
         */
        private static void onAudioClick(IrregularWordSubRecyclerAdapter adapter, SubViewHolder holder, View view) {
            adapter.playAudio(holder.position, 0);
        }

        private static void onPastTenseClick(IrregularWordSubRecyclerAdapter adapter, SubViewHolder holder,
                View view) {
            // Audio type 1 for the row the holder currently shows.
            adapter.playAudio(holder.position, 1);
        }

        private static void onPastParticipleClick(IrregularWordSubRecyclerAdapter adapter, SubViewHolder holder,
                View view) {
            // Audio type 2 for the row the holder currently shows.
            adapter.playAudio(holder.position, 2);
        }

        public final ImageView getAudioIcon() {
            return this.audioIcon;
        }

        public final ImageView getPastTenseIcon() {
            return this.pastTenseIcon;
        }

        public final TextView getPastParticiplePhonetic() {
            return this.pastParticiplePhoneticView;
        }

        public final TextView getPastParticipleView() {
            return this.pastParticipleView;
        }

        public final ImageView getPastParticipleIcon() {
            return this.pastParticipleIcon;
        }

        public final TextView getPastTensePhonetic() {
            return this.pastTensePhoneticView;
        }

        public final TextView getPastTenseView() {
            return this.pastTenseView;
        }

        public final TextView getTranslationView() {
            return this.translationView;
        }

        public final TextView getPhoneticView() {
            return this.phoneticView;
        }

        public final TextView getPrototypeView() {
            return this.prototypeView;
        }

        /**
         * Called from onBindViewHolder on every bind; the three click handlers depend on this
         * value being current.
         */
        public final void setPosition(int position) {
            this.position = position;
        }
    }

}
