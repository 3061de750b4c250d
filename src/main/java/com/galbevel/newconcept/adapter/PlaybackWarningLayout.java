/*
 * Builds the body of a mobile-data playback warning: a centred vertical column holding a header
 * row with a play icon and a close icon, two centred text lines and two full-width 48dp buttons.
 * WarningDialogInit hands an instance to Anko's customView as the function that receives the
 * ViewManager, and invoke forwards that manager to buildLayout. The three Ref.ObjectRef holders
 * are shared with the creator of the instance. buildLayout writes the close icon and both buttons
 * into them, so those views are reachable through the holders only after it has run.
 */
package com.galbevel.newconcept.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.newconcept.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.$$Anko$Factories$Sdk27View;
import org.jetbrains.anko.$$Anko$Factories$Sdk27ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * A one-argument function object (arity 1 is passed to Lambda), so it can stand where Anko expects
 * a function taking a ViewManager.
 */
final class PlaybackWarningLayout extends Lambda implements Function1 {
    /**
     * Receives the filled first button (button_background) when buildLayout runs; before that it
     * holds whatever the creator put in it.
     */
    final Ref.ObjectRef<TextView> continueButtonRef;
    /**
     * Receives the outlined second button.
     */
    final Ref.ObjectRef<TextView> dismissButtonRef;
    /**
     * Receives the close icon from the header row, not the play icon.
     */
    final Ref.ObjectRef<ImageView> iconRef;

    PlaybackWarningLayout(Ref.ObjectRef<TextView> continueButtonRef, Ref.ObjectRef<TextView> dismissButtonRef, Ref.ObjectRef<ImageView> iconRef) {
        super(1);
        this.continueButtonRef = continueButtonRef;
        this.dismissButtonRef = dismissButtonRef;
        this.iconRef = iconRef;
    }

