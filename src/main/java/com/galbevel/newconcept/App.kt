package com.galbevel.newconcept

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import com.galbevel.newconcept.bean.RecommendAppBean
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.net.ApiService
import helper.AppHelper
import util.IntPreference
import util.NotificationUtils

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        systemNight = isSystemNightMode()
        AppCompatDelegate.setDefaultNightMode(nightMode)
        val apiClient: ApiClient.Companion = ApiClient.Companion
        apiClient.getInstance().init()
    }

    fun getAppContext(): Context = applicationContext

    /**
     * The app's settings and state, read through the companion (`App.x`, `App.Companion.x()`,
     * `App.settings.x()`). Each meaning is kept once; its other names read the same value.
     */
    open class AppSettings {
        /** -1 follows the system, 1 is light, 2 is dark (AppCompatDelegate's night modes). */
        var nightMode: Int by IntPreference("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

        /** 0 is the British accent, 1 the American one. */
        var audioType: Int by IntPreference("audio_type", 0)

        /** 0 shows the splash ad, 1 the video ad. */
        var adMode: Int by IntPreference("ad_mode", 0)
        var permissionFlag: Int? by IntPreference("permission_flag", 0)
        var allowMobileData: Boolean by IntPreference("allow_mobile_data", false)
        private var switchSetting: Int by IntPreference("switch_value", 0)

        var channel = "official"
        var appHelper: AppHelper? = null

        // From the server's config and version info
        var showAd = false
        var showAdVideoInspire = false
        var adChannel: Int? = null
        var showSearch = false
        var showAppEntrance = false
        var recommendApp: RecommendAppBean? = null

        // Ad-free and trial state. Nothing sets isFree or isTrialActive; while either is set, a
        // lesson plays from the notification only before trialEndTime.
        var isFree = false
        var isTrialActive = false
        var trialEndTime = 0L
        private var adFreeUntil = 0L

        internal var systemNight = false

        fun getContext(): Context = App.instance.applicationContext

        fun getThemeMode(): Int = nightMode
        val isDarkTheme: Int get() = getThemeMode()
        val isOLEDTheme: Boolean get() = isSystemNightMode()

        fun isSystemNightMode(): Boolean =
            Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        /** Called on a configuration change while following the system: recreates the screens if its mode changed. */
        fun updateSystemTheme() {
            val night = isSystemNightMode()
            if (night != systemNight) {
                systemNight = night
                onNightModeChanged()
            }
        }

        fun onNightModeChanged() {
            getContext().sendBroadcast(Intent(getRecreateAction()).setPackage(getContext().packageName))
        }

        fun getRecreateAction(): String = "com.galbevel.newconcept.action.RECREATE"

        val accent: Int get() = audioType
        fun getAccentType(): Int = audioType
        fun getPronunciationType(): Int = audioType
        fun pronunciationType(): Int = audioType
        fun getLanguage(): Int = audioType

        fun canShowSplashAd(): Boolean = showAd && adMode == 0
        fun isShowSplashAd(): Boolean = canShowSplashAd()
        fun isShowWallAd(): Boolean = showAdVideoInspire && adMode == 1
        fun getHya(): Long = adFreeUntil

        val isSearchEnabled: Boolean get() = showSearch
        val isShowBookTest: Boolean get() = showSearch
        fun isRecommendShown(): Boolean = showAppEntrance

        fun getSwitchValue(): Int = switchSetting
        fun setSwitchValue(value: Int) {
            switchSetting = value
            // Turned off, the playback notification goes at once
            if (value != 1) NotificationUtils.cancelAll(getContext())
        }

        fun isWarningDismissed(): Boolean = allowMobileData

        // The cast makes Kotlin read ApiService.Companion as the Java field, not the nested class of that name
        fun getBaseUrl(): String = (ApiService.Companion as ApiService.Companion).getBASE_URL()
        fun getShare(): String = getBaseUrl() + "share.html"
        fun getShareUrl(): String = getShare()
        @get:JvmName("shareUrl")
        val shareUrl: String get() = getShare()

        // Broadcast actions of the book's word-list playback
        fun getStatus(): String = action("STATUS")
        fun getStart(): String = action("START")
        fun getPre(): String = action("PRE")
        fun getNext(): String = action("NEXT")
        fun getCancel(): String = action("CANCEL")
        fun getPause(): String = action("PAUSE")
        fun getStop(): String = action("STOP")
        fun getPlay(): String = action("PLAY")

        // Broadcast actions of the lesson's sentence playback
        fun actionPlay(): String = action("COURSE_PLAY")
        fun actionReset(): String = action("COURSE_RESET")
        fun actionPrevious(): String = action("COURSE_PREVIOUS")
        fun actionNext(): String = action("COURSE_NEXT")
        fun actionShowPlay(): String = action("COURSE_SHOW_PLAY")
        fun actionShowPause(): String = action("COURSE_SHOW_PAUSE")
        fun actionStartAnimation(): String = action("COURSE_START_ANIMATION")
        fun actionRestart(): String = action("COURSE_RESTART")

        private fun action(name: String) = "com.galbevel.newconcept.action.$name"
    }

    companion object : AppSettings() {
        @get:JvmName("instance")
        lateinit var instance: App

        @JvmField
        val settings: AppSettings = this

        fun getInstance(): App = instance
    }
}
