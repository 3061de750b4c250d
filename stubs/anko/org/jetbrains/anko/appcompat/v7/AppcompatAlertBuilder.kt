// Stand-in for Anko (not served for this build), written from the app's callers: Appcompat, the
// factory of alert builders that make androidx AlertDialogs (Java callers:
// AppcompatAlertBuilderKt.getAppcompat).
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AlertBuilderFactory

val Appcompat: AlertBuilderFactory<AlertDialog> = ::AppcompatAlertBuilder

class AppcompatAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override var customView: View
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(v) {
            builder.setView(v)
        }

    override fun show(): AlertDialog = builder.show()
}
