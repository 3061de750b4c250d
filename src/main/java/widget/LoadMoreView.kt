/*
 * A centered row holding a small spinner and a text line, driven by the integer state, which takes
 * the ordinals of LoadMoreState. Setting state shows the spinner only for the loading value and
 * picks the text. Any unknown value gets the loading text without a spinner.
 */
package widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import state.LoadMoreState
import util.DensityUtils

/** A list's footer: a spinner while the next page loads, else a line saying there is no more or it failed. */
class LoadMoreView(context: Context) : LinearLayout(context) {
    private val progress = ProgressBar(context)
    private val text = TextView(context)

    var state: Int = stateLoading()
        set(value) {
            field = value
            progress.visibility = if (value == stateLoading()) VISIBLE else GONE
            text.text = when (value) {
                stateNoMore() -> "没有更多了"
                stateFailed() -> "加载失败"
                else -> "正在加载…"
            }
        }

    init {
        gravity = Gravity.CENTER
        val padding = DensityUtils.dp2px(12f)
        setPadding(0, padding, 0, padding)
        val size = DensityUtils.dp2px(18f)
        addView(progress, LayoutParams(size, size).apply { rightMargin = DensityUtils.dp2px(8f) })
        addView(text)
        text.textSize = 13f
        // The state is set again here, after the children exist, because the property's initial
        // value does not run the setter.
        state = stateLoading()
    }

    companion object {
        fun stateLoading() = LoadMoreState.LOADING.code()
        fun stateNoMore() = LoadMoreState.NO_MORE.code()
        fun stateFailed() = LoadMoreState.FAILED.code()
    }
}
