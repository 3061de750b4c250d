package com.galbevel.newconcept.wxapi

import com.galbevel.newconcept.ServerTest
import com.tencent.mm.opensdk.channel.MMessageActV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest : ServerTest() {
    @Test
    fun weChatSdkReachesTheDeclaredEntryUnderItsComponentName() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK's own channel, as WeChat uses it to hand a response back to this app's package
        val args = MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "resp" }
        assertTrue(MMessageActV2.send(app, args))
        val intent = shadowOf(app).nextStartedActivity
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(WXEntryActivity::class.java.name, info.name)
        assertTrue(info.exported)
        // It opens from that intent and ignores what it carries
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup()
    }
}
