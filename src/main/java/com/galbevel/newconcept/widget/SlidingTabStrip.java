/*
 * Keeps a scrollable row of TextView tabs, one per page of a ViewPager. setViewPager builds the
 * tabs and registers a page listener. onPageScrolled records the page a scroll starts from and the
 * fraction moved toward the next. Those two values drive both the centring scroll and the
 * underline, which slides between the two tabs in onDraw. onPageSelected and the setters restyle
 * every tab. The setters may run before setViewPager, since with no tabs the styling and drawing
 * do nothing.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbevel.newconcept.R;

/**
 * A row of tabs, one per page of a ViewPager, that scrolls sideways to keep the shown page's tab
 * in view and underlines it. A tap on a tab shows its page. When the pager's adapter is a
 * {@link TabHighlightProvider}, highlighted tabs are drawn in the primary colour and the others in
 * the error colour.
 */
public class SlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child, as wide as all its tabs together.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Underline height in pixels; 0 draws no underline.
     */
    private int indicatorHeight;
    private int tabPaddingLeftRight;
    private int textSize;
    /**
     * Page the current scroll starts from; its tab carries the underline.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page.
     */
    private float currentOffset;

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Without this the scroll view skips onDraw, and the underline would never be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        // Wrap-content width lets the row grow wider than the strip, so it can scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public void setTabPaddingLeftRight(int tabPaddingLeftRight) {
        this.tabPaddingLeftRight = tabPaddingLeftRight;
        updateTabStyles();
    }

    /** The tabs' text size in pixels. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Shows a tab for each page of the pager's adapter, which must be set first. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the left of the two visible pages and positionOffset
                // how far the next one has come in.
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }
        });
        // Tabs from an earlier adapter are dropped before new ones are built.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // setCurrentItem scrolls the pager, whose onPageScrolled calls then move the underline
            // and the strip.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Starts the underline on the pager's current page before any scroll event arrives.
        currentPosition = viewPager.getCurrentItem();
        updateTabStyles();
    }

    private int tabColor(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof TabHighlightProvider)) {
            return getResources().getColor(R.color.textPrimary);
        }
        // Highlighted tabs take the primary colour; the rest take orange.
        return ((TabHighlightProvider) adapter).isTabHighlighted(position)
                ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#ff6600");
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(tabColor(i));
            // Only the pager's current item is bold; onPageSelected calls this again when the page
            // changes.
            tab.setTypeface(null, i == viewPager.getCurrentItem() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    // Keeps the tab under the indicator in the middle of the strip where the tabs allow it.
    private void scrollToTab() {
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // With a tab at left 300 and width 100 at offset 0.5, x is 350; in a 400 px strip it
            // scrolls to 350 - 150 = 200.
            int x = tab.getLeft() + (int) (currentOffset * tab.getWidth());
            // HorizontalScrollView clamps scrollTo to its range, so tabs near either end stay
            // where the row stops.
            scrollTo(x - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are known only after layout, so the first centring happens here.
        scrollToTab();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // The underline's ends move toward the next tab: from a tab at 0 to 100 toward one at 100
        // to 250, at offset 0.5 it spans 50 to 175.
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // The underline takes the colour of the tab the scroll starts from.
        indicatorPaint.setColor(tabColor(currentPosition));
        // A band indicatorHeight pixels high along the bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    /** An adapter that marks some tabs, such as those of the questions answered right. */
    public interface TabHighlightProvider {
        /**
         * position is the tab's page index in the adapter.
         */
        boolean isTabHighlighted(int position);
    }
}
