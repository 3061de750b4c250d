// Stand-in for Anko (not served for this build), written from the app's callers: a UI component
// builds its view in an AnkoContext; setContentView makes that view the activity's content.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    companion object {
        fun create(ctx: Context): AnkoContext<Context> = AnkoContextImpl(ctx, ctx, false)
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean): AnkoContext<T> = AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(override val ctx: Context, override val owner: T, private val setContentView: Boolean) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        myView = view
        // ctx must itself be an Activity or the cast throws, unlike Anko, which unwraps a
        // ContextWrapper to its base context to find one.
        if (setContentView) (ctx as Activity).setContentView(view)
    }

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) = throw UnsupportedOperationException()

    override fun removeView(view: View?) = throw UnsupportedOperationException()
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContext.create(activity, activity, true))
