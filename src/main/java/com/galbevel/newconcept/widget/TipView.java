/*
 * Builds a vertical page for the long-press guide in code. The image takes all the height the
 * caption leaves and is scaled to fit. Below it sits a centred caption, 12 dp lower. setTip fills
 * both views at once.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.galbevel.newconcept.R;

import util.DensityUtils;

/**
 * One page of the long-press guide: a picture above, its caption below.
 */
public final class TipView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public TipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A height of 0 with weight 1.0 gives the image every pixel left after the caption's
        // wrap_content height is measured.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13.0f);
        textView.setTextColor(getResources().getColor(R.color.textPrimary));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // DensityUtils.dp2px turns the 12 dp gap into pixels for this screen's density.
        params.topMargin = DensityUtils.dp2px(12.0f);
        addView(textView, params);
    }

    public void setTip(@DrawableRes int imageRes, String tip) {
        imageView.setImageResource(imageRes);
        textView.setText(tip);
    }
}
