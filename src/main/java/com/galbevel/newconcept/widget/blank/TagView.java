/*
 * A frame that wraps an inflated text layout and sets it 8 units (through DensityUtils.dp2px) from
 * the frame's top and left edges. Background and text setters are sent to that inner content, so
 * the margin strip of the frame stays unpainted.
 */
package com.galbevel.newconcept.widget.blank;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbevel.newconcept.R;

import util.DensityUtils;

public class TagView extends FrameLayout {

    private TextView textView;
    private View contentView;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null parent means the layout's own root params are ignored. The params
        // built below are used instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_text, null);
        textView = contentView.findViewById(R.id.text);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils.dp2px(8);
        params.leftMargin = DensityUtils.dp2px(8);
        addView(contentView, params);

    }

    @Override
    public void setBackground(Drawable background) {
        // The superclass constructor can apply a background before contentView is assigned. The
        // null check skips that call, and the frame gets no background of its own.
        if(null != contentView) {
            // setBackground exists only from JELLY_BEAN on. Older versions use the deprecated
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.setBackground(background);
            }
            else {
                contentView.setBackgroundDrawable(background);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color){
        if(null != contentView) {
            contentView.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if(null != contentView) {
            // On versions before JELLY_BEAN, nothing is forwarded to the content view.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.setBackgroundDrawable(background);
            }
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextBold(boolean isBold) {
        // Fake bold thickens the strokes on the existing paint, so it does not need a bold
        // typeface.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(isBold);
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }
}
