/*
 * Anko DSL builders for CircleProgressBar and ImageView. The inline theme/init versions go through
 * ankoView, which creates the view, runs init and adds the view to the receiver. The context
 * overloads only construct a view and do not attach it.
 */
package com.galbevel.newconcept.custom

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView

import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.circleProgressBar(theme: Int = 0, init: CircleProgressBar.() -> Unit): CircleProgressBar {
    return ankoView({ CircleProgressBar(it) }, theme, init)
}
fun ViewManager.circleProgressBar(context: Context): CircleProgressBar {
    return CircleProgressBar(context)
}
inline fun ViewManager.imageView(theme: Int = 0, init: ImageView.() -> Unit): ImageView {
    return ankoView({ ImageView(it) }, theme, init)
}
fun ViewManager.imageView(context: Context): ImageView {
    return ImageView(context)
}
