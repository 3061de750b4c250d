/*
 * Draws a horizontal row of dots that follows a ViewPager's selected page. setUpViewPager
 * registers this view as a page-change listener, adds one 8 dp dot per adapter item, and
 * highlights the current item. On each selection, onPageSelected shrinks the previously
 * highlighted dot back to the common drawable and widens the new one to selectIndicatorWidth.
 * lastSelectPos carries the highlighted index between calls.
 */
package com.galbevel.newconcept.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.AttrRes
import androidx.viewpager.widget.ViewPager

import util.DensityUtils
import util.DensityUtils.dp2px

class PagerIndicatorView : LinearLayout, ViewPager.OnPageChangeListener {
    /**
     * New dots get commonIndicatorDrawable when they are added, and existing dots keep theirs, so
     * change it before setUpViewPager.
     */
    var commonIndicatorDrawable: Drawable = ColorDrawable(Color.parseColor("#80ffffff"))
    var selectIndicatorDrawable: Drawable = ColorDrawable(Color.parseColor("#b3ffffff"))
    /**
     * The selected dot is 16 dp wide against 8 dp for the others, so it shows as a short bar.
     */
    private var selectIndicatorWidth: Int = DensityUtils.dp2px(16f)

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun addIndicator() {
        val ivNew = ImageView(context)
        // Each dot is 8×8 dp with 2 dp margins on both sides, taking 12 dp of row width.
        val params = LayoutParams(dp2px(8f), dp2px(8f))
        params.leftMargin = dp2px(2f)
        params.rightMargin = dp2px(2f)
        ivNew.setImageDrawable(commonIndicatorDrawable)
        ivNew.layoutParams = params
        addView(ivNew, params)
    }

    private fun init() {
        orientation = HORIZONTAL
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Starts at 0, so the first onPageSelected call resets dot 0 before it highlights anything.
     */
    private var lastSelectPos: Int = 0

    override fun onPageSelected(position: Int) {
        val childCount = this.childCount
        // The range checks skip missing dots. For example, with 3 dots, position 5 resets the old
        // dot, highlights none, and leaves lastSelectPos unchanged.
        if (lastSelectPos in 0 until childCount) {
            getChildAt(lastSelectPos).layoutParams.width = dp2px(8f)
            getChildAt(lastSelectPos).layoutParams.height = dp2px(8f)
            (getChildAt(lastSelectPos) as ImageView).setImageDrawable(commonIndicatorDrawable)
        }
        if (position in 0 until childCount) {
            this.getChildAt(position).layoutParams.width = selectIndicatorWidth
            this.getChildAt(position).layoutParams.height = dp2px(8f)
            (this.getChildAt(position) as ImageView).setImageDrawable(selectIndicatorDrawable)
            this.getChildAt(position).postInvalidate()
            lastSelectPos = position
        }
        // The layout params were changed in place, so the new sizes apply only after
        // requestLayout.
        this.requestLayout()
        this.postInvalidate()
    }

    /**
     * Highlights a dot directly, without waiting for a page-change event.
     */
    fun set(position: Int) {
        onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * Needs an adapter already set on the pager, or the !! throws. Each call adds a listener and
     * appends a dot for every item.
     */
    fun setUpViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(this)
        val mAdapter =
            viewPager.adapter!!
        val itemCount = mAdapter.count
        for (i in 0 until itemCount) {
            addIndicator()
        }

        onPageSelected(viewPager.currentItem)
    }
}
