/*
 * Builds the course screen's view tree in code for a CourseActivity: a toolbar with a back arrow,
 * a bold title and four action icons, then a fixed tab strip, a one-pixel divider and a ViewPager
 * filling the rest. createView must run before any getter is used, since it alone assigns the
 * fields those getters return. Tabs and pager are wired both ways, so a tab tap moves the pager
 * and a page swipe selects the tab. Each page change stops the shared AudioPlayer, and the search
 * and correction icons open new activities with their own transitions.
 */
package com.galbevel.newconcept.ui.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galbevel.newconcept.ui.activity.CorrectActivity;
import com.galbevel.newconcept.ui.activity.CourseActivity;
import com.galbevel.newconcept.ui.activity.SearchWordActivity;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import account.AccountManager;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import org.jetbrains.anko.support.v4._ViewPager;

import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.AnkoComponent;
import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.CustomViewPropertiesKt;

import org.jetbrains.anko.design.$$Anko$Factories$DesignViewGroup;
import org.jetbrains.anko.design._TabLayout;

import org.jetbrains.anko.internals.AnkoInternals;

import org.jetbrains.anko.support.v4.$$Anko$Factories$SupportV4ViewGroup;

import audio.AudioPlayer;

/**
 * Builds the course screen's views and keeps references to the pager, the tab strip and the
 * toolbar icons so the owning activity can reach them. Every field stays null until createView has
 * run.
 */
public final class CourseActivityUI implements AnkoComponent<CourseActivity> {
  private TabLayout tabLayout;

  private ViewPager viewPager;

  private ImageView correctIcon;

  private ImageView fontSizeIcon;

  private ImageView searchIcon;

  private ImageView shareIcon;