    public final void buildLayout(ViewManager manager) {
        // Fails fast on a null manager; the string is only the name used in the error.
        Intrinsics.checkNotNullParameter(manager, "$this$customView");
        Ref.ObjectRef<TextView> continueRef = this.continueButtonRef;
        Ref.ObjectRef<TextView> dismissRef = this.dismissButtonRef;
        Ref.ObjectRef<ImageView> closeRef = this.iconRef;
        Function1<Context, _LinearLayout> rootFactory = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        AnkoInternals ankoInternals = AnkoInternals.INSTANCE;
        // wrapContextIfNeeded with theme 0 adds no theme wrapper, so each view here and below is
        // created with its parent's context.
        View rootView = rootFactory.invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(manager), 0));
        _LinearLayout root = (_LinearLayout) rootView;
        // Gravity 17 is Gravity.CENTER, which centres every child of the column.
        root.setGravity(17);
        View headerView = (View) $$Anko$Factories$Sdk27ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        _LinearLayout header = (_LinearLayout) headerView;
        // Gravity 16 is CENTER_VERTICAL and orientation 0 is HORIZONTAL, so the two icons sit side
        // by side on one vertical centre line.
        header.setGravity(16);
        header.setOrientation(0);
        $$Anko$Factories$Sdk27View viewFactories = $$Anko$Factories$Sdk27View.INSTANCE;
        View speakerView = (View) viewFactories.getIMAGE_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(header), 0));
        ImageView speakerIcon = (ImageView) speakerView;
        Sdk27PropertiesKt.setImageResource(speakerIcon, R.drawable.ic_play_circle_outline_black_24dp);
        // Each child is added before its params are set; the later setLayoutParams call replaces
        // the defaults the LinearLayout gave it on add.
        ankoInternals.addView(header, speakerView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        Context context = header.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // dip converts dp to pixels using the display density; for example, 9dp is 18px at density
        // 2.0.
        layoutParams.topMargin = DimensionsKt.dip(context, 9);
        Context context2 = header.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        layoutParams.bottomMargin = DimensionsKt.dip(context2, 9);
        // Width 0 with weight 1 gives the play icon all the space the close icon leaves. The 40dp
        // left margin equals the close icon's 24dp width plus its 16dp right margin, so the play
        // icon's slot is symmetric about the header centre. For example, in a 300dp header the
        // slot is 300 - 40 - 40 = 220dp wide.
        layoutParams.width = 0;
        layoutParams.weight = 1.0f;
        Context context3 = header.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context3, "context");
        layoutParams.leftMargin = DimensionsKt.dip(context3, 40);
        speakerIcon.setLayoutParams(layoutParams);
        // Added second, so the close icon sits at the right end of the header.
        View closeView = (View) viewFactories.getIMAGE_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(header), 0));
        ImageView closeIcon = (ImageView) closeView;
        Sdk27PropertiesKt.setImageResource(closeIcon, R.drawable.ic_close_black_24dp);
        ankoInternals.addView(header, closeView);
        Context context4 = header.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context4, "context");
        int width = DimensionsKt.dip(context4, 24);
        Context context5 = header.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context5, "context");
        int height = DimensionsKt.dip(context5, 24);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
        Context context6 = header.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context6, "context");
        layoutParams2.rightMargin = DimensionsKt.dip(context6, 16);
        closeIcon.setLayoutParams(layoutParams2);
        // Exposes the close icon through iconRef; the play icon is not stored anywhere.
        closeRef.element = closeIcon;
        // A single-colour ColorStateList applies the textHint tint in every view state.
        closeIcon.setImageTintList(ColorStateList.valueOf(header.getResources().getColor(R.color.textHint)));
        // The header is attached once both icons are configured, which makes it the column's first
        // row.
        ankoInternals.addView(root, headerView);
        View tipsView = (View) viewFactories.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        TextView tips = (TextView) tipsView;
        tips.setText("当前处于2G/3G/4G网络");
        tips.setTextSize(14.0f);
        Sdk27PropertiesKt.setTextColor(tips, tips.getResources().getColor(R.color.colorAccent));
        tips.setGravity(17);
        ankoInternals.addView(root, tipsView);
        // The WRAP_CONTENT values are replaced at once by match-parent width and wrap-content
        // height, so gravity 17 centres the text between the 24dp side margins.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.width = CustomLayoutPropertiesKt.getMatchParent();
        layoutParams3.height = CustomLayoutPropertiesKt.getWrapContent();
        Context context7 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context7, "context");
        layoutParams3.leftMargin = DimensionsKt.dip(context7, 24);
        Context context8 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context8, "context");
        layoutParams3.rightMargin = DimensionsKt.dip(context8, 24);
        tips.setLayoutParams(layoutParams3);
        View hintsView = (View) viewFactories.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        TextView hints = (TextView) hintsView;
        hints.setText("播放会使用手机网络流量。");
        hints.setTextSize(14.0f);
        // -16777216 is 0xFF000000, which is opaque black.
        Sdk27PropertiesKt.setTextColor(hints, -16777216);
        hints.setGravity(17);
        ankoInternals.addView(root, hintsView);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams4.width = CustomLayoutPropertiesKt.getMatchParent();
        layoutParams4.height = CustomLayoutPropertiesKt.getWrapContent();
        Context context9 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context9, "context");
        // The 2dp top margin keeps this line close to the notice above. The 24dp bottom margin
        // adds to the first button's 20dp top margin, leaving 44dp between the text and the
        // buttons.
        layoutParams4.topMargin = DimensionsKt.dip(context9, 2);
        Context context10 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context10, "context");
        layoutParams4.leftMargin = DimensionsKt.dip(context10, 24);
        Context context11 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context11, "context");
        layoutParams4.rightMargin = DimensionsKt.dip(context11, 24);
        Context context12 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context12, "context");
        layoutParams4.bottomMargin = DimensionsKt.dip(context12, 24);
        hints.setLayoutParams(layoutParams4);
        View continueView = (View) viewFactories.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        TextView continueButton = (TextView) continueView;
        continueButton.setText("继续播放");
        Sdk27PropertiesKt.setTextColor(continueButton, continueButton.getResources().getColor(R.color.white));
        continueButton.setTextSize(16.0f);
        continueButton.setGravity(17);
        CustomViewPropertiesKt.setBackgroundDrawable(continueButton, continueButton.getResources().getDrawable(R.drawable.button_background));
        ankoInternals.addView(root, continueView);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
        Context context13 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context13, "context");
        // setMargin sets all four margins to 20dp; the height is then fixed at 48dp and the width
        // is set to match the parent.
        CustomLayoutPropertiesKt.setMargin(layoutParams5, DimensionsKt.dip(context13, 20));
        Context context14 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context14, "context");
        layoutParams5.height = DimensionsKt.dip(context14, 48);
        layoutParams5.width = CustomLayoutPropertiesKt.getMatchParent();
        continueButton.setLayoutParams(layoutParams5);
        // Exposes the first button through continueButtonRef.
        continueRef.element = continueButton;
        View dismissView = (View) viewFactories.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        TextView dismissButton = (TextView) dismissView;
        dismissButton.setText("继续播放且不再提醒");
        Sdk27PropertiesKt.setTextColor(dismissButton, dismissButton.getResources().getColor(R.color.textPrimary));
        dismissButton.setTextSize(16.0f);
        dismissButton.setGravity(17);
        CustomViewPropertiesKt.setBackgroundDrawable(dismissButton, dismissButton.getResources().getDrawable(R.drawable.button_background_outline));
        ankoInternals.addView(root, dismissView);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
        Context context15 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context15, "context");
        // These margins start at 20dp like the first button's, then top and bottom are overwritten
        // to 12dp and 24dp. The order matters: calling setMargin last would reset them to 20dp.
        // The gap between the buttons is 20 + 12 = 32dp.
        CustomLayoutPropertiesKt.setMargin(layoutParams6, DimensionsKt.dip(context15, 20));
        Context context16 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context16, "context");
        layoutParams6.height = DimensionsKt.dip(context16, 48);
        layoutParams6.width = CustomLayoutPropertiesKt.getMatchParent();
        Context context17 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context17, "context");
        layoutParams6.topMargin = DimensionsKt.dip(context17, 12);
        Context context18 = root.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context18, "context");
        layoutParams6.bottomMargin = DimensionsKt.dip(context18, 24);
        dismissButton.setLayoutParams(layoutParams6);
        // Exposes the outlined second button through dismissButtonRef.
        dismissRef.element = dismissButton;
        // The column is attached to the manager only after all its children and refs are in place.
        ankoInternals.addView(manager, rootView);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException for anything that is not a ViewManager; the result is
        // always Unit.
        buildLayout((ViewManager) o);
        return Unit.INSTANCE;
    }
}
