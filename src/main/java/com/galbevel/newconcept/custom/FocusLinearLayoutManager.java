/*
 * Turns off RecyclerView's automatic scrolling toward a child that asks to be shown, for example a
 * child that gains focus. Both rectangle-request overloads return false without moving the list,
 * and everything else is inherited from LinearLayoutManager.
 */
package com.galbevel.newconcept.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class FocusLinearLayoutManager extends LinearLayoutManager {
    public FocusLinearLayoutManager(Context ctx) {
        super(ctx);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
    }

    /**
     * The four-argument form forwards with focusedChildVisible set to false, so it also ends in
     * the overload below and reports that no scroll happened.
     */
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(rect, "rect");
        return this.requestChildRectangleOnScreen(parent, child, rect, immediate, false);
    }

    // Never scrolls to bring a focused child into view.
    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(rect, "rect");
        return false;
    }
}
