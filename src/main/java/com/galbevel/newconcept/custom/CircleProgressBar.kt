/*
 * Draws a faint white full ring and, over it, a white arc that starts at the top and runs
 * clockwise, sweeping as far as the progress reaches; setProgress stores the value and asks for a
 * redraw.
 */
package com.galbevel.newconcept.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring with an arc for the progress, 0 to 100. */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    fun setProgress(progress: Int) {
        // Out-of-range values are clamped, so 150 draws a full circle and -5 draws no arc.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the stroke inside the view instead of clipping it at
        // the edges.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        paint.color = Color.argb(60, 255, 255, 255)
        canvas.drawOval(bounds, paint)
        paint.color = Color.WHITE
        // -90 degrees is twelve o'clock; a progress of 25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, paint)
    }
}
