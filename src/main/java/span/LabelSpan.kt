/*
 * This is a ReplacementSpan: getSize reserves the text's width plus 4dp on each side, and draw
 * fills that width, from the line's top to its bottom, with a rounded box before writing the text
 * inside it.
 */
package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import util.DensityUtils
import kotlin.math.roundToInt

/** Draws its text in [textColor] on a rounded box of [bgColor]: a small label inside a line of text. */
class LabelSpan(private val bgColor: Int, private val textColor: Int) : ReplacementSpan() {
    private val padding = DensityUtils.dp2px(4f).toFloat()
    private val radius = DensityUtils.dp2px(2f).toFloat()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text, start, end) + 2 * padding).roundToInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The paint is shared with the surrounding text, so its color is saved here and restored
        // at the end.
        val color = paint.color
        paint.color = bgColor
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat()), radius, radius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        paint.color = color
    }
}
