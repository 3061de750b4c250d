// Stand-in for Anko (not served for this build), written from the app's callers: alert, which
// makes a builder with the given factory and runs the init block on it (Java callers:
// AndroidDialogsKt).
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface

fun <D : DialogInterface> Context.alert(factory: AlertBuilderFactory<D>, init: AlertBuilder<D>.() -> Unit): AlertBuilder<D> =
    factory(this).apply(init)
