/*
 * Shows expandable groups in a RecyclerView. Each row is a header holding a title, a description
 * and an arrow, with a two-column grid of the group's entries below it. The grid is visible only
 * while the group's expand flag is set. Tapping a row flips that flag on the shared data object
 * and rebinds only that row, so expansion state lives in the data list, not in the views. Rows are
 * built in code with Anko factories, and a grid decoration spaces the sub-items.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.bean.IrregularWordGroup;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.recyclerview.v7.$$Anko$Factories$RecyclerviewV7ViewGroup;
import org.jetbrains.anko.recyclerview.v7._RecyclerView;

import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.Sdk27PropertiesKt;

public final class IrregularWordGroupRecyclerAdapter
        extends RecyclerView.Adapter<IrregularWordGroupRecyclerAdapter.IrregularWordViewHolder> {
   /**
    * Holds the caller's list itself; setGroups swaps it without notifying, so the caller must
    * refresh afterwards.
    */
   private ArrayList<IrregularWordGroup> groups;

   @Override
   public void onBindViewHolder( IrregularWordViewHolder holder, int position) {
      IrregularWordGroup data = this.groups.get(position);
      ViewGroup childGroup;
      ImageView arrow;
      // Visibility 0 is VISIBLE and 8 is GONE. The arrow turns 180 degrees while the group is open
      // and back to 0 when it is closed.
      if(data.getExpand()) {
         childGroup = holder.getChildRecycler();
         if(childGroup != null) {
            childGroup.setVisibility(0);
         }

         RecyclerView childRecycler = holder.getChildRecycler();
         if(childRecycler != null) {
            // A fresh sub-adapter is set on every bind of an open row. A closed row keeps whatever
            // adapter it had, hidden under GONE.
            childRecycler.setAdapter(new IrregularWordSubRecyclerAdapter(data.getList()));
         }

         arrow = holder.getArrowView();
         if(arrow != null) {
            arrow.setRotation(180.0F);
         }
      } else {
         childGroup = holder.getChildRecycler();
         if(childGroup != null) {
            childGroup.setVisibility(8);
         }

         arrow = holder.getArrowView();
         if(arrow != null) {
            arrow.setRotation(0.0F);
         }
      }

      TextView textView = holder.getTitleView();
      if(textView != null) {
         textView.setText(data.getForm_title());
      }

      textView = holder.getDescView();
      if(textView != null) {
         textView.setText(data.getForm_desc());
      }

      // The listener captures the position at bind time; toggleExpand's rebind installs a new
      // listener for that row.
      holder.itemView.setOnClickListener(view -> toggleExpand(data, this, position, view));
   }

   /**
    * Flipping the flag and then calling notifyItemChanged reruns onBindViewHolder for that row,
    * which shows or hides the grid and turns the arrow.
    */
   private static final void toggleExpand( IrregularWordGroup data,  IrregularWordGroupRecyclerAdapter adapter,  int position, View view) {
      data.setExpand(!data.getExpand());
      adapter.notifyItemChanged(position);
   }

   @Override
   public int getItemCount() {
      // groups must be non-null, both here and in onBindViewHolder.
      return this.groups.size();
   }

   // Item layout: a header with title, description and arrow, then the sub-list and a divider.
   @Override
   public IrregularWordViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      Function1<Context, _LinearLayout> rootFactory = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
      AnkoInternals internals = AnkoInternals.INSTANCE;
      // Theme id 0 asks Anko for no theme wrapper, so the parent's context is used as it is.
      View rootView = rootFactory.invoke(internals.wrapContextIfNeeded(context, 0));
      _LinearLayout root = (_LinearLayout) rootView;
      $$Anko$Factories$Sdk27ViewGroup groupFactories = $$Anko$Factories$Sdk27ViewGroup.INSTANCE;
      View headerView = (View) groupFactories.getFRAME_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
      _FrameLayout header = (_FrameLayout) headerView;
      View titleBoxView = (View) groupFactories.getLINEAR_LAYOUT().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
      _LinearLayout titleBox = (_LinearLayout) titleBoxView;
      // Orientation 1 is VERTICAL, so the description sits under the title.
      titleBox.setOrientation(1);
      CustomViewPropertiesKt.setTopPadding(titleBox, DimensionsKt.dip(titleBox.getContext(), 18));
      CustomViewPropertiesKt.setBottomPadding(titleBox, DimensionsKt.dip(titleBox.getContext(), 18));
      // The 40dp right padding keeps the text clear of the arrow, which is placed 16dp from the
      // right edge.
      CustomViewPropertiesKt.setRightPadding(titleBox, DimensionsKt.dip(titleBox.getContext(), 40));
      CustomViewPropertiesKt.setLeftPadding(titleBox, DimensionsKt.dip(titleBox.getContext(), 16));
      $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
      View titleTextView = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(titleBox), 0));
      TextView title = (TextView) titleTextView;
      title.setWidth(CustomLayoutPropertiesKt.getMatchParent());
      title.setTextSize(14.0F);
      Sdk27PropertiesKt.setTextColor(title, title.getResources().getColor(2131099697));
      internals.addView(titleBox, titleTextView);
      View descTextView = (View) viewFactories.getTEXT_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(titleBox), 0));
      TextView desc = (TextView) descTextView;
      desc.setWidth(CustomLayoutPropertiesKt.getMatchParent());
      desc.setTextSize(12.0F);
      Sdk27PropertiesKt.setTextColor(desc, desc.getResources().getColor(2131099699));
      CustomViewPropertiesKt.setTopPadding(desc, DimensionsKt.dip(desc.getContext(), 2));
      internals.addView(titleBox, descTextView);
      internals.addView(header, titleBoxView);
      View arrowImageView = (View) viewFactories.getIMAGE_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(header), 0));
      ImageView arrow = (ImageView) arrowImageView;
      Sdk27PropertiesKt.setImageResource(arrow, 2131231002);
      internals.addView(header, arrowImageView);
      FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(-2, -2);
      // -2 is WRAP_CONTENT. Gravity 21 is RIGHT (5) plus CENTER_VERTICAL (16), which pins the
      // arrow to the header's right, centred vertically.
      arrowParams.gravity = 21;
      arrowParams.rightMargin = DimensionsKt.dip(header.getContext(), 16);
      arrow.setLayoutParams(arrowParams);
      internals.addView(root, headerView);
      View listView = (View) $$Anko$Factories$RecyclerviewV7ViewGroup.INSTANCE.getRECYCLER_VIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
      ((_RecyclerView) listView).setLayoutManager(new GridLayoutManager(parent.getContext(), 2));
      internals.addView(root, listView);
      RecyclerView childRecycler = (RecyclerView) listView;
      int width = CustomLayoutPropertiesKt.getMatchParent();
      int height = CustomLayoutPropertiesKt.getWrapContent();
      LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(width, height);
      listParams.leftMargin = DimensionsKt.dip(root.getContext(), 16);
      listParams.rightMargin = DimensionsKt.dip(root.getContext(), 16);
      childRecycler.setLayoutParams(listParams);
      View divider = (View) viewFactories.getVIEW().invoke(internals.wrapContextIfNeeded(internals.getContext(root), 0));
      Sdk27PropertiesKt.setBackgroundColor(divider, divider.getResources().getColor(2131099746));
      internals.addView(root, divider);
      int dividerWidth = CustomLayoutPropertiesKt.getMatchParent();
      // A full-width divider one pixel tall, not one dp, closes each row.
      divider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, 1));
      internals.addView(context, rootView);
      // Each new row's grid gets its own decoration once, so rebinding does not add it again.
      childRecycler.addItemDecoration(new GridSpacingItemDecoration());
      return new IrregularWordViewHolder(rootView, childRecycler, title, desc, arrow);
   }

   public final void setGroups( ArrayList<IrregularWordGroup> groups) {
      this.groups = groups;
   }

   public IrregularWordGroupRecyclerAdapter( ArrayList<IrregularWordGroup> datas) {
      super();
      this.groups = datas;
   }

   public static final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
      @Override
      public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {
         super.getItemOffsets(outRect, view, parent, state);
         // Position 4 gives column 0 and gets a 10dp gap on its right; position 5 gives column 1
         // and gets none. A view with no adapter position (-1) gives -1 and is spaced like the
         // right column. Every item gets an 18dp gap below.
         int column = parent.getChildAdapterPosition(view) % 2;
         outRect.left = 0;
         if(column == 0) {
            outRect.right = this.dpToPx(10.0F);
         } else {
            outRect.right = 0;
         }

         outRect.bottom = this.dpToPx(18.0F);
      }

      public final int dpToPx(float dp) {
         // Uses the system display density rather than the view's context. Rounding adds 0.5
         // before truncating, so 10dp at density 2.75 gives 27.5 + 0.5, which truncates to 28px.
         float density = Resources.getSystem().getDisplayMetrics().density;
         return (int)(dp * density + 0.5F);
      }
   }

   public static final class IrregularWordViewHolder extends RecyclerView.ViewHolder {
      private final TextView descView;
      private final ImageView arrowView;
      private final TextView titleView;
      private final RecyclerView childRecycler;

      public final TextView getDescView() {
         return this.descView;
      }

      public final ImageView getArrowView() {
         return this.arrowView;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }

      public final RecyclerView getChildRecycler() {
         return this.childRecycler;
      }

      /**
       * The views have no ids, so the builder hands each one over directly instead of letting the
       * holder look them up.
       */
      public IrregularWordViewHolder( View view,  RecyclerView childRecycler,  TextView titleView,  TextView descView,  ImageView arrowView) {
         super(view);

         this.childRecycler = childRecycler;
         this.titleView = titleView;
         this.descView = descView;
         this.arrowView = arrowView;
         // The root was built without a parent, so the holder gives it RecyclerView layout params:
         // full width and wrapped height.
         view.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
      }
   }
}
