/*
 * Draws and toggles an on/off switch whose only state is the checked field. setChecked stores that
 * state and redraws without telling anyone. A tap reaches performClick because the view is made
 * clickable; it flips the state through setChecked and then hands the new value to the listener.
 * onDraw works from the state and the view's current size on each pass, so a resize needs no extra
 * handling.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galbevel.newconcept.R;

/**
 * An on/off switch: a rounded track, accent-coloured when on, with a round thumb at the on or off
 * end. A tap toggles it and tells the listener; setChecked only sets the state.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this a plain View ignores taps and performClick never runs.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener sees the new value.
        setChecked(!checked);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is the whole view and its ends are half-circles. For example, a height of 28
        // gives a radius of 14. The thumb's radius is then 14 − 2 = 12, centred at x = 14 when off
        // and at width − 14 when on.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? getResources().getColor(R.color.colorAccent, getContext().getTheme()) : Color.LTGRAY);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - getHeight() / 14f, paint);
    }
}
