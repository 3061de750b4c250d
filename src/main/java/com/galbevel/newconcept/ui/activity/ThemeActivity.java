/*
 * Screen for choosing the app's night mode: follow-system (-1), light (1) or dark (2), the values
 * AppCompatDelegate.setDefaultNightMode takes. initListeners looks up the views, stores them in
 * fields and attaches the handlers. initViews shows the follow-system row only on API 27 and up,
 * and sets the switch and both icons from the mode stored in App.Companion. Each handler stores
 * the new mode in App.Companion, passes it to AppCompatDelegate, repaints the two icons and calls
 * App's onNightModeChanged. While follow-system is on and its row is visible, the light and dark
 * options are refused.
 */
package com.galbevel.newconcept.ui.activity;

import presenter.ProtocolPresenter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.galbevel.newconcept.App;
import com.galbevel.newconcept.R;
import com.galbevel.newconcept.widget.SwitchButton;

import view.ProtocolView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.Sdk27PropertiesKt;

public final class ThemeActivity extends BaseActivity<ProtocolView, ProtocolPresenter> implements ProtocolView {

    /**
     * lightIcon, darkIcon and followSystemSwitch stay null until initListeners assigns them. Every
     * repaint checks each field for null, so any update before that changes nothing on screen.
     */
    private ImageView lightIcon;
    private ImageView darkIcon;
    private SwitchButton followSystemSwitch;
    private LinearLayout lightOption;
    private LinearLayout darkOption;

