package com.galbevel.newconcept

import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Looper
import com.galbevel.newconcept.net.ApiClient
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNotificationManager
import stubs.server.StubServer
import java.time.Duration

/**
 * Base of the tests: the server stand-in runs in-process on a free port, and the base URL setting
 * points the app at it before Robolectric creates App.
 */
abstract class ServerTest {
    companion object {
        lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            if (!::server.isInitialized) {
                server = StubServer.start(0)
            }
            System.setProperty("newconcept.baseUrl", server.baseUrl())
        }

        /** The host's part for audio: every data source plays as a 3 s recording. */
        fun registerMedia() {
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        }

        /** Offline, and the app's requests go to a closed port while [block] runs: the server is out of reach. */
        fun withoutServer(block: () -> Unit) {
            val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val info = manager.activeNetworkInfo
            shadowOf(manager).setActiveNetworkInfo(null)
            val client: ApiClient.Companion = ApiClient.Companion
            System.setProperty("newconcept.baseUrl", "http://127.0.0.1:1/")
            client.getInstance().init()
            try {
                block()
            } finally {
                shadowOf(manager).setActiveNetworkInfo(info)
                System.setProperty("newconcept.baseUrl", server.baseUrl())
                client.getInstance().init()
            }
        }

        /** Runs [block] with the notification switch on, handing it the app's notifications. */
        fun withPlaybackNotifications(block: (ShadowNotificationManager) -> Unit) {
            App.setSwitchValue(1)
            try {
                block(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)))
            } finally {
                App.setSwitchValue(0)
            }
        }

        /** Presses the playback notification's button at [index]; its broadcast reaches the screen. */
        fun ShadowNotificationManager.press(index: Int) {
            allNotifications.single().actions[index].actionIntent.send()
            idle(100)
        }

        /** Runs the main looper until [done] holds: answers arrive from the network on other threads. */
        fun waitFor(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Runs the main looper's clock [ms] on: delayed steps (animations, timers) happen. */
        fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }
}
