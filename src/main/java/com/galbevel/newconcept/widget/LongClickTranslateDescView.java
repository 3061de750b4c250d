/*
 * Three-page guide shown in a ViewPager, with three indicator dots and an action label that either
 * advances to the next page or closes the guide. On each page change, the page listener moves the
 * selected dot and rewires the action label. Skip, close and the last page's label all call
 * dismiss. dismiss hides the view and writes false through showLongClickTranslatePref, which
 * getShowLongClickTranslateView reads back.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.adapter.BasePagerAdapter;

import util.DensityUtils;
import util.IntPreference;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

/**
 * 长按翻译引导界面
 */
public final class LongClickTranslateDescView extends FrameLayout {
   private final View indicator1;
   private final View indicator2;
   private final View indicator3;
   private final TextView actionText;
   private final ViewPager viewPager;
   private final BasePagerAdapter pagerAdapter;
   /**
    * Holds the showLongClickTranslateView property under the key shown. Get and set pass
    * propertyRefs[0], and the read value is cast to Boolean.
    */
   private final IntPreference showLongClickTranslatePref = new IntPreference<>("show_long_click_translate_view", true);

   public LongClickTranslateDescView(Context context, AttributeSet attrs, int defStyleAttr) {
     super(context, attrs, defStyleAttr);
      // A null context throws here, before anything is inflated.
      Intrinsics.checkNotNull(context);
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.view_long_click_translation_view, this, true);
      view.findViewById(R.id.vlctd_skip).setOnClickListener((v) -> {
         this.dismiss();
      });
      view.findViewById(R.id.vlctd_close).setOnClickListener((v) -> {
         this.dismiss();
      });
      View found = view.findViewById(R.id.vlctd_indicator1);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vlctd_indicator1)");
      this.indicator1 = found;
      found = view.findViewById(R.id.vlctd_indicator2);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vlctd_indicator2)");
      this.indicator2 = found;
      found = view.findViewById(R.id.vlctd_indicator3);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vlctd_indicator3)");
      this.indicator3 = found;
      found = view.findViewById(R.id.vlctd_vp);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vlctd_vp)");
      this.viewPager = (ViewPager)found;
      found = view.findViewById(R.id.vlctd_tv);
      Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vlctd_tv)");
      this.actionText = (TextView)found;
      // Handles page 0 before any page change; onPageSelected replaces this listener each time the
      // page changes.
      this.actionText.setOnClickListener((v) -> {
         this.viewPager.setCurrentItem(1);
      });
      // The height is a width of 11/16 of the screen minus 20dp margins on both sides, plus 64dp.
      // For example, a 1080px screen at density 3 gives (1080−120)*11/16 = 660, so the height is
      // 660+192 = 852px.
      int pagerW = (DensityUtils.getScreenSize()[0] - DensityUtils.dp2px(20.0F) * 2) * 11 / 16;
      int pagerH = pagerW + DensityUtils.dp2px(64.0F);
      this.viewPager.getLayoutParams().height = pagerH;
      this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         public void onPageScrollStateChanged(int state) {
         }

         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         public void onPageSelected(int position) {
            switch(position) {
            case 0:
               getIndicator1(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_selected);
               getIndicator2(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_default);
               getIndicator3(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_default);
               break;
            case 1:
               getIndicator2(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_selected);
               getIndicator1(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_default);
               getIndicator3(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_default);
               break;
            case 2:
               getIndicator3(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_selected);
               getIndicator2(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_default);
               getIndicator1(LongClickTranslateDescView.this).setBackgroundResource(R.drawable.view_point_default);
          }

          // Pages 0 and 1 get the advance label and a click that goes to position+1. The last
          // page, 2, gets the done label and a click that dismisses.
          if (position != 0 && position != 1) {
             getActionText(LongClickTranslateDescView.this).setText("我已知道");
             getActionText(LongClickTranslateDescView.this).setOnClickListener((v) -> {
                LongClickTranslateDescView.this.dismiss();
             });
          } else {
             getActionText(LongClickTranslateDescView.this).setText("下一个");
             getActionText(LongClickTranslateDescView.this).setOnClickListener((v) -> {
                getViewPager(LongClickTranslateDescView.this).setCurrentItem(position + 1);
             });
          }

       }
      });
      this.pagerAdapter = new BasePagerAdapter();
      this.viewPager.setAdapter(this.pagerAdapter);
      // The order of this list fixes page indices 0–2, which the indicators and the page switch
      // above rely on.
      ArrayList<View> views = new ArrayList<>();
      TipView tip = new TipView(context);
      tip.setTip(R.drawable.bg_long_click_tip_1, "课文句子支持对句子中的单词长按查词，\n查词结果由有道翻译提供。");
      views.add(tip);
      tip = new TipView(context);
      tip.setTip(R.drawable.bg_long_click_tip_2, "可在「设置」-「课文内容设置」页面，选择\n是否显示标题、问题内容。");
      views.add(tip);
      tip = new TipView(context);
      tip.setTip(R.drawable.bg_long_click_tip_3, "默认状态下，点击右下角的箭头图标；\n展开更多设置功能。");
      views.add(tip);
      this.pagerAdapter.replaceViews(views);
   }

   public LongClickTranslateDescView(Context context) {
      this(context, null, 0);
   }

   // bits 2 and 4 of the mask select the default value for attrs and defStyleAttr
   public LongClickTranslateDescView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // For example, mask 6 gives this(context, null, 0), while mask 2 passes null attrs and keeps
      // defStyleAttr; marker is not used.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   /**
    * These static accessors let the anonymous page listener reach the private fields through the
    * outer instance.
    */
   public static final View getIndicator1(LongClickTranslateDescView view) {
      return view.indicator1;
   }

   public static final View getIndicator2(LongClickTranslateDescView view) {
      return view.indicator2;
   }

   public static final View getIndicator3(LongClickTranslateDescView view) {
      return view.indicator3;
   }

   public static final TextView getActionText(LongClickTranslateDescView view) {
      return view.actionText;
   }

   public static final ViewPager getViewPager(LongClickTranslateDescView view) {
      return view.viewPager;
   }

   public final boolean getShowLongClickTranslateView() {
      return (Boolean)this.showLongClickTranslatePref.getValue(this, propertyRefs[0]);
   }

   public final void setShowLongClickTranslateView(boolean value) {
      this.showLongClickTranslatePref.setValue(this, propertyRefs[0], value);
   }

   /**
    * Hides the guide and writes false to the stored flag, so getShowLongClickTranslateView returns
    * false afterwards.
    */
   public final void dismiss() {
      this.setVisibility(GONE);
      this.setShowLongClickTranslateView(false);
   }

   static final KProperty[] propertyRefs;

   static {
      // A single property reference for showLongClickTranslateView, passed to the preference on
      // every get and set.
      propertyRefs = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(LongClickTranslateDescView.class, "showLongClickTranslateView", "getShowLongClickTranslateView()Z", 0))};
   }
}
