/*
 * Inflates a title bar with back, title, share and divider views, finds them through a lazily
 * filled id-to-view map, and sends clicks to an optional TitleClickListener. Tapping either the
 * back icon or the title text reports onBackClick. Share reports onShareClick only when
 * customShareClickEvent is set, and otherwise opens a system share chooser with fixed text.
 * setScrollProgress fades the background from transparent to opaque white as content scrolls.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galbevel.newconcept.R;

import util.DensityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * 通用标题栏
 */
public final class CommonTitle extends ConstraintLayout {
    private boolean customShareClickEvent;
    private TitleClickListener titleClickListener;
    public Map<Integer, View> viewCache;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap();
        // Both arguments must be non-null, so a null throws before initView runs; the view is
        // meant to be inflated from a layout with attributes.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        initView();
    }

    private final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_title, this, true);
        findCachedViewById(R.id.title_back).setOnClickListener((v) -> {
            TitleClickListener titleClickListener = this.titleClickListener;
            if (titleClickListener != null) titleClickListener.onBackClick();
        });
        this.findCachedViewById(R.id.title_text).setOnClickListener((v) -> {
            TitleClickListener titleClickListener = this.titleClickListener;
            if (titleClickListener != null) titleClickListener.onBackClick();
        });
        this.findCachedViewById(R.id.title_share).setOnClickListener((v) -> {
            if (this.customShareClickEvent) {
                TitleClickListener titleClickListener = this.titleClickListener;
                if (titleClickListener != null) titleClickListener.onShareClick();
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", "http://www.sample-apps.example/download/phonetic/");
                Intent chooserIntent = Intent.createChooser(intent, "英语音标助手");
                Intrinsics.checkNotNullExpressionValue(chooserIntent, "createChooser(intent, \"英语音标助手\")");
                this.getContext().startActivity(chooserIntent);
            }
        });
        // Adds the status bar height to the top padding, so the bar's content sits below the
        // status bar when drawn behind it.
        setPadding(getPaddingLeft(), getPaddingTop() + DensityUtils.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
    }

    /**
     * Returns the cached view for id, or finds it under this layout and caches it. A null lookup
     * is not cached, so a missing id is searched again on every call.
     */
    public View findCachedViewById(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null)
                this.viewCache.put(id, view);
        }

        return view;
    }

    public final void setDividerHidden(boolean hide) {
        if (hide) findCachedViewById(R.id.title_divider).setVisibility(GONE);
        else findCachedViewById(R.id.title_divider).setVisibility(VISIBLE);
    }

    public final boolean getCustomShareClickEvent() {
        return this.customShareClickEvent;
    }

    public final TitleClickListener getOnTitleClickListener() {
        return this.titleClickListener;
    }

    /**
     * Hidden uses INVISIBLE rather than GONE, so the share slot keeps its space and the title
     * layout does not shift.
     */
    public final void setShareVisible(boolean visible) {
        if (visible) findCachedViewById(R.id.title_share).setVisibility(VISIBLE);
        else findCachedViewById(R.id.title_share).setVisibility(INVISIBLE);
    }

    public final void setBackImageResource(int resId) {
        ((ImageView) findCachedViewById(R.id.title_back)).setImageResource(resId);
    }

    public final void setCustomShareClickEvent(boolean customShareClickEvent) {
        this.customShareClickEvent = customShareClickEvent;
    }

    public final void setOnTitleClickListener(TitleClickListener callback) {
        this.titleClickListener = callback;
    }

    public final void setScrollProgress(int progress) {
        // Maps scroll distance onto 0–255 over 50dp. For example, with dp2px(50)=150, progress 75
        // gives 75*255/150 = 127, and any progress past 150 gives more than 255.
        int alpha = Math.abs(progress) * 255 / DensityUtils.dp2px(50.0F);
        int color;
        if (alpha <= 255) {
            findCachedViewById(R.id.title_divider).setVisibility(INVISIBLE);
            String alphaHex = Integer.toString(alpha, kotlin.text.CharsKt.checkRadix(16));
            Intrinsics.checkNotNullExpressionValue(alphaHex, "toString(this, checkRadix(radix))");
            // Pads a single hex digit so the colour string stays #AARRGGBB. Alpha 0 gives "0" →
            // "00", fully transparent white, while 127 gives "7f", about half opaque.
            if (alphaHex.length() == 1) alphaHex = "0" + alphaHex;
            color = Color.parseColor("#" + alphaHex + "FFFFFF");
        } else {
            findCachedViewById(R.id.title_divider).setVisibility(VISIBLE);
            color = Color.parseColor("#FFFFFF");
        }

        setBackgroundColor(color);
    }

    public final void setShareImageResource(int resId) {
        ((ImageView) findCachedViewById(R.id.title_share)).setImageResource(resId);
    }

    public final void setTitleText(String title) {
        ((TextView) findCachedViewById(R.id.title_text)).setText(title);
    }

    public interface TitleClickListener {
        void onBackClick();

        void onShareClick();
    }
}
