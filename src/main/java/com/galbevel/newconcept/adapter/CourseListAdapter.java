/*
 * Lists the lessons of one unit in a RecyclerView through BaseRecyclerAdapter. Each course row
 * shows "Lesson <no> <en_title>" and, below it, cn_title, in one of three text-size levels. For
 * the row whose position matches the last-study index stored under this unit's preference key,
 * cn_title gets a styled label span in front of it. The stored index is read through an
 * IntPreference delegate, using the property reference built in the static block. setTextSizeLevel
 * redraws every row so a size change applies at once.
 */
package com.galbevel.newconcept.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.bean.CourseBean;

import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import util.IntPreference;

import span.LabelSpan;

public final class CourseListAdapter extends BaseRecyclerAdapter<CourseBean> {
   /**
    * 0 selects the small sizes and 1 the medium sizes; any other value selects the large sizes.
    */
   private int textSizeLevel;
   /**
    * Holds one property reference, which is passed as the KProperty argument when the preference
    * value is read.
    */
   static final KProperty[] lastStudyCourseIndexDelegate;
   private int unitIndex;
   public final void setTextSizeLevel(int level) {
      this.textSizeLevel = level;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // Adds one slot beyond the items, matching the footer mode chosen in the constructor; a null
      // list gives 0 and no footer.
      return this.getItems() == null?0:this.getItems().size()+1;
   }

   @Override
   protected void bindItem(RecyclerView.ViewHolder holder, int position) {
      IntPreference<Integer> preferences ;
      // The key includes unitIndex, so each unit keeps its own index; unit 3 reads
      // "lastStudyCourseIndex3". The default -1 matches no position, so no row is labelled until
      // an index is stored.
      preferences= new IntPreference<>("lastStudyCourseIndex" + unitIndex, -1);

            // Rows whose holder is of any other type are left unbound.
            if(holder instanceof ViewHolder) {
         ViewHolder courseHolder = (ViewHolder)holder;
         TextView enTitle = courseHolder.getEnTitleView();
         if(enTitle != null) {
            StringBuilder title = (new StringBuilder())
                    .append("Lesson ");
            List<CourseBean> items = this.getItems();
            CourseBean item;
            // StringBuilder appends a null number or title as the text "null". With no 5 and
            // en_title "Excuse me!", the result is "Lesson 5 Excuse me!".
            Integer no = items != null && (item = items.get(position)) != null ? item.getNo() : null;
            title.append(no).append(' ');
            items = this.getItems();
            String enText = items != null && (item = items.get(position)) != null ? item.getEn_title() : null;
            enTitle.setText(title.append(enText).toString());
         }

         // Sizes are in sp: level 0 gives 14/12, level 1 gives 17/14, and anything else gives
         // 20/16 for the English and Chinese views.
         if(this.textSizeLevel == 0) {
            TextView enTitleView = courseHolder.getEnTitleView();
            if(enTitleView != null) {
               enTitleView.setTextSize(14.0F);
            }

            TextView cnTitleView = courseHolder.getCnTitleView();
            if(cnTitleView != null) {
               cnTitleView.setTextSize(12.0F);
            }
         } else if(this.textSizeLevel == 1) {
            TextView enTitleView = courseHolder.getEnTitleView();
            if(enTitleView != null) {
               enTitleView.setTextSize(17.0F);
            }

            TextView cnTitleView = courseHolder.getCnTitleView();
            if(cnTitleView != null) {
               cnTitleView.setTextSize(14.0F);
            }
         } else {
            TextView enTitleView = courseHolder.getEnTitleView();
            if(enTitleView != null) {
               enTitleView.setTextSize(20.0F);
            }

            TextView cnTitleView = courseHolder.getCnTitleView();
            if(cnTitleView != null) {
               cnTitleView.setTextSize(16.0F);
            }
         }

         if(position == getLastStudyIndex(preferences)) {
            SpannableStringBuilder label = new SpannableStringBuilder();
            String s = "\u4e0a\u6b21\u5b66\u5230";
            label.append(s);
            int end = s.length();
            int color = Color.parseColor("#260099ff");
            // Both colours go to LabelSpan, which draws the label's background and its text.
            int textColor = holder.itemView.getContext().getResources().getColor(2131099759);
            LabelSpan bgSpan = new LabelSpan(color, textColor);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the spans cover only the label and do not
            // grow onto text appended after it. StyleSpan(1) is bold, and AbsoluteSizeSpan(10,
            // true) is 10dp.
            label.setSpan(bgSpan, 0, end, 33);
            label.setSpan(new StyleSpan(1), 0, end, 33);
            label.setSpan(new AbsoluteSizeSpan(10, true), 0, end, 33);
            // This space lies outside the spans, so it separates the styled label from the plain
            // title.
            label.append(" ");
            String cnText = null;
            List<CourseBean> items = this.getItems();
            if(items != null) {
               CourseBean item = items.get(position);
               if(item != null) {
                  cnText = item.getCn_title();
               }
            }
            label.append(cnText);
            TextView cnTitleView = courseHolder.getCnTitleView();
            if(cnTitleView != null) {
               cnTitleView.setText(label);
            }
         } else {
            TextView cnTitleView = courseHolder.getCnTitleView();
            if(cnTitleView != null) {
               String cnText = null;
               List<CourseBean> items = this.getItems();
               if(items != null) {
                  CourseBean item = items.get(position);
                  if(item != null) {
                     cnText = item.getCn_title();
                  }
               }
               cnTitleView.setText(cnText);
            }
         }
      }

   }

   @Override
   protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      // Inflates the row layout by its raw resource id, without attaching it; RecyclerView
      // attaches it later.
      View view = LayoutInflater.from(parent.getContext()).inflate(2131492938, parent, false);
      return new ViewHolder(view);
   }

   public CourseListAdapter(int unitIndex) {
      // Footer mode tells the base adapter to reserve the extra slot that getItemCount counts.
      super(BaseRecyclerAdapter.Companion.footerMode());
      this.unitIndex = unitIndex;


   }

   /**
    * Reads the stored value through the delegate with a null receiver and unboxes it, so it is
    * never null; the default is -1.
    */
   private static final int getLastStudyIndex(IntPreference<Integer> delegate) {
      return ((Number)delegate.getValue(null, lastStudyCourseIndexDelegate[0])).intValue();
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {
      private  View root;
      private  TextView enTitleView;
      private  TextView cnTitleView;

      public final TextView getCnTitleView() {
         return this.cnTitleView;
      }

      public final TextView getEnTitleView() {
         return this.enTitleView;
      }

      /**
       * Looks up both title views once, so binding reuses them without searching again.
       */
      public ViewHolder( View view) {
         super(view);
         this.root = view;
         this.enTitleView = view.findViewById(2131296652);
         this.cnTitleView = this.root.findViewById(2131296651);
      }


   }

   static {
      // Builds the single mutable property reference named "lastStudyCourseIndex" that
      // getLastStudyIndex passes to the delegate.
      KProperty[] properties = new KProperty[]{Reflection.mutableProperty0(new kotlin.jvm.internal.MutablePropertyReference0Impl(CourseListAdapter.class, "lastStudyCourseIndex", "<v#0>", 0))};
      lastStudyCourseIndexDelegate = properties;
   }
}
