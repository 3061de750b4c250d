/*
 * Shows a screen for choosing between two ad modes, video and splash, and stores the choice
 * through App.Companion. Clicking a card writes the mode and then repaints both cards through
 * updateAdViews. That method also runs once during listener setup, so the screen opens showing the
 * stored mode. Views are looked up through a small id-to-view cache, which works only after
 * setContentLayout has set the layout. BaseActivity.onCreate calls setContentLayout before
 * initListeners.
 */
package com.galbevel.newconcept.ui.activity;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.newconcept.App;
import com.galbevel.newconcept.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import presenter.BasePresenter;

import org.jetbrains.anko.Sdk27PropertiesKt;

public final class AdSettingActivity extends BaseActivity<Object, BasePresenter<Object>> {
    /**
     * Filled lazily by findCachedView and keyed by view id. It holds only views that findViewById
     * actually found.
     */
    public Map<Integer, View> views = new LinkedHashMap();

    // Highlights the selected ad mode (1 = video, otherwise splash) and dims the other option
    private final void updateAdViews() {
        // Each branch sets the background, title and description colours, icon image and icon tint
        // on both cards, so every call overwrites all of what the previous call drew. Any mode
        // other than 1, such as the 0 written by the splash click, takes the second branch.
        if (App.Companion.getAdMode() == 1) {
            ((LinearLayout) findCachedView(R.id.aas_ll_video)).setBackgroundResource(2131230818);
            TextView textView = (TextView) findCachedView(R.id.aas_tv_video);
            Intrinsics.checkNotNullExpressionValue(textView, "aas_tv_video");
            Sdk27PropertiesKt.setTextColor(textView, getResources().getColor(2131099759));
            TextView textView2 = (TextView) findCachedView(R.id.aas_tv_video_desc);
            Intrinsics.checkNotNullExpressionValue(textView2, "aas_tv_video_desc");
            Sdk27PropertiesKt.setTextColor(textView2, getResources().getColor(2131099759));
            ((ImageView) findCachedView(R.id.aas_iv_video)).setImageResource(2131230988);
            ((ImageView) findCachedView(R.id.aas_iv_video)).setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099759)));
            ((LinearLayout) findCachedView(R.id.aas_ll_splash)).setBackgroundResource(2131230817);
            TextView textView3 = (TextView) findCachedView(R.id.aas_tv_splash);
            Intrinsics.checkNotNullExpressionValue(textView3, "aas_tv_splash");
            Sdk27PropertiesKt.setTextColor(textView3, getResources().getColor(2131099697));
            TextView textView4 = (TextView) findCachedView(R.id.aas_tv_splash_desc);
            Intrinsics.checkNotNullExpressionValue(textView4, "aas_tv_splash_desc");
            Sdk27PropertiesKt.setTextColor(textView4, getResources().getColor(2131099698));
            ((ImageView) findCachedView(R.id.aas_iv_splash)).setImageResource(2131230995);
            ((ImageView) findCachedView(R.id.aas_iv_splash)).setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099698)));
            // Returning here stops the splash-selected styling below from overwriting the
            // video-selected styling just applied.
            return;
        }
        ((LinearLayout) findCachedView(R.id.aas_ll_splash)).setBackgroundResource(2131230818);
        TextView textView5 = (TextView) findCachedView(R.id.aas_tv_splash);
        Intrinsics.checkNotNullExpressionValue(textView5, "aas_tv_splash");
        Sdk27PropertiesKt.setTextColor(textView5, getResources().getColor(2131099759));
        TextView textView6 = (TextView) findCachedView(R.id.aas_tv_splash_desc);
        Intrinsics.checkNotNullExpressionValue(textView6, "aas_tv_splash_desc");
        Sdk27PropertiesKt.setTextColor(textView6, getResources().getColor(2131099759));
        ((ImageView) findCachedView(R.id.aas_iv_splash)).setImageResource(2131230988);
        ((ImageView) findCachedView(R.id.aas_iv_splash)).setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099759)));
        ((LinearLayout) findCachedView(R.id.aas_ll_video)).setBackgroundResource(2131230817);
        TextView textView7 = (TextView) findCachedView(R.id.aas_tv_video);
        Intrinsics.checkNotNullExpressionValue(textView7, "aas_tv_video");
        Sdk27PropertiesKt.setTextColor(textView7, getResources().getColor(2131099697));
        TextView textView8 = (TextView) findCachedView(R.id.aas_tv_video_desc);
        Intrinsics.checkNotNullExpressionValue(textView8, "aas_tv_video_desc");
        Sdk27PropertiesKt.setTextColor(textView8, getResources().getColor(2131099698));
        ((ImageView) findCachedView(R.id.aas_iv_video)).setImageResource(2131230995);
        ((ImageView) findCachedView(R.id.aas_iv_video)).setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099698)));
    }

    /**
     * Returns the cached view for the id, or asks findViewById and caches a non-null result. A
     * missing view is not cached, so each later call for that id searches again and may return
     * null.
     */
    public View findCachedView(int id) {
        View findViewById;
        Map<Integer, View> map = this.views;
        View view = map.get(Integer.valueOf(id));
        if (view == null && (findViewById = findViewById(id)) != null) {
            map.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called and then overridePendingTransition, so
        // the screen closes with its own pair of animations instead of the default ones.
        super.onBackPressed();
        finish();
        overridePendingTransition(2130772034, 2130772036);
    }

    @Override
    public BasePresenter<Object> createPresenter() {
        // This screen loads no data, so a plain BasePresenter is enough for BaseActivity's attach
        // and detach calls.
        return new BasePresenter<>();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        final AdSettingActivity adSettingActivity = this;
        ((ImageView) findCachedView(R.id.aas_iv_back)).setOnClickListener(view -> adSettingActivity.onBackPressed());
        ((TextView) findCachedView(R.id.aas_tv_back)).setOnClickListener(view -> adSettingActivity.onBackPressed());
        ((LinearLayout) findCachedView(R.id.aas_ll_video)).setOnClickListener(view -> {
            // The mode is stored before the redraw because updateAdViews reads it back from
            // App.Companion rather than taking it as a parameter.
            App.Companion.setAdMode(1);
            adSettingActivity.updateAdViews();
        });
        ((LinearLayout) findCachedView(R.id.aas_ll_splash)).setOnClickListener(view -> {
            App.Companion.setAdMode(0);
            adSettingActivity.updateAdViews();
        });
        // This first paint shows whatever mode was stored before the screen opened.
        updateAdViews();
    }

    @Override
    public void setContentLayout() {
        setContentView(2131492892);
    }
}
