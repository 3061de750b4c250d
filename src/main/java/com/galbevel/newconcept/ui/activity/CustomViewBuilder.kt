/*
 * Acts as a function over a ViewManager: it fills it with a transparent frame that holds an image
 * area and a close icon. The views it creates go back to the caller through the shared Ref
 * holders, so the caller can reach them after invoke returns. sizeHolder must already hold a
 * Point, because its y sets the image area's height. The image comes from the thumb of the
 * activity's update bean.
 */
package com.galbevel.newconcept.ui.activity

import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import android.view.ViewManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.galbevel.newconcept.R
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent

/**
 * Builds the update popup content: the update thumbnail and a close button at the bottom.
 */
internal class CustomViewBuilder(
    private val activity: MainActivity,
    private val thumbHolder: Ref.ObjectRef<ImageView>,
    private val closeHolder: Ref.ObjectRef<ImageView>,
    private val sizeHolder: Ref.ObjectRef<Point>
) : (ViewManager) -> Unit {

    override fun invoke(customView: ViewManager) {
        customView.frameLayout {
            backgroundColor = Color.TRANSPARENT

            frameLayout {
                thumbHolder.element = imageView().lparams()
            }.lparams {
                width = matchParent
                // The width spans the parent less 30dp on each side, and the height is taken as
                // given from sizeHolder.
                height = sizeHolder.element.y
                leftMargin = dip(30)
                rightMargin = dip(30)
            }

            // The !! depends on the inner imageView having been created and stored in thumbHolder
            // just above, so this load must stay after that block.
            Glide.with(activity)
                .load(activity.getUpdateBean()?.thumb)
                .into(thumbHolder.element!!)

            // The close icon is a direct child of the outer frame, pinned to the bottom centre
            // 20dp above the edge, and it is stored in closeHolder for the caller to attach a
            // click handler.
            closeHolder.element = imageView {
                imageResource = R.drawable.close
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(20)
            }
        }
    }
}
