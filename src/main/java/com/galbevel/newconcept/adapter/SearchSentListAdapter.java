/*
 * Lists example sentences with their translations and plays a sentence's audio, through the shared
 * AudioPlayer, when its row is tapped. A tap goes from ViewHolder.onItemClick to togglePlay, which
 * starts or stops playback and passes the adapter to the player as its listener. The listener
 * callbacks then redraw every row. Each bind reads the player's live state and current URL to
 * choose the row's look: a pause icon while playing, a spinning loading icon while preparing, a
 * gray audio icon when idle, and no icon when the sentence has no URL. selectedPosition only
 * decides whether a tap stops or starts playback; the row styling comes from the player.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.galbevel.newconcept.App;
import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.WordSent;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

import com.galbevel.newconcept.GlideApp;

import audio.AudioPlayer;

public final class SearchSentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AudioPlayer.AudioPlayerListener {
    private ArrayList<WordSent> items;
    /**
     * Index of the row whose audio was last started, or -1 for none. A tap on this same index
     * stops playback instead of starting it again.
     */
    private int selectedPosition;

    public SearchSentListAdapter(ArrayList<WordSent> data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;

        this.selectedPosition = -1;
    }

    public final ArrayList<WordSent> getItems() {
        return this.items;
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }
    public final void bindItem(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView sentTextView = holder.getSentText();
        if (sentTextView != null) {
            sentTextView.setText(items.get(position).getSent());
        }
        TextView transTextView = holder.getTransText();
        if (transTextView != null) {
            transTextView.setText(items.get(position).getSent_trans());
        }

        // Stored so the row's click handler, which is set once at creation, knows which item this
        // recycled row shows now.
        holder.setPosition(position);
        // A loading rotation started by an earlier bind stops; the loading state starts it again.
        ImageView spinningIcon = holder.getSoundIcon();
        if (spinningIcon != null) {
            spinningIcon.clearAnimation();
        }
        // Without an audio URL the icon is hidden but keeps its space, the text has the layout's
        // color, and taps on the row do nothing.
        if (TextUtils.isEmpty(items.get(position).getSent_url())) {
            ImageView soundIcon = holder.getSoundIcon();
            if (soundIcon != null) {
                soundIcon.setVisibility(View.INVISIBLE);
            }
            TextView idleText = holder.getSentText();
            if (idleText != null) {
                Sdk27PropertiesKt.setTextColor(idleText, holder.itemView.getResources().getColor(R.color.textPrimary));
            }
        } else {
            ImageView soundIcon = holder.getSoundIcon();
            if (soundIcon != null) {
                soundIcon.setVisibility(View.VISIBLE);
            }
            // A row counts as playing only when the player is playing and its current URL equals
            // this sentence's URL.
            if (AudioPlayer.Companion.getInstance().isPlaying() && items.get(position).getSent_url() != null && items.get(position).getSent_url().equals(AudioPlayer.Companion.getInstance().currentUrl())) {
                ImageView playingIcon = holder.getSoundIcon();
                if (playingIcon != null) {
                    // Clearing the tint lets the pause drawable show its own colors. The playing
                    // and preparing branches clear the tint and the idle branch sets gray, so a
                    // recycled row's visible icon never keeps the tint of another state.
                    playingIcon.setImageTintList(null);
                }
                // Glide loads the pause drawable into the icon. checkNotNull throws if the layout
                // has no icon view.
                RequestBuilder requestBuilder = GlideApp.with(App.instance.getAppContext().getApplicationContext()).load(holder.itemView.getResources().getDrawable(R.drawable.pause));
                ImageView pauseIcon= holder.getSoundIcon();
                Intrinsics.checkNotNull(pauseIcon);
                requestBuilder.into(pauseIcon);
                TextView textView1 = holder.getSentText();
                if (textView1 == null) {
                    return;
                }
                View view = holder.getRootView();
                Intrinsics.checkNotNull(view);
                Context context = view.getContext();
                Intrinsics.checkNotNull(context);
                Resources resource = context.getResources();
                Intrinsics.checkNotNull(resource);
                Sdk27PropertiesKt.setTextColor(textView1, resource.getColor(R.color.colorPrimary));
            } else if (AudioPlayer.Companion.getInstance().isPreparing() && items.get(position).getSent_url() != null && items.get(position).getSent_url().equals(AudioPlayer.Companion.getInstance().currentUrl())) {
                ImageView preparingIcon = holder.getSoundIcon();
                if (preparingIcon != null) {
                    preparingIcon.setImageTintList(null);
                }
                ImageView loadingIcon = holder.getSoundIcon();

                // The loading image spins with the rotate animation. The linear interpolator keeps
                // the turn at a steady speed instead of easing in and out each cycle.
                if (loadingIcon != null) Sdk27PropertiesKt.setImageResource(loadingIcon, R.drawable.loading);
                Animation animation = AnimationUtils.loadAnimation(App.instance.getAppContext().getApplicationContext(), R.anim.rotate);
                animation.setInterpolator(new LinearInterpolator());
                ImageView rotatingIcon = holder.getSoundIcon();
                if (rotatingIcon != null) {
                    rotatingIcon.startAnimation(animation);
                }

                TextView textView1 = holder.getSentText();
                if (textView1 == null) {
                    return;
                }
                View rootView = holder.getRootView();
                Intrinsics.checkNotNull(rootView);
                Context rootContext = rootView.getContext();
                Intrinsics.checkNotNull(rootContext);
                Resources resources = rootContext.getResources();
                Intrinsics.checkNotNull(resources);
                int textColor = resources.getColor(R.color.colorPrimary);
                Sdk27PropertiesKt.setTextColor(textView1, textColor);
            } else {
                // Idle rows show the audio icon tinted gray, with the sentence text in colorAlpha.
                ImageView icon = holder.getSoundIcon();
                if (icon != null) {
                    Sdk27PropertiesKt.setImageResource(icon, R.drawable.audio);
                }
                icon = holder.getSoundIcon();
                if (icon != null) {
                    ColorStateList colorStateList = ColorStateList.valueOf(holder.itemView.getResources().getColor(R.color.colorGray));
                    icon.setImageTintList(colorStateList);
                }
                TextView textView1 = holder.getSentText();
                if (textView1 == null) {
                    return;
                }
                View rootView = holder.getRootView();
                Intrinsics.checkNotNull(rootView);
                Context rootContext = rootView.getContext();
                Intrinsics.checkNotNull(rootContext);
                Resources resources = rootContext.getResources();
                Intrinsics.checkNotNull(resources);
                int textColor = resources.getColor(R.color.colorAlpha);
                Sdk27PropertiesKt.setTextColor(textView1, textColor);
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_word_sent, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        bindItem((ViewHolder) holder, position);
    }
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView soundIcon;
        private TextView sentText;
        private TextView transText;
        private int position;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            this.soundIcon = view.findViewById(2131296682);
            this.sentText = this.rootView.findViewById(2131296683);
            this.transText = this.rootView.findViewById(2131296684);
            this.rootView.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));

            if (this.rootView != null) {
                // The handler reads the holder's position field at tap time, so it follows
                // whichever item was bound last.
                this.rootView.setOnClickListener((view1) -> {ViewHolder.onItemClick(SearchSentListAdapter.this, this,view1);});
            }

        }
        /**
         * Taps on rows without an audio URL are ignored; otherwise the row's stored position goes
         * to togglePlay.
         */
        private static final void onItemClick(SearchSentListAdapter this$0,ViewHolder this$1, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            if (!TextUtils.isEmpty(this$0.getItems().get(this$1.position).getSent_url())) {
                this$0.togglePlay(this$1.position);
            }

        }

        public final ImageView getSoundIcon() {
            return this.soundIcon;
        }

        public final TextView getSentText() {
            return this.sentText;
        }

        public final TextView getTransText() {
            return this.transText;
        }

        public final View getRootView() {
            return this.rootView;
        }
        public final void setPosition(int position) {
            this.position = position;
        }
    }
    /**
     * The progress, pause, prepared and buffering callbacks change nothing here.
     */
    @Override
    public void onProgress(int current, long duration) {
    }

    @Override
    public void onPause() {
    }

    /**
     * Completion, error and stop all clear selectedPosition, so the next tap on the same row plays
     * it again instead of stopping it. They also redraw the rows so the icon returns to its idle
     * look.
     */
    @Override
    public void onComplete() {
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onBuffering(int percent) {
    }

    /**
     * Redraws every row so the row whose URL the player now plays switches from the loading look
     * to the pause look.
     */
    @Override
    public void onStart() {
        this.notifyDataSetChanged();
    }
    /**
     * Example: tapping row 2 with nothing selected sets selectedPosition to 2 and plays that row's
     * URL. Tapping row 2 again sets -1 and stops the player. Tapping row 5 while row 2 plays sets
     * 5 and plays the new URL. The row's URL must be non-null, which checkNotNull enforces before
     * play.
     */
    public final void togglePlay(int position) {
        if (this.selectedPosition == position) {
            this.selectedPosition = -1;
            AudioPlayer.Companion.getInstance().stop();

        } else {
            this.selectedPosition = position;
            AudioPlayer player = AudioPlayer.Companion.getInstance();
            String sentUrl = this.items.get(this.selectedPosition).getSent_url();
            Intrinsics.checkNotNull(sentUrl);
            player.play(sentUrl, this);
        }
        // Redraws all rows at once, so the old row and the new row both change their look.
        this.notifyDataSetChanged();
    }
}
