/*
 * Hands a list of ready-made views to a ViewPager, one page per view, with the view itself serving
 * as the page key that isViewFromObject compares. instantiateItem attaches the view at that
 * position to the container, and destroyItem detaches it again. Adding, clearing or replacing
 * views notifies the pager. Because getItemPosition always answers POSITION_NONE, every
 * notification makes the pager drop and re-create all of its current pages.
 */
package com.galbevel.newconcept.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager适配器
 */
public class BasePagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public final void addViews(List<View> views) {
        if (views != null) {
            this.views.addAll(views);
            notifyDataSetChanged();
        }
    }

    public final void clearViews() {
        // An already empty list returns early without notifying, so replaceViews with an empty
        // list triggers no notification from this step.
        if (views == null || views.size() <= 0) {
            return;
        }
        views.clear();
        notifyDataSetChanged();
    }

    /**
     * Passing null clears the pages and adds nothing, because addViews ignores null.
     */
    public final void replaceViews(List<View> views) {
        clearViews();
        addViews(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Android allows a view only one parent, so the same View must not appear twice in the
        // list.
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