  /**
   * Lays out views top to bottom inside a vertical linear layout and attaches that layout to the
   * AnkoContext. Each child is created with its parent's context and added to the parent before
   * its layout params are set. The params must therefore match the parent type: FrameLayout params
   * inside the toolbar, LinearLayout params inside the main column and the button row.
   */
  @Override
  public View createView(AnkoContext ui) {
    Function1<Context, _LinearLayout> layoutFactory = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
    AnkoInternals internals = AnkoInternals.INSTANCE;

    _LinearLayout mainContainer = layoutFactory.invoke(
        internals.wrapContextIfNeeded(internals.getContext(ui), 0)
    );
    // Asks the root to apply system window insets as padding, so the toolbar is not drawn under
    // the status bar.
    mainContainer.setFitsSystemWindows(true);

    // Toolbar: back button, title and the action icons on the right
    _FrameLayout toolBar = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getFRAME_LAYOUT().invoke(
        internals.wrapContextIfNeeded(internals.getContext(mainContainer), 0)
    );
    ImageView backIcon = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(
        internals.wrapContextIfNeeded(internals.getContext(toolBar), 0)
    );
    Sdk27PropertiesKt.setImageResource(backIcon, 2131230932);
    internals.addView(toolBar, backIcon);
    // Both -2 arguments mean WRAP_CONTENT, but width and height are replaced below by a fixed 24dp
    // size.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        -2,-2
    );
    Context context = toolBar.getContext();
    // dip converts density-independent pixels to real pixels using the display density, so 16dp
    // gives 32px at density 2.0.
    int nr = DimensionsKt.dip(context,16);
    params.leftMargin = nr;
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,16);
    params.topMargin = nr;
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,16);
    params.bottomMargin = nr;
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,24);
    params.width = nr;
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,24);
    params.height = nr;
    backIcon.setLayoutParams(params);
    backIcon.setImageTintList(ColorStateList.valueOf(
        toolBar.getResources().getColor(2131099697)
    ));
    // The listener captures the AnkoContext rather than the activity, and the static handler reads
    // the owner from it when the tap arrives.
    backIcon.setOnClickListener(v -> CourseActivityUI.onBackClicked(ui,v));

    // The owner is cast to CourseActivity, so this component only works when CourseActivity is the
    // type it is used with.
    CourseActivity activity = (CourseActivity) ui.getOwner();
    TextView subject = $$Anko$Factories$Sdk27View.INSTANCE.getTEXT_VIEW().invoke(
        internals.wrapContextIfNeeded(internals.getContext(toolBar),0)
    );
    subject.setTextSize(17.0f);
    Sdk27PropertiesKt.setTextColor(subject,subject.getResources().getColor(2131099697));
    subject.setTypeface(Typeface.DEFAULT_BOLD);
    internals.addView(toolBar, subject);
    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
        CustomLayoutPropertiesKt.getMatchParent(),CustomLayoutPropertiesKt.getWrapContent()
    );
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,50);
    params2.leftMargin = nr;
    // Gravity 16 centres the title vertically. The 50dp left margin keeps the title clear of the
    // back icon, which takes 16dp of margin plus 24dp of width.
    params2.gravity = 16;
    subject.setLayoutParams(params2);
    // Gives the title view to the activity, which sets its text. Nothing here sets the title text.
    activity.setTitleView(subject);

    _LinearLayout buttonsContainer = $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(
        internals.wrapContextIfNeeded(internals.getContext(toolBar),0)
    );
    // Orientation 0 is horizontal, so the four icons sit side by side.
    buttonsContainer.setOrientation(0);

    ImageView correctView = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(
        internals.wrapContextIfNeeded(internals.getContext(buttonsContainer), 0)
    );
    Sdk27PropertiesKt.setImageResource(correctView, 2131230939);
    internals.addView(buttonsContainer, correctView);
    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
        -2,-2
    );
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    // A 24dp right margin separates this icon from the next one. The last icon, share, has no
    // right margin, because the row's own right margin spaces it from the screen edge.
    params3.rightMargin = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params3.width = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params3.height = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,7);
    // The icons get 7dp of top margin and the row gets 9dp more, so the icons sit 16dp below the
    // toolbar top, level with the back icon.
    params3.topMargin = nr;
    correctView.setLayoutParams(params3);
    this.correctIcon = correctView;
    correctView.setImageTintList(ColorStateList.valueOf(
        buttonsContainer.getResources().getColor(2131099697)
    ));
    ImageView correct = this.correctIcon;
    if(correct != null) {
      correct.setOnClickListener(v -> CourseActivityUI.onCorrectClicked(ui,v));
    }

    ImageView fontSizeView = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(
        internals.wrapContextIfNeeded(internals.getContext(buttonsContainer), 0)
    );
    Sdk27PropertiesKt.setImageResource(fontSizeView, 2131230944);
    internals.addView(buttonsContainer, fontSizeView);
    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
        -2,-2
    );
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params4.rightMargin = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params4.width = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params4.height = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,7);
    params4.topMargin = nr;
    fontSizeView.setLayoutParams(params4);
    // The font size icon gets no click listener in this method, and the owner can reach it through
    // getFontSizeIcon.
    this.fontSizeIcon = fontSizeView;
    fontSizeView.setImageTintList(ColorStateList.valueOf(
        buttonsContainer.getResources().getColor(2131099697)
    ));

    ImageView searchView = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(
        internals.wrapContextIfNeeded(internals.getContext(buttonsContainer), 0)
    );
    Sdk27PropertiesKt.setImageResource(searchView, 2131230964);
    internals.addView(buttonsContainer, searchView);
    LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
        -2,-2
    );
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params5.rightMargin = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params5.width = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params5.height = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,7);
    params5.topMargin = nr;
    searchView.setLayoutParams(params5);
    this.searchIcon = searchView;
    searchView.setImageTintList(ColorStateList.valueOf(
        buttonsContainer.getResources().getColor(2131099697)
    ));
    ImageView search = this.searchIcon;
    if(search != null) {
      search.setOnClickListener(v -> CourseActivityUI.onSearchClicked(ui,v));
    }

    ImageView shareView = $$Anko$Factories$Sdk27View.INSTANCE.getIMAGE_VIEW().invoke(
        internals.wrapContextIfNeeded(internals.getContext(buttonsContainer), 0)
    );
    Sdk27PropertiesKt.setImageResource(shareView, 2131230989);
    internals.addView(buttonsContainer, shareView);
    LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
        -2,-2
    );
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params6.width = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,24);
    params6.height = nr;
    context = buttonsContainer.getContext();
    nr = DimensionsKt.dip(context,7);
    params6.topMargin = nr;
    shareView.setLayoutParams(params6);
    // The share icon likewise gets no listener here and is exposed through getShareIcon.
    this.shareIcon = shareView;
    shareView.setImageTintList(ColorStateList.valueOf(
        buttonsContainer.getResources().getColor(2131099697)
    ));

    internals.addView(toolBar, buttonsContainer);
    FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(
        -2,-2
    );
    // Gravity 5 pins the icon row to the right edge of the toolbar, with the back icon and title
    // on the left.
    params7.gravity = 5;
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,16);
    params7.rightMargin = nr;
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,9);
    params7.topMargin = nr;
    context = toolBar.getContext();
    nr = DimensionsKt.dip(context,16);
    params7.bottomMargin = nr;
    buttonsContainer.setLayoutParams(params7);
    internals.addView(mainContainer, toolBar);
    LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
        CustomLayoutPropertiesKt.getMatchParent(),CustomLayoutPropertiesKt.getWrapContent()
    );
    toolBar.setLayoutParams(params8);

    _TabLayout tabLayout1 = $$Anko$Factories$DesignViewGroup.INSTANCE.getTAB_LAYOUT().invoke(
        internals.wrapContextIfNeeded(internals.getContext(mainContainer),0)
    );
    // Mode 1 is fixed, so all tabs share the strip's width equally instead of scrolling.
    tabLayout1.setTabMode(1);
    context = tabLayout1.getContext();
    nr = DimensionsKt.dip(context,5);
    CustomViewPropertiesKt.setPadding(tabLayout1,nr);
    tabLayout1.setSelectedTabIndicatorColor(tabLayout1.getResources().
        getColor(2131099759));
    // Unselected tab text uses one colour, and the selected tab uses the same colour as the
    // indicator.
    tabLayout1.setTabTextColors(tabLayout1.getResources().getColor(2131099699),
        tabLayout1.getResources().getColor(2131099759));
    context = tabLayout1.getContext();
    nr = DimensionsKt.dip(context,4);
    tabLayout1.setSelectedTabIndicatorHeight(nr);
    // With full width turned off, the 4dp indicator spans only the tab's content, not the whole
    // tab cell.
    tabLayout1.setTabIndicatorFullWidth(false);
    tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Reads the pager through the getter, not a local variable, because the pager is created
        // after this listener. The null check covers a tab event that arrives before the field is
        // assigned.
        ViewPager pager = CourseActivityUI.this.getViewPager();
        if(pager != null) {
          pager.setCurrentItem(tab.getPosition());
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }
    });
    internals.addView(mainContainer, tabLayout1);
    // The strip is 40dp tall across the full width. context and nr are reassigned inside the
    // argument list, so they now refer to the main container.
    LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
        CustomLayoutPropertiesKt.getMatchParent(),nr = DimensionsKt.dip(context = mainContainer.getContext(),
            40)
    );
    tabLayout1.setLayoutParams(params9);
    this.tabLayout = tabLayout1;
    // A colour of 0 is fully transparent, both for the strip background here and for the ripple
    // below, so tapping a tab shows no ripple.
    Sdk27PropertiesKt.setBackgroundColor(tabLayout1,0);
    TabLayout tabs = this.tabLayout;
    if(tabs != null) {
      tabs.setTabRippleColor(ColorStateList.valueOf(0));
    }

    View bottomLine = $$Anko$Factories$Sdk27View.INSTANCE.getVIEW().invoke(
        internals.wrapContextIfNeeded(internals.getContext(mainContainer),0)
    );
    Sdk27PropertiesKt.setBackgroundColor(bottomLine,bottomLine.getResources().getColor(2131099745));
    internals.addView(mainContainer, bottomLine);
    // A fixed height of 1 pixel, not 1dp, so the divider stays one pixel thick at every density.
    LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(
        CustomLayoutPropertiesKt.getMatchParent(),1
    );
    bottomLine.setLayoutParams(params10);

    _ViewPager pagerView = $$Anko$Factories$SupportV4ViewGroup.INSTANCE.getVIEW_PAGER().invoke(
        internals.wrapContextIfNeeded(internals.getContext(mainContainer),0)
    );
    // A fixed view id lets the framework save and restore the pager's state. Adding the pager with
    // no params gives it the LinearLayout default size.
    pagerView.setId(2131296977);
    internals.addView(mainContainer, pagerView);
    ViewPager pager = this.viewPager = pagerView;
    TabLayout tabs2 = this.tabLayout;
    if(tabs2 != null) {
      // setupWithViewPager fills the tabs from the pager adapter's page titles and keeps the
      // selected tab in step with the current page. The earlier tab listener handles the opposite
      // direction.
      tabs2.setupWithViewPager(pager);
    }
    if(pager != null) {
      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          // Stops whatever the shared player is playing whenever a new page becomes current,
          // whether by swipe or by tab tap.
          AudioPlayer.Companion.getInstance().stop();
        }
      });
    }
    // Attaching the root to the AnkoContext is the last step, after the whole tree is built. The
    // same root is also returned, as AnkoComponent requires.
    internals.addView(ui, mainContainer);
    return mainContainer;
  }

  /**
   * Checks AccountManager.checkLoginInfo first. If it returns true, the tap ends here with no
   * analytics event and no navigation. Otherwise it logs a queryWord click event and opens
   * SearchWordActivity.
   */
  private static final void onSearchClicked(AnkoContext $ui, View it) {
    boolean mCheckLoginInfo = AccountManager.INSTANCE.checkLoginInfo();
    if(mCheckLoginInfo) {
      return;
    }
    HashMap value = new HashMap();
    value.put("event","click");
    MobclickAgent.onEvent($ui.getCtx(),"queryWord",value);
    Intent intent = new Intent($ui.getCtx(),SearchWordActivity.class);
    $ui.getCtx().startActivity(intent);
    ((Activity)$ui.getCtx()).overridePendingTransition(2130771980,2130772034);
  }

  /**
   * Opens CorrectActivity with the book id and the course the owner marks as current. getIndex
   * must be a valid position in getCourses(), or the lookup throws before any activity starts.
   */
  private static final void onCorrectClicked(AnkoContext $ui, View it) {
    Intent intent = new Intent($ui.getCtx(),CorrectActivity.class);
    intent.putExtra("bookId",((CourseActivity)$ui.getOwner()).getBookId());
    intent.putExtra("course",((CourseActivity)
        $ui.getOwner()).getCourses().get(((CourseActivity)$ui.getOwner()).getIndex()));
    $ui.getCtx().startActivity(intent);
    ((Activity)$ui.getCtx()).overridePendingTransition(2130772041,2130772034);
  }

  /**
   * Hands the back arrow to the activity's own back handling, so any override in CourseActivity
   * applies to the arrow as well as the system back button.
   */
  private static final void onBackClicked(AnkoContext $ui, View it) {
    ((CourseActivity)$ui.getOwner()).onBackPressed();
  }

  public final ImageView getFontSizeIcon() {
    return this.fontSizeIcon;
  }

  public final ImageView getSearchIcon() {
    return this.searchIcon;
  }

  public final ImageView getShareIcon() {
    return this.shareIcon;
  }

  public final ViewPager getViewPager() {
    return this.viewPager;
  }
}
