package com.galbevel.newconcept

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.galbevel.newconcept.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's host, run by the README's start command (not by the tests): it starts the server
 * stand-in and points the app at it (ServerTest), lets Robolectric create App from the manifest
 * and launch MainActivity, the launcher, and writes a screenshot of its window to
 * target/home.png once the home screen's books have loaded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : ServerTest() {
    @Test
    fun start() {
        registerMedia()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.findViewById<View>(R.id.pager_main).let { it is androidx.viewpager.widget.ViewPager && (it.adapter?.count ?: 0) > 0 } }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/home.png")
    }
}