    /**
     * Called with the switch's new state. Turning it on gives both icons the same resource and
     * tint pair and stores mode -1. Turning it off chooses a fixed mode from App's
     * isSystemNightMode(), 2 when it returns true and 1 otherwise, and repaints the icons for that
     * mode.
     */
    private static void onFollowSystemChanged(ThemeActivity this$0, SwitchButton sBtn, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // In follow-system mode neither option is marked: both icons get the first resource and
        // tint pair, the same as in initViews when the stored mode is -1.
        if (isChecked) {
            if (this$0.followSystemSwitch != null) {
                this$0.followSystemSwitch.setChecked(true);
            }
            if (this$0.lightIcon != null) {
                Sdk27PropertiesKt.setImageResource(this$0.lightIcon, 2131230995);
            }
            if (this$0.lightIcon != null) {
                this$0.lightIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099698)));
            }
            if (this$0.darkIcon != null) {
                Sdk27PropertiesKt.setImageResource(this$0.darkIcon, 2131230995);
            }
            if (this$0.darkIcon != null) {
                this$0.darkIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099698)));
            }
            // The mode is stored in App first and then read back for AppCompatDelegate, so the two
            // always hold the same value. onNightModeChanged runs last, after the switch and icons
            // are updated.
            App.Companion.setNightMode(-1);
            AppCompatDelegate.setDefaultNightMode(App.Companion.getNightMode());
            App.Companion.onNightModeChanged();
        } else {
            App.AppSettings appSettings = App.Companion;
            // Turning follow-system off picks the fixed mode from this check instead of leaving
            // the mode at -1.
            if (appSettings.isSystemNightMode()) {
                if (this$0.followSystemSwitch != null) {
                    this$0.followSystemSwitch.setChecked(false);
                }
                if (this$0.lightIcon != null) {
                    Sdk27PropertiesKt.setImageResource(this$0.lightIcon, 2131230995);
                }
                if (this$0.lightIcon != null) {
                    this$0.lightIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099698)));
                }
                if (this$0.darkIcon != null) {
                    // Dark icon gets the second resource and tint pair, the same pairing initViews
                    // uses for stored mode 2.
                    Sdk27PropertiesKt.setImageResource(this$0.darkIcon, 2131230988);
                }
                if (this$0.darkIcon != null) {
                    this$0.darkIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099759)));
                }
                // Mode 2 is stored and then applied from the stored value, as in the other
                // handlers.
                appSettings.setNightMode(2);
                AppCompatDelegate.setDefaultNightMode(appSettings.getNightMode());
            } else {
                // In this branch the mode is stored and applied before the icons are repainted,
                // which is the opposite order to the dark branch above; the final state is the
                // same.
                appSettings.setNightMode(1);
                AppCompatDelegate.setDefaultNightMode(appSettings.getNightMode());
                if (this$0.followSystemSwitch != null) {
                    this$0.followSystemSwitch.setChecked(false);
                }
                if (this$0.lightIcon != null) {
                    // Light icon gets the second pair and dark icon the first, matching initViews'
                    // branch for any mode other than -1 and 2.
                    Sdk27PropertiesKt.setImageResource(this$0.lightIcon, 2131230988);
                }
                if (this$0.lightIcon != null) {
                    this$0.lightIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099759)));
                }
                if (this$0.darkIcon != null) {
                    Sdk27PropertiesKt.setImageResource(this$0.darkIcon, 2131230995);
                }
                if (this$0.darkIcon != null) {
                    this$0.darkIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099698)));
                }
            }
            // Shared by both fixed-mode branches, so App is notified once whichever mode was
            // chosen.
            appSettings.onNightModeChanged();
        }
    }

    /**
     * Back and complete both just close the screen. Nothing needs saving here, because each option
     * handler has already stored and applied its mode.
     */
    private static void onBackClicked(ThemeActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    private static void onCloseClicked(ThemeActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Chooses light mode (1). While follow-system is on and its switch is shown (API 27 and up),
     * this is refused with a toast asking to turn the switch off first, and no state changes.
     */
    private static void onLightOptionClicked(ThemeActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Throws if the switch was never looked up. initListeners assigns the switch before it
        // attaches this handler, so the check passes whenever the handler is reached by a click.
        Intrinsics.checkNotNull(this$0.followSystemSwitch);
        // The SDK test matches initViews, which hides the follow-system row on API 26 and below.
        // There, the switch's checked state is ignored and a light choice always goes through.
        if (Build.VERSION.SDK_INT > 26 && this$0.followSystemSwitch.isChecked()) {
            Toast toast = Toast.makeText(this$0, "当前模式为跟随系统显示，请先关闭跟随系统显示设置再选择", Toast.LENGTH_SHORT);
            toast.show();
            // The second argument is only the message used if the toast were null; it is never
            // displayed.
            Intrinsics.checkNotNullExpressionValue(toast, "Toast\n        .makeText(…         show()\n        }");
            return;
        }
        // Same order as the follow-system handler: store, apply the stored value, update the
        // switch and icons, then notify App last.
        App.Companion.setNightMode(1);
        AppCompatDelegate.setDefaultNightMode(App.Companion.getNightMode());
        if (this$0.followSystemSwitch != null) {
            this$0.followSystemSwitch.setChecked(false);
        }
        if (this$0.lightIcon != null) {
            Sdk27PropertiesKt.setImageResource(this$0.lightIcon, 2131230988);
        }
        if (this$0.lightIcon != null) {
            this$0.lightIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099759)));
        }
        if (this$0.darkIcon != null) {
            Sdk27PropertiesKt.setImageResource(this$0.darkIcon, 2131230995);
        }
        if (this$0.darkIcon != null) {
            this$0.darkIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(2131099698)));
        }
        App.Companion.onNightModeChanged();
    }

    /**
     * Mirror of the light option for mode 2, with the same refusal while follow-system is on. Here
     * the icons are repainted before the mode is stored and applied, the reverse of the light
     * handler's order.
     */
    private static void onDarkOptionClicked(ThemeActivity this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNull(this$0.followSystemSwitch);
        if (Build.VERSION.SDK_INT > 26 && this$0.followSystemSwitch.isChecked()) {
            Toast toast = Toast.makeText(this$0, "当前模式为跟随系统显示，请先关闭跟随系统显示设置再选择", Toast.LENGTH_SHORT);
            toast.show();
            Intrinsics.checkNotNullExpressionValue(toast, "Toast\n        .makeText(…         show()\n        }");
        } else {
            // Clears the switch so it agrees with a fixed mode. On API 26 and below the guard
            // above is skipped, so the hidden switch may still be checked at this point.
            if (this$0.followSystemSwitch != null) {
                this$0.followSystemSwitch.setChecked(false);
            }
            if (this$0.lightIcon != null) {
                Sdk27PropertiesKt.setImageResource(this$0.lightIcon, 2131230995);
            }
            if (this$0.lightIcon != null) {
                this$0.lightIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(
                        2131099698)));
            }
            if (this$0.darkIcon != null) {
                Sdk27PropertiesKt.setImageResource(this$0.darkIcon, 2131230988);
            }
            if (this$0.darkIcon != null) {
                this$0.darkIcon.setImageTintList(ColorStateList.valueOf(this$0.getResources().getColor(
                        2131099759)));
            }
            App.Companion.setNightMode(2);
            AppCompatDelegate.setDefaultNightMode(App.Companion.getNightMode());
            App.Companion.onNightModeChanged();
        }
    }

    @Override
    public ProtocolPresenter createPresenter() {
        return new ProtocolPresenter(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // API 26 and below hides the whole follow-system row, so the switch cannot be used there.
        // API 27 and up shows it.
        if (Build.VERSION.SDK_INT <= 26) {
            View findViewById = findViewById(R.id.auto_day_night_theme_merged_container_id);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(id)");
            ((LinearLayout) findViewById).setVisibility(View.GONE);
        } else {
            View findViewById2 = findViewById(R.id.auto_day_night_theme_merged_container_id);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(id)");
            ((LinearLayout) findViewById2).setVisibility(View.VISIBLE);
        }
        // There are three cases. For -1 the switch is on and both icons are unmarked; for 2 the
        // dark icon gets the second pair. Any other value, including 1, marks the light icon, so
        // an unexpected stored value displays as light.
        if (App.Companion.getNightMode() == -1) {
            if (this.followSystemSwitch != null) {
                this.followSystemSwitch.setChecked(true);
            }
            if (this.lightIcon != null) {
                Sdk27PropertiesKt.setImageResource(this.lightIcon, 2131230995);
            }
            if (this.lightIcon != null) {
                this.lightIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099698)));
            }
            if (this.darkIcon != null) {
                Sdk27PropertiesKt.setImageResource(this.darkIcon, 2131230995);
            }
            if (this.darkIcon != null) {
                this.darkIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099698)));
                // These returns only end the method early; each branch already ends here, so
                // removing them changes nothing.
                return;
            }
            return;
        } else if (App.Companion.getNightMode() == 2) {
            if (this.followSystemSwitch != null) {
                this.followSystemSwitch.setChecked(false);
            }
            if (this.lightIcon != null) {
                Sdk27PropertiesKt.setImageResource(this.lightIcon, 2131230995);
            }
            if (this.lightIcon != null) {
                this.lightIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099698)));
            }
            if (this.darkIcon != null) {
                Sdk27PropertiesKt.setImageResource(this.darkIcon, 2131230988);
            }
            if (this.darkIcon != null) {
                this.darkIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099759)));
                return;
            }
            return;
        } else {
            if (this.followSystemSwitch != null) {
                this.followSystemSwitch.setChecked(false);
            }
            if (this.lightIcon != null) {
                Sdk27PropertiesKt.setImageResource(this.lightIcon, 2131230988);
            }
            if (this.lightIcon != null) {
                this.lightIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099759)));
            }
            if (this.darkIcon != null) {
                Sdk27PropertiesKt.setImageResource(this.darkIcon, 2131230995);
            }
            if (this.darkIcon != null) {
                this.darkIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(2131099698)));
                return;
            }
            return;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        View findViewById = findViewById(R.id.theme_follow_system_light_theme_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(id)");
        this.lightIcon = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.theme_follow_system_dark_theme_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(id)");
        this.darkIcon = (ImageView) findViewById2;
        View findViewById3 = findViewById(R.id.theme_merged_light_theme_option_container_id);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(id)");
        this.lightOption = (LinearLayout) findViewById3;
        View findViewById4 = findViewById(R.id.theme_merged_dark_theme_option_container_id);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(id)");
        this.darkOption = (LinearLayout) findViewById4;
        View findViewById5 = findViewById(R.id.auto_day_night_theme_dn_follow_system_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(id)");
        this.followSystemSwitch = (SwitchButton) findViewById5;
        View findViewById6 = findViewById(R.id.theme_activity_back_id);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(id)");
        // The handlers are static and take the activity as a parameter; each lambda captures a
        // final reference to this instance to pass in.
        final ThemeActivity activity = this;
        ((ImageView) findViewById6).setOnClickListener(view -> onBackClicked(activity, view));
        View findViewById7 = findViewById(R.id.theme_activity_complete_id);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(id)");
        final ThemeActivity activity2 = this;
        ((TextView) findViewById7).setOnClickListener(view -> onCloseClicked(activity2, view));
        // The fields were just assigned from non-null lookups above, so these null checks pass and
        // every listener is attached.
        LinearLayout linearLayout = this.lightOption;
        if (linearLayout != null) {
            final ThemeActivity activity3 = this;
            linearLayout.setOnClickListener(view -> onLightOptionClicked(activity3, view));
        }
        LinearLayout linearLayout2 = this.darkOption;
        if (linearLayout2 != null) {
            final ThemeActivity activity4 = this;
            linearLayout2.setOnClickListener(view -> onDarkOptionClicked(activity4, view));
        }
        SwitchButton switchButton = this.followSystemSwitch;
        if (switchButton != null) {
            final ThemeActivity activity5 = this;
            // Fires onFollowSystemChanged with the switch's new checked state whenever the switch
            // changes.
            switchButton.setOnCheckedChangeListener((sBtn, isChecked) -> onFollowSystemChanged(activity5, sBtn, isChecked));
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(2131492902);
    }
}
