/*
 * Supplies the content of a mobile-data warning alert by installing PlaybackWarningLayout as the
 * AlertBuilder's custom view, passing along the three shared view holders.
 */
package com.galbevel.newconcept.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class WarningDialogInit extends Lambda implements Function1 {
    final Ref.ObjectRef<TextView> continueButtonRef;
    final Ref.ObjectRef<TextView> dismissButtonRef;
    final Ref.ObjectRef<ImageView> iconRef;

    WarningDialogInit(Ref.ObjectRef<TextView> continueButtonRef, Ref.ObjectRef<TextView> dismissButtonRef, Ref.ObjectRef<ImageView> iconRef) {
        super(1);
        this.continueButtonRef = continueButtonRef;
        this.dismissButtonRef = dismissButtonRef;
        this.iconRef = iconRef;
    }

    @Override
    public Object invoke(Object alertBuilder) {
        // The argument must be an AlertBuilder, or the cast throws; the result is always Unit.
        buildAlert((AlertBuilder) alertBuilder);
        return Unit.INSTANCE;
    }

    public final void buildAlert(AlertBuilder<? extends AlertDialog> builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$alert");
        // The same Ref objects go to the layout, so the views it stores there become visible to
        // this instance's creator.
        AlertBuilderKt.customView(builder, new PlaybackWarningLayout(this.continueButtonRef, this.dismissButtonRef, this.iconRef));
    }
}
