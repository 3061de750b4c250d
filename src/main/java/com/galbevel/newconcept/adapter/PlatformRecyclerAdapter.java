/*
 * Shows a row of platforms, each with an icon loaded by Glide and a name, and draws the item at
 * selectedPosition as highlighted. A click moves the selection, redraws every item and calls the
 * OnQueryListener, which reads the chosen platform's type through currentQuery. setData refills
 * the adapter's own list in place and keeps the selection index valid. Both branches of
 * onBindViewHolder set the background, icon alpha, colour and typeface, so a recycled holder keeps
 * nothing from its previous state.
 */
package com.galbevel.newconcept.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galbevel.newconcept.bean.WordPlatformBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.anko.Sdk27PropertiesKt;

public final class PlatformRecyclerAdapter extends RecyclerView.Adapter<PlatformRecyclerAdapter.PlatformViewHolder> {
   private OnQueryListener listener;
   /**
    * Indexes platforms; it starts at 0, the first platform.
    */
   private int selectedPosition;
   private ArrayList<WordPlatformBean> platforms = new ArrayList<>();

   /**
    * Updates the selection before calling the listener, so currentQuery inside the callback
    * already returns the new choice.
    */
   private static final void onItemClicked(PlatformRecyclerAdapter adapter, int position, View view) {
      adapter.selectedPosition = position;
      // The whole list is redrawn because two rows change: the newly selected one and the one that
      // was selected before.
      adapter.notifyDataSetChanged();
      OnQueryListener listener = adapter.listener;
      if (listener != null) {
         listener.onQuery();
      }

   }

   /**
    * Throws if the list is empty, and also if the platform's type is null.
    */
   public final String currentQuery() {
      String type = this.platforms.get(this.selectedPosition).getType();
      return Objects.requireNonNull(type);
   }

   @Override
   public int getItemCount() {
      return this.platforms.size();
   }

   @Override
   public void onBindViewHolder( PlatformViewHolder holder, int position) {
      // Glide ties the load to the item's context and cancels it if that context's lifecycle ends.
      RequestBuilder<Drawable> request = Glide.with(holder.itemView.getContext()).load(this.platforms.get(position).getIcon());
      ImageView iconView = holder.getIconView();
      request.into(iconView);
      TextView nameView = holder.getNameView();
      if (nameView != null) {
         nameView.setText(this.platforms.get(position).getName());
      }

      // The position captured here is the one at bind time; after each click, notifyDataSetChanged
      // rebinds every row, which installs new listeners.
      holder.itemView.setOnClickListener(view -> onItemClicked(this, position, view));
      TextView typefaceView;
      Typeface typeface;
      int style;
      // Selected rows get their own background drawable, full icon alpha, one text colour and bold
      // text. Other rows get no background, half alpha, another colour and normal text.
      if (this.selectedPosition == position) {
         View itemView = holder.itemView;
         itemView.setBackground(itemView.getContext().getResources().getDrawable(2131230852));
         ImageView icon = holder.getIconView();
         if (icon != null) {
            icon.setAlpha(1.0F);
         }

         TextView name = holder.getNameView();
         if (name != null) {
            Sdk27PropertiesKt.setTextColor(name, holder.itemView.getContext().getResources().getColor(2131099697));
         }
         typefaceView = holder.getNameView();
         if (typefaceView == null) {
            // A missing name view skips only the typeface step, because every other property has
            // already been set.
            return;
         }
         typeface = Typeface.SANS_SERIF;
         // Style 1 is Typeface.BOLD; the other branch uses 0, which is NORMAL.
         style = 1;
      } else {
         holder.itemView.setBackground(null);
         ImageView icon = holder.getIconView();
         if (icon != null) {
            icon.setAlpha(0.5F);
         }

         TextView name = holder.getNameView();
         if (name != null) {
            Sdk27PropertiesKt.setTextColor(name, holder.itemView.getContext().getResources().getColor(2131099698));
         }
         typefaceView = holder.getNameView();
         if (typefaceView == null) {
            return;
         }
         typeface = Typeface.SANS_SERIF;
         style = 0;
      }
      typefaceView.setTypeface(typeface, style);

   }

   @Override
   public PlatformViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(2131492943, parent, false);
      return new PlatformViewHolder(view);
   }

   /**
    * selectedPosition is kept while it is inside the new list; past its end it goes back to the
    * first platform.
    */
   public final void setData( List<WordPlatformBean> data) {
      this.platforms.clear();
      // data must be non-null, because ArrayList.addAll throws a NullPointerException on null.
      this.platforms.addAll(data);
      if (this.selectedPosition >= this.platforms.size()) {
         this.selectedPosition = 0;
      }
      this.notifyDataSetChanged();
   }

   public final void setOnQueryListener( OnQueryListener listener) {
      this.listener = listener;
   }

   /**
    * As an inner class, each holder keeps a reference to the adapter that created it.
    */
   public final class PlatformViewHolder extends RecyclerView.ViewHolder {
      private ImageView iconView;
      private TextView nameView;

      public final ImageView getIconView() {
         return this.iconView;
      }

      public final TextView getNameView() {
         return this.nameView;
      }

      public PlatformViewHolder( View view) {
         super(view);

         this.iconView = view.findViewById(2131296669);
         this.nameView = view.findViewById(2131296670);
      }
   }

   /**
    * Carries no arguments, so the listener pulls the chosen value itself through currentQuery.
    */
   public interface OnQueryListener {
      void onQuery();
   }

}
