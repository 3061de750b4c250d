// Stand-in for Anko (not served for this build), written from the app's callers: the alert
// builder, and customView, which builds the dialog's view with the view DSL (Java callers:
// AlertBuilderKt).
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewManager

typealias AlertBuilderFactory<D> = (Context) -> AlertBuilder<D>

interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    var customView: View

    fun show(): D
}

fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    val ui = AnkoContext.create(ctx)
    ui.dsl()
    customView = ui.view
}
