/*
 * Shows the lesson numbers of AllWordActivity.WordItem entries and lets the user toggle each one
 * as selected with a tap. Rows are built in code with Anko instead of being inflated: each is a
 * padded FrameLayout holding a fixed-size, centered TextView. Selection lives in selectedItems,
 * keyed by adapter position. A tap goes from MyViewHolder.onItemClick to toggleSelection, which
 * flips that entry and rebinds only that row. onBindViewHolder picks the text color from whether
 * the position is in the map.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.ui.activity.AllWordActivity;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.CustomViewPropertiesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class SelectCourseListAdapter extends RecyclerView.Adapter<SelectCourseListAdapter.MyViewHolder> {
    private ArrayList<AllWordActivity.WordItem> items;
    /**
     * Selected entries keyed by their position in items; a present key means selected. Keys are
     * positions, not items, so they line up with items only while its order stays the same.
     */
    private HashMap<Integer, AllWordActivity.WordItem> selectedItems = new HashMap();

    public SelectCourseListAdapter(ArrayList<AllWordActivity.WordItem> items) {
        this.items = items;
    }
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "");
        Function1<Context, _FrameLayout> factory = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT();
        AnkoInternals internals = AnkoInternals.INSTANCE;
        _FrameLayout frame = factory.invoke(internals.wrapContextIfNeeded(context, 0));
        Context context3 = frame.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context3, "context");
        // 12dip of padding on every side of the frame surrounds the number cell.
        CustomViewPropertiesKt.setPadding(frame, DimensionsKt.dip(context3, 12));
        View text = (View)$$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(frame), 0));
        ((TextView)text).setTextSize(17.0F);
        ((TextView)text).setGravity(17);
        Sdk27PropertiesKt.setBackgroundColor(text, Color.parseColor("#f0f0f0"));
        internals.addView(frame, text);
        // The wrap-content size given here is replaced below by a fixed 50x50dip square, centered
        // in the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        Context context4 = frame.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context4, "context");
        params.width = DimensionsKt.dip(context4, 50);
        Context context5 = frame.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context5, "context");
        params.height = DimensionsKt.dip(context5, 50);
        text.setLayoutParams(params);
        internals.addView(context, frame);
        Intrinsics.checkNotNull(text);
        return new MyViewHolder(frame, (TextView)text);
    }
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        TextView textView = holder.getTextView();
        textView.setText(String.valueOf(this.items.get(position).getLessonNo()));
        holder.setPosition(position);
        // Every bind sets one of the two colors, so a recycled row never keeps the selection color
        // of its previous position.
        AllWordActivity.WordItem selectedItem = this.selectedItems.get(position);
        if (selectedItem != null) {
            Sdk27PropertiesKt.setTextColor(textView, Color.parseColor("#1cb0f6"));
        } else {
            Sdk27PropertiesKt.setTextColor(textView, Color.parseColor("#4c4c4c"));
        }
    }

    public int getItemCount() {
        return this.items.size();
    }
    /**
     * For example, a first tap on position 3 stores items[3] under key 3, and a second tap removes
     * it. Only row 3 is rebound.
     */
    public final void toggleSelection(int position) {

        if (this.selectedItems.get(position) != null) {
            this.selectedItems.remove(position);
        } else {
            this.selectedItems.put(position,this.items.get(position));
        }

        this.notifyItemChanged(position);
    }
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        /**
         * Set on each bind and read by the click handler, since the handler is attached once, when
         * the row is created.
         */
        private int position;
        public MyViewHolder(View view, TextView textView) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(textView, "textView");
            this.textView = textView;
            view.setOnClickListener((view1) -> {SelectCourseListAdapter.MyViewHolder.onItemClick(SelectCourseListAdapter.this,this,view1);});
        }

        private static final void onItemClick(SelectCourseListAdapter this$0, MyViewHolder this$1,View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
                this$0.toggleSelection(this$1.position);

        }

        public final TextView getTextView() {
            return this.textView;
        }

        public final void setPosition(int position) {
            this.position = position;
        }
    }

}
