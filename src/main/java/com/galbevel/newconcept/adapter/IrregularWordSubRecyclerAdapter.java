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

import functions.ContextFunction;

import java.util.ArrayList;

import ui.AnkoViewContextFactory;
import ui.DimensionHelper;
import ui.FrameContainer;
import ui.ImageViewUtils;
import ui.LinearContainer;
import ui.SizeHelper;
import ui.ViewFactories;
import ui.ViewFactoryHolder;
import ui.ViewProperties;

import images.GlideApp;

import internals.AnkoInternals;

import audio.AudioPlayer;

public final class IrregularWordSubRecyclerAdapter
        extends RecyclerView.Adapter<IrregularWordSubRecyclerAdapter.SubViewHolder>
        implements AudioPlayer.AudioPlayerListener {

    private int playingPosition;

    private int audioType;

    private ArrayList<IrregularWordBean> beans;

    @Override
    public SubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ViewFactoryHolder layoutFactories = ViewFactoryHolder.INSTANCE;
        ContextFunction<Context, LinearContainer> verticalLayoutFactory = layoutFactories.verticalLayout();
        AnkoInternals internals = AnkoInternals.INSTANCE;
        View view = verticalLayoutFactory.invoke(internals.wrapContextIfNeeded(context, 0));
        LinearContainer line = (LinearContainer) view;
        ViewProperties.setTopPadding(line, DimensionHelper.dip(line.getContext(), 10));
        ViewProperties.setBottomPadding(line, DimensionHelper.dip(line.getContext(), 10));
        ImageViewUtils.setBackgroundResource(line, 2131230847);
        AnkoViewContextFactory frameFactories = AnkoViewContextFactory.INSTANCE;

        // prototype row
        View audioFrameView = (View) frameFactories.frameLayout()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        FrameContainer audioFrame = (FrameContainer) audioFrameView;
        ViewProperties.setLeftPadding(audioFrame, DimensionHelper.dip(audioFrame.getContext(), 10));
        ViewProperties.setRightPadding(audioFrame, DimensionHelper.dip(audioFrame.getContext(), 10));
        View prototypeColumnView = (View) layoutFactories.verticalLayout()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(audioFrame), 0));
        LinearContainer prototypeColumn = (LinearContainer) prototypeColumnView;
        ViewFactories viewFactories = ViewFactories.INSTANCE;
        TextView prototypeLabel = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(prototypeColumn), 0));
        prototypeLabel.setText("原型:");
        prototypeLabel.setTextSize(11.0F);
        ImageViewUtils.setTextColor(prototypeLabel, prototypeLabel.getResources().getColor(2131099699));
        internals.addView(prototypeColumn, prototypeLabel);
        TextView prototypeText = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(prototypeColumn), 0));
        prototypeText.setTextSize(17.0F);
        ImageViewUtils.setTextColor(prototypeText, prototypeText.getResources().getColor(2131099697));
        internals.addView(prototypeColumn, prototypeText);
        TextView prototypePhonetic = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(prototypeColumn), 0));
        prototypePhonetic.setTextSize(11.0F);
        ImageViewUtils.setTextColor(prototypePhonetic, prototypePhonetic.getResources().getColor(2131099699));
        internals.addView(prototypeColumn, prototypePhonetic);
        internals.addView(audioFrame, prototypeColumnView);
        FrameLayout.LayoutParams prototypeParams = new FrameLayout.LayoutParams(-2, -2);
        prototypeParams.rightMargin = DimensionHelper.dip(audioFrame.getContext(), 40);
        ((LinearLayout) prototypeColumnView).setLayoutParams(prototypeParams);
        ImageView audioIcon = (ImageView) viewFactories.imageView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(audioFrame), 0));
        ImageViewUtils.setImageResource(audioIcon, 2131231021);
        internals.addView(audioFrame, audioIcon);
        FrameLayout.LayoutParams audioIconParams = new FrameLayout.LayoutParams(-2, -2);
        audioIconParams.gravity = 21;
        audioIconParams.width = DimensionHelper.dip(audioFrame.getContext(), 24);
        audioIconParams.height = DimensionHelper.dip(audioFrame.getContext(), 24);
        audioIcon.setLayoutParams(audioIconParams);
        internals.addView(line, audioFrameView);
        FrameLayout audioContainer = (FrameLayout) audioFrameView;
        View divider = (View) viewFactories.view()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        ImageViewUtils.setBackgroundColor(divider, divider.getResources().getColor(2131099746));
        internals.addView(line, divider);
        int dividerWidth = SizeHelper.matchParent();
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, 1);
        dividerParams.topMargin = DimensionHelper.dip(line.getContext(), 10);
        dividerParams.bottomMargin = DimensionHelper.dip(line.getContext(), 10);
        dividerParams.leftMargin = DimensionHelper.dip(line.getContext(), 10);
        dividerParams.rightMargin = DimensionHelper.dip(line.getContext(), 10);
        divider.setLayoutParams(dividerParams);

        // past tense row
        View pastTenseFrameView = (View) frameFactories.frameLayout()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        FrameContainer pastTenseFrame = (FrameContainer) pastTenseFrameView;
        ViewProperties.setLeftPadding(pastTenseFrame, DimensionHelper.dip(pastTenseFrame.getContext(), 10));
        ViewProperties.setRightPadding(pastTenseFrame, DimensionHelper.dip(pastTenseFrame.getContext(), 10));
        View pastTenseColumnView = (View) layoutFactories.verticalLayout()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseFrame), 0));
        LinearContainer pastTenseColumn = (LinearContainer) pastTenseColumnView;
        TextView pastTenseLabel = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseColumn), 0));
        pastTenseLabel.setText("过去式:");
        pastTenseLabel.setTextSize(11.0F);
        ImageViewUtils.setTextColor(pastTenseLabel, pastTenseLabel.getResources().getColor(2131099699));
        internals.addView(pastTenseColumn, pastTenseLabel);
        TextView pastTenseText = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseColumn), 0));
        pastTenseText.setTextSize(17.0F);
        ImageViewUtils.setTextColor(pastTenseText, pastTenseText.getResources().getColor(2131099697));
        internals.addView(pastTenseColumn, pastTenseText);
        TextView pastTensePhonetic = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseColumn), 0));
        pastTensePhonetic.setTextSize(11.0F);
        ImageViewUtils.setTextColor(pastTensePhonetic, pastTensePhonetic.getResources().getColor(2131099699));
        internals.addView(pastTenseColumn, pastTensePhonetic);
        internals.addView(pastTenseFrame, pastTenseColumnView);
        FrameLayout.LayoutParams pastTenseParams = new FrameLayout.LayoutParams(-2, -2);
        pastTenseParams.rightMargin = DimensionHelper.dip(pastTenseFrame.getContext(), 40);
        ((LinearLayout) pastTenseColumnView).setLayoutParams(pastTenseParams);
        ImageView pastTenseIcon = (ImageView) viewFactories.imageView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastTenseFrame), 0));
        ImageViewUtils.setImageResource(pastTenseIcon, 2131231021);
        internals.addView(pastTenseFrame, pastTenseIcon);
        FrameLayout.LayoutParams pastTenseIconParams = new FrameLayout.LayoutParams(-2, -2);
        pastTenseIconParams.gravity = 21;
        pastTenseIconParams.width = DimensionHelper.dip(pastTenseFrame.getContext(), 24);
        pastTenseIconParams.height = DimensionHelper.dip(pastTenseFrame.getContext(), 24);
        pastTenseIcon.setLayoutParams(pastTenseIconParams);
        internals.addView(line, pastTenseFrameView);
        FrameLayout pastTenseContainer = (FrameLayout) pastTenseFrameView;
        View pastTenseDivider = (View) viewFactories.view()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        ImageViewUtils.setBackgroundColor(pastTenseDivider, pastTenseDivider.getResources().getColor(2131099746));
        internals.addView(line, pastTenseDivider);
        int pastTenseDividerWidth = SizeHelper.matchParent();
        LinearLayout.LayoutParams pastTenseDividerParams = new LinearLayout.LayoutParams(pastTenseDividerWidth, 1);
        pastTenseDividerParams.topMargin = DimensionHelper.dip(line.getContext(), 10);
        pastTenseDividerParams.bottomMargin = DimensionHelper.dip(line.getContext(), 10);
        pastTenseDividerParams.leftMargin = DimensionHelper.dip(line.getContext(), 10);
        pastTenseDividerParams.rightMargin = DimensionHelper.dip(line.getContext(), 10);
        pastTenseDivider.setLayoutParams(pastTenseDividerParams);

        // past participle row
        View pastParticipleFrameView = (View) frameFactories.frameLayout()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        FrameContainer pastParticipleFrame = (FrameContainer) pastParticipleFrameView;
        ViewProperties.setLeftPadding(pastParticipleFrame, DimensionHelper.dip(pastParticipleFrame.getContext(), 10));
        ViewProperties.setRightPadding(pastParticipleFrame, DimensionHelper.dip(pastParticipleFrame.getContext(), 10));
        View pastParticipleColumnView = (View) layoutFactories.verticalLayout()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleFrame), 0));
        LinearContainer pastParticipleColumn = (LinearContainer) pastParticipleColumnView;
        TextView pastParticipleLabel = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleColumn), 0));
        pastParticipleLabel.setText("过去分词:");
        pastParticipleLabel.setTextSize(11.0F);
        ImageViewUtils.setTextColor(pastParticipleLabel, pastParticipleLabel.getResources().getColor(2131099699));
        internals.addView(pastParticipleColumn, pastParticipleLabel);
        TextView pastParticipleText = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleColumn), 0));
        pastParticipleText.setTextSize(17.0F);
        ImageViewUtils.setTextColor(pastParticipleText, pastParticipleText.getResources().getColor(2131099697));
        internals.addView(pastParticipleColumn, pastParticipleText);
        TextView pastParticiplePhonetic = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleColumn), 0));
        pastParticiplePhonetic.setTextSize(11.0F);
        ImageViewUtils.setTextColor(pastParticiplePhonetic,
                pastParticiplePhonetic.getResources().getColor(2131099699));
        internals.addView(pastParticipleColumn, pastParticiplePhonetic);
        internals.addView(pastParticipleFrame, pastParticipleColumnView);
        FrameLayout.LayoutParams pastParticipleParams = new FrameLayout.LayoutParams(-2, -2);
        pastParticipleParams.rightMargin = DimensionHelper.dip(pastParticipleFrame.getContext(), 40);
        ((LinearLayout) pastParticipleColumnView).setLayoutParams(pastParticipleParams);
        ImageView pastParticipleIcon = (ImageView) viewFactories.imageView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(pastParticipleFrame), 0));
        ImageViewUtils.setImageResource(pastParticipleIcon, 2131231021);
        internals.addView(pastParticipleFrame, pastParticipleIcon);
        FrameLayout.LayoutParams pastParticipleIconParams = new FrameLayout.LayoutParams(-2, -2);
        pastParticipleIconParams.gravity = 21;
        pastParticipleIconParams.width = DimensionHelper.dip(pastParticipleFrame.getContext(), 24);
        pastParticipleIconParams.height = DimensionHelper.dip(pastParticipleFrame.getContext(), 24);
        pastParticipleIcon.setLayoutParams(pastParticipleIconParams);
        internals.addView(line, pastParticipleFrameView);
        FrameLayout pastParticipleContainer = (FrameLayout) pastParticipleFrameView;
        View translationDivider = (View) viewFactories.view()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        ImageViewUtils.setBackgroundColor(translationDivider,
                translationDivider.getResources().getColor(2131099746));
        internals.addView(line, translationDivider);
        int translationDividerWidth = SizeHelper.matchParent();
        LinearLayout.LayoutParams translationDividerParams =
                new LinearLayout.LayoutParams(translationDividerWidth, 1);
        translationDividerParams.topMargin = DimensionHelper.dip(line.getContext(), 10);
        translationDividerParams.bottomMargin = DimensionHelper.dip(line.getContext(), 10);
        translationDivider.setLayoutParams(translationDividerParams);

        // translation
        TextView translationView = (TextView) viewFactories.textView()
                .invoke(internals.wrapContextIfNeeded(internals.getContext(line), 0));
        ViewProperties.setLeftPadding(translationView, DimensionHelper.dip(translationView.getContext(), 10));
        ViewProperties.setRightPadding(translationView, DimensionHelper.dip(translationView.getContext(), 10));
        translationView.setTextSize(13.0F);
        ImageViewUtils.setTextColor(translationView, translationView.getResources().getColor(2131099697));
        internals.addView(line, translationView);
        internals.addView(context, view);
        LinearLayout itemView = (LinearLayout) view;
        return new SubViewHolder(itemView, prototypeText, prototypePhonetic, pastTenseText, pastTensePhonetic,
                pastParticipleText, pastParticiplePhonetic, translationView, audioIcon, pastTenseIcon,
                pastParticipleIcon, audioContainer, pastTenseContainer, pastParticipleContainer);
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onError() {
        this.playingPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        this.playingPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
    }

    public IrregularWordSubRecyclerAdapter(ArrayList<IrregularWordBean> datas) {
        this.beans = datas;
        this.playingPosition = -1;
    }

    @Override
    public void onBindViewHolder(SubViewHolder holder, int position) {
        IrregularWordBean bean = this.beans.get(position);
        TextView prototypeView = holder.getPrototypeView();
        if (prototypeView != null) {
            prototypeView.setText(bean.getPrototype());
        }
        TextView phoneticView = holder.getPhoneticView();
        if (phoneticView != null) {
            phoneticView.setText("[" + bean.getEn_ph() + "]");
        }
        TextView pastTenseView = holder.getPastTenseView();
        if (pastTenseView != null) {
            pastTenseView.setText(bean.getPast_tense());
        }
        TextView pastTensePhonetic = holder.getPastTensePhonetic();
        if (pastTensePhonetic != null) {
            pastTensePhonetic.setText("[" + bean.getEn_past_tense_ph() + "]");
        }
        TextView pastParticipleView = holder.getPastParticipleView();
        if (pastParticipleView != null) {
            pastParticipleView.setText(bean.getPast_participle());
        }
        TextView pastParticiplePhonetic = holder.getPastParticiplePhonetic();
        if (pastParticiplePhonetic != null) {
            pastParticiplePhonetic.setText("[" + bean.getEn_past_participle_ph() + "]");
        }
        TextView translationView = holder.getTranslationView();
        if (translationView != null) {
            translationView.setText(bean.getCn_translate());
        }
        holder.setPosition(position);

        String audioUrl = "";
        String typeUrl;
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

        AudioPlayer.Companion playerHolder = AudioPlayer.Companion;
        // the text view that is still left to be greyed out after the branch below
        TextView lastTextView;
        highlight:
        {
            if (playerHolder.getInstance().isPlaying() && audioUrl.equals(playerHolder.getInstance().currentUrl())) {
                switch (this.audioType) {
                    case 0: {
                        RequestBuilder playingIcon = GlideApp.with(App.Companion.getInstance().getApplicationContext())
                                .load(2131231095);
                        ImageView audioIcon = holder.getAudioIcon();
                        playingIcon.into(audioIcon);
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            ImageViewUtils.setImageResource(pastTenseIcon, 2131231021);
                        }
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            ImageViewUtils.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPrototypeView();
                        if (activeText != null) {
                            ImageViewUtils.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            ImageViewUtils.setTextColor(otherText, Color.parseColor("#4c4c4c"));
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
                            ImageViewUtils.setImageResource(audioIcon, 2131231021);
                        }
                        RequestBuilder playingIcon = GlideApp.with(App.Companion.getInstance().getApplicationContext())
                                .load(2131231095);
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        playingIcon.into(pastTenseIcon);
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            ImageViewUtils.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPastTenseView();
                        if (activeText != null) {
                            ImageViewUtils.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPrototypeView();
                        if (otherText != null) {
                            ImageViewUtils.setTextColor(otherText, Color.parseColor("#4c4c4c"));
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
                            ImageViewUtils.setImageResource(audioIcon, 2131231021);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            ImageViewUtils.setImageResource(pastTenseIcon, 2131231021);
                        }
                        RequestBuilder playingIcon = GlideApp.with(App.Companion.getInstance().getApplicationContext())
                                .load(2131231095);
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        playingIcon.into(pastParticipleIcon);
                        TextView activeText = holder.getPastParticipleView();
                        if (activeText != null) {
                            ImageViewUtils.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            ImageViewUtils.setTextColor(otherText, Color.parseColor("#4c4c4c"));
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
            if (playerHolder.getInstance().isPreparing() && audioUrl.equals(playerHolder.getInstance().currentUrl())) {
                switch (this.audioType) {
                    case 0: {
                        ImageView audioIcon = holder.getAudioIcon();
                        if (audioIcon != null) {
                            ImageViewUtils.setImageResource(audioIcon, 2131231014);
                        }
                        Animation animation = AnimationUtils.loadAnimation(
                                App.Companion.getInstance().getApplicationContext(), 2130772030);
                        animation.setInterpolator(new LinearInterpolator());
                        ImageView animatedIcon = holder.getAudioIcon();
                        if (animatedIcon != null) {
                            animatedIcon.startAnimation(animation);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            ImageViewUtils.setImageResource(pastTenseIcon, 2131231021);
                        }
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            ImageViewUtils.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPrototypeView();
                        if (activeText != null) {
                            ImageViewUtils.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            ImageViewUtils.setTextColor(otherText, Color.parseColor("#4c4c4c"));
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
                            ImageViewUtils.setImageResource(audioIcon, 2131231021);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            ImageViewUtils.setImageResource(pastTenseIcon, 2131231014);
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
                            ImageViewUtils.setImageResource(pastParticipleIcon, 2131231021);
                        }
                        TextView activeText = holder.getPastTenseView();
                        if (activeText != null) {
                            ImageViewUtils.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPrototypeView();
                        if (otherText != null) {
                            ImageViewUtils.setTextColor(otherText, Color.parseColor("#4c4c4c"));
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
                            ImageViewUtils.setImageResource(audioIcon, 2131231021);
                        }
                        ImageView pastTenseIcon = holder.getPastTenseIcon();
                        if (pastTenseIcon != null) {
                            ImageViewUtils.setImageResource(pastTenseIcon, 2131231021);
                        }
                        ImageView pastParticipleIcon = holder.getPastParticipleIcon();
                        if (pastParticipleIcon != null) {
                            ImageViewUtils.setImageResource(pastParticipleIcon, 2131231014);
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
                            ImageViewUtils.setTextColor(activeText, Color.parseColor("#1CB0F6"));
                        }
                        TextView otherText = holder.getPastTenseView();
                        if (otherText != null) {
                            ImageViewUtils.setTextColor(otherText, Color.parseColor("#4c4c4c"));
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
            ImageView audioIcon = holder.getAudioIcon();
            if (audioIcon != null) {
                ImageViewUtils.setImageResource(audioIcon, 2131231021);
            }
            ImageView pastTenseIcon = holder.getPastTenseIcon();
            if (pastTenseIcon != null) {
                ImageViewUtils.setImageResource(pastTenseIcon, 2131231021);
            }
            ImageView pastParticipleIcon = holder.getPastParticipleIcon();
            if (pastParticipleIcon != null) {
                ImageViewUtils.setImageResource(pastParticipleIcon, 2131231021);
            }
            TextView participleText = holder.getPastParticipleView();
            if (participleText != null) {
                ImageViewUtils.setTextColor(participleText, Color.parseColor("#4c4c4c"));
            }
            TextView tenseText = holder.getPastTenseView();
            if (tenseText != null) {
                ImageViewUtils.setTextColor(tenseText, Color.parseColor("#4c4c4c"));
            }
            lastTextView = holder.getPrototypeView();
            if (lastTextView == null) {
                return;
            }
        }
        ImageViewUtils.setTextColor(lastTextView, Color.parseColor("#4c4c4c"));
    }

    @Override
    public int getItemCount() {
        return this.beans.size();
    }

    @Override
    public void onStart() {
        this.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        this.playingPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int progress, long duration) {
    }

    public final void playAudio(int position, int audioType) {
        if (position == this.playingPosition && audioType == this.audioType) {
            this.playingPosition = -1;
            AudioPlayer.Companion.getInstance().stop();
        } else {
            this.playingPosition = position;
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
            this.audioType = audioType;
            AudioPlayer player = AudioPlayer.Companion.getInstance();
            player.play(audioUrl, this);
        }

        this.notifyDataSetChanged();
    }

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
            view.setLayoutParams(new RecyclerView.LayoutParams(SizeHelper.matchParent(), SizeHelper.wrapContent()));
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

        private static void onAudioClick(IrregularWordSubRecyclerAdapter adapter, SubViewHolder holder, View view) {
            adapter.playAudio(holder.position, 0);
        }

        private static void onPastTenseClick(IrregularWordSubRecyclerAdapter adapter, SubViewHolder holder,
                View view) {
            adapter.playAudio(holder.position, 1);
        }

        private static void onPastParticipleClick(IrregularWordSubRecyclerAdapter adapter, SubViewHolder holder,
                View view) {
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

        public final void setPosition(int position) {
            this.position = position;
        }
    }

}
