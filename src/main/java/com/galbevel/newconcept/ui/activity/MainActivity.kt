/*
 * Runs the app's home screen. It restores or fetches books, the daily sentence, update info and
 * remote config through MainPresenter, and shows the books in a paged carousel. Startup passes
 * through a gate in this order: first-run privacy consent, then a first-run accent choice, then
 * either a splash ad after runtime permissions or a timed splash that is hidden once config
 * arrives. The update prompt and the rating prompt must not overlap, so they wait in dialogQueue
 * and processDialogQueue shows them one at a time, and only while dialogState is 0. Most paths
 * that end the splash, and each popup's dismiss listener, set dialogState to 0 and drain the queue
 * again.
 */
package com.galbevel.newconcept.ui.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.BasePagerAdapter
import com.galbevel.newconcept.bean.AppUpdateBean
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.bean.DailySentenceBean
import com.galbevel.newconcept.bean.RecommendAppBean
import com.galbevel.newconcept.custom.BookPagerItemView
import com.galbevel.newconcept.custom.CircleProgressBar
import com.galbevel.newconcept.custom.IndexBgTransformation
import com.galbevel.newconcept.custom.PagerIndicatorView
import com.galbevel.newconcept.net.bean.ConfigBean
import com.galbevel.newconcept.widget.EmptyView
import com.galbevel.newconcept.widget.RecommendAppView
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import contract.MainView
import dialog.EvaluateDialog
import dialog.FirstSelectAudioTypeDialog
import dialog.SelectAudioTypeDialog
import com.galbevel.newconcept.GlideApp
import helper.AppHelper
import manager.UpdateManager
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import presenter.MainPresenter
import util.AppInfo
import util.DensityUtils
import util.IntPreference
import util.ClickUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the MainView that MainPresenter reports to. Each show or on override stores the result
 * and updates views, and several of them also move the startup gate along.
 */
class MainActivity : BaseActivity<MainView, MainPresenter>(), MainView {
    /**
     * Read and written through IntPreference under the given key. It turns false in the agree
     * handler once the user accepts the privacy text.
     */
    var showPrivacy: Boolean by IntPreference("show_privacy", true)
    /**
     * Cleared in the dismiss listener of FirstSelectAudioTypeDialog, so the first-run accent
     * choice appears once.
     */
    var showSelectAudioType: Boolean by IntPreference("show_select_audio_type", true)
    /**
     * Used by showAlbumList only when it lies within 0 until books.size; otherwise the pager keeps
     * its current page.
     */
    var lastStudyBookIndex: Int by IntPreference("lastStudyBookIndex", 0)
    /**
     * The key embeds the current version name, so each app version keeps its own launch count for
     * the rating prompt.
     */
    var versionTotalOpenTime: Int by IntPreference("versionTotalOpenTime" + AppInfo.getVersionName(), 0)
    /**
     * While false, the new-version badge stays visible in initListeners and onResume, whatever the
     * update state is.
     */
    var contentSetted: Boolean by IntPreference("content_setted", false)

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * posts to the main thread. The splash ad callbacks go through it before touching views.
     */
    var handler = Handler()
    /**
     * processDialogQueue acts only at 0. The field starts at 2, so results that arrive before the
     * startup gate finishes are queued instead of shown. showUpdateDialog and the rating prompt
     * set it to 1 while they are open.
     */
    private var dialogState = 2 //0、没啥事儿 1、有窗口 2、初始化
    /**
     * Pending popup tags, "NEWVERSION" or "EVALUATE". The head is taken first, and NEWVERSION is
     * inserted at the front so it comes before a queued rating prompt.
     */
    private var dialogQueue = ArrayList<String>()
    private var updateBean: AppUpdateBean? = null
    private var dailySentence: DailySentenceBean? = null
    private var books: ArrayList<BookBean> = arrayListOf()
    private var configBean: ConfigBean? = null
    /**
     * Null means there was no saved state; false means the restored activity had already passed
     * the splash.
     */
    private var showSplashFlag: Boolean? = true

    private var cnSentenceText: TextView? = null
    private var enSentenceText: TextView? = null
    private var backgroundImage: ImageView? = null
    private var pagerIndicator: PagerIndicatorView? = null
    private var bookPager: ViewPager? = null
    private var searchEntrance: LinearLayout? = null
    private var progressBar: CircleProgressBar? = null
    private var newVersionBadge: TextView? = null
    private var settingsButton: ImageView? = null
    private var accentToggle: TextView? = null
    private var pagerAdapter: BasePagerAdapter? = null
    private var adContainer: FrameLayout? = null
    private var splashContainer: FrameLayout? = null
    private var contentLayout: LinearLayout? = null
    private var privacyLayout: LinearLayout? = null
    private var privacyText: TextView? = null
    private var nativeExpressAd: NativeExpressADView? = null
    private var ttAdNative: TTAdNative? = null
    /**
     * Marks that the consent and accent steps are done or not needed. showConfig starts the splash
     * ad path only when this is true; otherwise the consent or accent handler starts it later.
     */
    private var skipSplash: Boolean = false
    /**
     * Set only in loadSplashAd. The 3000 ms minimum splash time is measured from it, and while it
     * is still 0 the computed delay always clamps to 0.
     */
    private var splashStartTime: Long = 0
    /**
     * Set before TTAdSdk.init runs, so the SDK is initialised at most once per activity, even if
     * start fails.
     */
    private var ttAdInitialized = false

    /**
     * Restores the beans that onSaveInstanceState saved. Each key is read only when present, so a
     * missing key leaves the field at its initial value: an empty books list, or null.
     */
    override fun initSavedState(bundle: Bundle?) {
        super.initSavedState(bundle)
        if (bundle != null && bundle.getSerializable("updateBean") != null) {
            updateBean = bundle.getSerializable("updateBean") as AppUpdateBean
        }
        if (bundle != null && bundle.getSerializable("books") != null) {
            books = bundle.getSerializable("books") as ArrayList<BookBean>
        }
        if (bundle != null && bundle.getSerializable("dailySentenceBean") != null) {
            dailySentence = bundle.getSerializable("dailySentenceBean") as DailySentenceBean
        }
        if (bundle != null && bundle.getSerializable("configBean") != null) {
            configBean = bundle.getSerializable("configBean") as ConfigBean
        }
        // Null when there is no bundle, and initListeners treats null the same as true, so a fresh
        // start still goes through the splash.
        showSplashFlag = bundle?.getBoolean("showSplash", true)
        // The recommend-app view needs two values that can come from different responses; this
        // covers the case where both were already set.
        if (App.showAppEntrance && App.recommendApp != null) {
            setupRecommendAppView()
        }
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_main)
    }

    /**
     * Chooses the startup path from flags checked in order: restored after the splash, first run
     * needing privacy consent, first run needing the accent choice. Otherwise the splash may
     * proceed as soon as config arrives. It then binds the fixed views and their click handlers.
     */
    override fun initListeners() {
        emptyView = EmptyView(this)
        emptyView?.setState(3)
        // Tapping the empty view retries the book request.
        emptyView?.setEmptyViewClickListener { v: View? ->
            presenter?.loadBooks()
        }
        val root = findViewById<FrameLayout>(R.id.root)
        root.addView(emptyView)
        splashContainer = findViewById(R.id.splash_container)
        privacyLayout = findViewById(R.id.layout_privacy)
        // A restored activity that already passed the splash skips every startup step and may show
        // queued popups at once.
        if (showSplashFlag != null && !showSplashFlag!!) {
            skipSplash = true
            dialogState = 0
            splashContainer?.visibility = View.GONE
        } else if (showPrivacy) { //第一次进入APP
            // Holds popups back while the consent panel is up. showConfig also checks for 1, so it
            // does not release the queue underneath the panel.
            dialogState = 1
            privacyText = findViewById(R.id.tv_privacy_content)
            // LinkMovementMethod is what lets the ClickableSpans below receive taps.
            privacyText?.movementMethod = LinkMovementMethod.getInstance()
            val spanString = SpannableStringBuilder()
            spanString.append("感谢您安装新概念英语全册！在你使用前，请你认真阅读并了解用户协议和隐私协议，以了解我们的服务内容和我们在收集和使用你相关个人信息时的处理规则。我们将严格按照")
            // start marks where the next link text begins, so each span covers only the text
            // appended after it.
            var start = spanString.length
            spanString.append("《用户协议》")
            spanString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.colorAccent)),
                start,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) { //处理点击
                    val intent = Intent(this@MainActivity, ProtocolActivity::class.java)
                    // The user-agreement link sends type 1; the privacy-policy link below sends
                    // type 0.
                    intent.putExtra("type", 1)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor //设置颜色
                    ds.isUnderlineText = false
                    //去除下划线
                }
            }
            spanString.setSpan(
                clickableSpan,
                start,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.append("和")
            start = spanString.length
            spanString.append("《隐私政策》")
            spanString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.colorAccent)),
                start,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) { //处理点击
                    val intent = Intent(this@MainActivity, ProtocolActivity::class.java)
                    intent.putExtra("type", 0)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor //设置颜色
                    ds.isUnderlineText = false
                    //去除下划线
                }
            }
            spanString.setSpan(
                privacyPolicySpan,
                start,
                spanString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.append("为你提供服务，保护你的个人信息。")
            privacyText?.text = spanString
            privacyLayout?.visibility = View.VISIBLE
            // Agreeing stores consent and only then initialises the analytics and ad SDKs. It then
            // moves on to the accent choice, or straight to the splash step.
            findViewById<TextView>(R.id.btn_agree_privacy).setOnClickListener { v: View? ->
                privacyLayout?.visibility = View.GONE
                showPrivacy = false
                initSdks()
                if (App.showAd || App.showAdVideoInspire) {
                    initTtAdSdk()
                }
                if (showSelectAudioType) {
                    FirstSelectAudioTypeDialog(this@MainActivity, DialogInterface.OnDismissListener {
                        showSelectAudioType = false
                        skipSplash = true
                        updateAccentLabel()
                        if (App.canShowSplashAd()) {
                            checkPermissionsAndLoadAds()
                        } else {
                            // If config has not arrived yet, dialogState goes to 2 so the queue
                            // waits; a later showConfig call releases it.
                            dialogState = if (configBean != null) 0 else 2
                            processDialogQueue()
                        }
                    }).showDialog()
                } else {
                    // No accent dialog is needed, so the splash step follows consent directly.
                    skipSplash = true
                    if (App.canShowSplashAd()) {
                        checkPermissionsAndLoadAds()
                    } else {
                        dialogState = if (configBean != null) 0 else 2
                        processDialogQueue()
                    }
                }
            }
            // Declining closes the activity without initialising any SDK.
            findViewById<TextView>(R.id.btn_disagree_privacy).setOnClickListener { v: View? ->
                finish()
            }
        } else if (showSelectAudioType) {
            // Consent was given in an earlier run, so only the accent choice remains. Without
            // splash ads, dialogState is not changed here and is released by showConfig's timed
            // hide.
            FirstSelectAudioTypeDialog(this, DialogInterface.OnDismissListener {
                showSelectAudioType = false
                skipSplash = true
                updateAccentLabel()
                if (App.canShowSplashAd()) {
                    checkPermissionsAndLoadAds()
                }
            }).showDialog()
        } else {
            // Nothing is left to ask, so showConfig may start the splash step as soon as config
            // arrives.
            skipSplash = true
        }
        backgroundImage = find(R.id.img_activity_main_background)
        GlideApp.with(this).load(R.drawable.bg_index).transform(IndexBgTransformation())
            .into(backgroundImage!!)
        settingsButton = find(R.id.img_settings)
        // Settings receives the update fields; each extra is null when no update info has arrived
        // yet.
        settingsButton?.setOnClickListener { v: View? ->
            val settingsIntent = Intent(this@MainActivity, SettingsActivity::class.java)
            settingsIntent.putExtra("new_version", updateBean?.new_version)
            settingsIntent.putExtra("download_url", updateBean?.download_url)
            settingsIntent.putExtra("jump_store", updateBean?.jump_store)
            settingsIntent.putExtra("jump_browser", updateBean?.jump_browser)
            settingsIntent.putExtra("browser_download_url", updateBean?.browser_download_url)
            settingsIntent.putExtra("app_list", updateBean?.other_app_list)
            startActivity(settingsIntent)
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing)
        }
        searchEntrance = findViewById(R.id.entry_layout)
        searchEntrance?.setOnClickListener { v: View? ->
            if (ClickUtils.isFastClick()) return@setOnClickListener
            val map = HashMap<String, String>()
            map["event"] = "click"
            MobclickAgent.onEvent(this@MainActivity, "queryWord", map)
            startActivity(Intent(this@MainActivity, SearchWordActivity::class.java))
            overridePendingTransition(R.anim.slide_in_top, R.anim.nothing)
        }
        progressBar = find(R.id.progress_background)
        progressBar?.setProgress(44)
        accentToggle = find(R.id.tv_switch_audio_type)
        // The label is refreshed when the accent dialog closes, whatever was chosen.
        accentToggle?.setOnClickListener { v: View? ->
            SelectAudioTypeDialog(this@MainActivity, DialogInterface.OnDismissListener {
                updateAccentLabel()
            }).showDialog()
        }
        enSentenceText = find(R.id.tv_en_sentence)
        cnSentenceText = find(R.id.tv_cn_sentence)
        bookPager = find(R.id.pager_main)
        newVersionBadge = find(R.id.badge_new_version)
        pagerIndicator = find(R.id.ci_main_title_indicator)
        pagerIndicator?.commonIndicatorDrawable = resources.getDrawable(R.drawable.indicator)
        pagerIndicator?.selectIndicatorDrawable = resources.getDrawable(R.drawable.indicator_select)
        pagerAdapter = BasePagerAdapter()
        bookPager?.adapter = pagerAdapter
        adContainer = findViewById(R.id.ad_container)
        //拦截广告容器上的点击
        adContainer?.setOnClickListener { }
        val tvBackDaily = findViewById<ImageView>(R.id.tv_back_daily)
        val tvBackAlbum = findViewById<TextView>(R.id.tv_back_album)
        contentLayout = findViewById(R.id.mainLay)
        // Pushes the content below the status bar plus 15dp of space. The cast requires mainLay to
        // sit in a FrameLayout.
        val tp = contentLayout?.layoutParams as FrameLayout.LayoutParams
        tp.topMargin = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(15f)
        if (!contentSetted) {
            newVersionBadge?.visibility = View.VISIBLE
        }
        updateAccentLabel()
    }

    /**
     * Maps App.audioType 0 to the British-accent label and 1 to the American one; any other value
     * leaves the current text unchanged.
     */
    fun updateAccentLabel() {
        val accentType = App.audioType
        when (accentType) {
            0 -> accentToggle?.text = "英音版"
            1 -> accentToggle?.text = "美音版"
        }
    }

    /**
     * Creates App.appHelper and starts Umeng analytics and the GDT ad SDK. The privacy-agree
     * handler calls it once consent is given.
     */
    fun initSdks() {
        App.appHelper = AppHelper(this)
        UMConfigure.init(
            this, "YOUR_UMENG_APP_KEY", App.channel, UMConfigure.DEVICE_TYPE_PHONE, null
        )
        GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID")
        // Both start callbacks are empty, so a failed start is not reported here.
        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartSuccess() {}

            override fun onStartFailed(e: Exception?) {}
        })
    }

    /**
     * Called both on consent and from showConfig once consent exists, whichever sees the ad flags
     * first. The flag makes any later call return at once.
     */
    private fun initTtAdSdk() {
        if (ttAdInitialized) {
            return
        }
        ttAdInitialized = true
        TTAdSdk.init(
            this, TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .appName(resources.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 5)
                .supportMultiProcess(true)
                .build()
        )
        // ttAdNative is assigned only when start succeeds, so it stays null after a failure.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                ttAdNative = TTAdSdk.getAdManager().createAdNative(this@MainActivity)
            }

            override fun fail(code: Int, msg: String?) {}
        })
    }

    /**
     * Sets the empty view to state 4; the click listener from initListeners retries loadBooks from
     * there.
     */
    override fun showLoadError() {
        emptyView?.setState(4)
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    /**
     * Hides the home content, stamps splashStartTime and requests a GDT splash ad. Each listener
     * outcome that ends the splash posts to handler, restores the content, hides the splash
     * container and drains the popup queue.
     */
    fun loadSplashAd() {
        adContainer?.removeAllViews()
        contentLayout?.visibility = View.GONE
        splashStartTime = System.currentTimeMillis()
        val tp = adContainer?.layoutParams as FrameLayout.LayoutParams
        // The ad area starts right below the status bar.
        tp.topMargin = DensityUtils.getStatusBarHeight(this)

        SplashAD(this, "YOUR_GDT_SPLASH_POS_ID", object : SplashADListener {
            override fun onADDismissed() {
                handler.post {
                    adContainer?.removeAllViews()
                    contentLayout?.visibility = View.VISIBLE
                    splashContainer?.visibility = View.GONE
                    dialogState = 0
                    processDialogQueue()
                }
            }

            override fun onNoAD(err: AdError?) {
                val event = HashMap<String, String>()
                event["request"] = "failure"
                // The error code is logged as text, or as "failure" when the SDK passes no error.
                event["code"] = if (err != null) "" + err.errorCode else "failure"
                if (err?.errorMsg != null) {
                    event["errorMsg"] = err.errorMsg
                }
                MobclickAgent.onEvent(this@MainActivity, "ad_cpm", event)

                // Channel 1 ends the splash at once. Other channels keep it up until 3000 ms have
                // passed since splashStartTime.
                if (App.adChannel == 1) {
                    handler.post { onSplashSkipped() }
                } else {
                    handler.post { scheduleSplashHide() }
                    MobclickAgent.onEvent(this@MainActivity, "no_ad")
                }
            }

            override fun onADPresent() {
                val event = HashMap<String, String>()
                event["request"] = "present"
                MobclickAgent.onEvent(this@MainActivity, "ad_cpm", event)
            }

            override fun onADTick(millisUntilFinished: Long) {}

            override fun onADExposure() {
                val event = HashMap<String, String>()
                event["request"] = "exposure"
                MobclickAgent.onEvent(this@MainActivity, "ad_cpm", event)
            }

            override fun onADLoaded(expireTimestamp: Long) {}
            override fun onADClicked() {}
        }, 0)
    }

    /**
     * Keeps the splash up for at least 3000 ms from splashStartTime. With 1200 ms elapsed the
     * delay is 1800 ms; with 4000 ms elapsed it is -1000, clamped to 0. It then shows the content
     * and drains the popup queue.
     */
    fun scheduleSplashHide() {
        val elapsedTime = System.currentTimeMillis() - splashStartTime
        var delay = 3000 - elapsedTime
        if (delay < 0) delay = 0
        splashContainer?.postDelayed({
            contentLayout?.visibility = View.VISIBLE
            splashContainer?.visibility = View.GONE
            dialogState = 0
            processDialogQueue()
        }, delay)
    }

    /**
     * Applies remote config: the search entry, the ad flags, the ad channel and the recommend-app
     * entrance. A null bean leaves search as it is and sets both ad flags to false.
     */
    override fun showConfig(bean: ConfigBean?) {
        configBean = bean
        if (bean != null && bean.show_search == 1) {
            App.showSearch = true
            searchEntrance?.visibility = View.VISIBLE
        }

        val showAd = bean != null && bean.show_ad == 1
        App.showAd = showAd
        App.showAdVideoInspire = bean != null && bean.show_ad_video_inspire == 1

        // TT ads are initialised here only after consent; before consent the agree handler does
        // it.
        if ((App.showAd || App.showAdVideoInspire) && !showPrivacy) {
            initTtAdSdk()
        }

        // When splash ads are allowed, the splash step starts now only if the consent and accent
        // steps are done; otherwise their handlers start it.
        if (App.canShowSplashAd()) {
            App.adChannel = bean?.ad_channel
            if (skipSplash) {
                checkPermissionsAndLoadAds()
            }
        } else {
            App.adChannel = bean?.ad_channel
            // splashStartTime is still 0 unless loadSplashAd ran, and in that case the delay
            // clamps to 0.
            val elapsedTime = System.currentTimeMillis() - splashStartTime

            var delay = 3000 - elapsedTime
            if (delay < 0) delay = 0

            splashContainer?.postDelayed({
                splashContainer?.visibility = View.GONE
                // While a popup or the consent panel holds state 1, the queue is left for that
                // path to drain.
                if (dialogState != 1) {
                    dialogState = 0
                    processDialogQueue()
                }
            }, delay)

        }

        // showUpdateInfo sets App.recommendApp. Whichever of the two responses arrives second
        // shows the view.
        if (bean != null && bean.show_app_entrance == 1) {
            App.showAppEntrance = true
            if (App.recommendApp != null) {
                setupRecommendAppView()
            }
        }
    }

    /**
     * Lifts the page indicator by 12dp, then fills and shows the recommend-app view. It can run
     * more than once, and each run sets the data again.
     */
    private fun setupRecommendAppView() {
        val pagerIndicator = findViewById<PagerIndicatorView>(R.id.ci_main_title_indicator)
        val canLayout = pagerIndicator.layoutParams as ConstraintLayout.LayoutParams
        canLayout.bottomMargin = DensityUtils.dp2px(12f)
        val recommendAppView = findViewById<RecommendAppView>(R.id.recommend_app_view)
        recommendAppView.setUpData(App.recommendApp)
        recommendAppView.visibility = View.VISIBLE
    }

    /**
     * Only hides the splash after the 3000 ms minimum. dialogState and the content layout are left
     * as they are, and the queue is not drained here.
     */
    override fun onConfigFailed() {
        val elapsedTime = System.currentTimeMillis() - splashStartTime
        var delay = 3000 - elapsedTime
        if (delay < 0) delay = 0
        splashContainer?.postDelayed({
            splashContainer?.visibility = View.GONE
        }, delay)
    }

    /**
     * Ends the splash without an ad and releases the popup queue.
     */
    private fun onSplashSkipped() {
        contentLayout?.visibility = View.VISIBLE
        splashContainer?.visibility = View.GONE
        dialogState = 0
        processDialogQueue()
    }

    /**
     * From Android 6.0, any missing permission among phone state, external storage and coarse
     * location is requested with code 1024, and the flow continues in onRequestPermissionsResult.
     * Once all are granted, or on older versions where they are granted at install, adChannel 1
     * loads the splash ad. Any other value, including null, skips it.
     */
    fun checkPermissionsAndLoadAds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val neededPermissions: MutableList<String> = ArrayList()
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            if (neededPermissions.size != 0) {
                requestPermissions(neededPermissions.toTypedArray(), 1024)
                return
            }
            if (App.adChannel == 1) {
                loadSplashAd()
            } else {
                onSplashSkipped()
            }
        } else {
            if (App.adChannel == 1) {
                loadSplashAd()
            } else {
                onSplashSkipped()
            }
        }
    }

    /**
     * Any other request code, or any denial, sets adChannel to 1 and ends the splash without
     * loading an ad.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            if (App.adChannel == 1) {
                loadSplashAd()
            } else {
                onSplashSkipped()
            }
        } else {
            App.adChannel = 1
            onSplashSkipped()
        }
    }

    /**
     * Returns false at the first DENIED entry. An empty array, which Android passes when the
     * request is interrupted, counts as granted.
     */
    fun allPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    /**
     * Each data item is fetched through the presenter only when initSavedState did not restore it;
     * restored items are shown directly.
     */
    override fun initViews() {
        // Launch counter: starting from 0 it rises by one per call up to 50. The call that finds
        // 50 queues the rating prompt, and showing the prompt makes the value 51, after which
        // neither branch runs. If the prompt is dropped for an update, the value stays 50 and the
        // next launch queues it again.
        if ("huawei" == App.channel || "xiaomi" == App.channel || "oppo" == App.channel || "meizu" == App.channel) {
            if (versionTotalOpenTime == 50) {
                dialogQueue.add("EVALUATE")
            } else if (versionTotalOpenTime < 50) {
                versionTotalOpenTime++
            }
        }
        if (books.size > 0) {
            // A copy is passed because showAlbumList clears books before adding the list; passing
            // books itself would leave it empty.
            val tList = ArrayList<BookBean>()
            tList.addAll(books as Collection<BookBean>)
            showAlbumList(tList)
        } else {
            presenter!!.loadBooks()
        }

        if (updateBean == null) {
            presenter!!.checkUpdate()
        } else if (updateBean!!.new_version != null && updateBean!!.has_new != null && updateBean!!.has_new == 1) {
            newVersionBadge?.visibility = View.VISIBLE
        }

        if (dailySentence == null) {
            presenter!!.loadDailySentence()
        } else {
            showDailySentence(dailySentence!!)
        }

        if (configBean == null) {
            presenter!!.loadConfig()
        } else if (configBean!!.show_search == 1) {
            App.showSearch = true
            searchEntrance?.visibility = View.VISIBLE
        }
    }

    /**
     * Stores the bean so onSaveInstanceState can keep it. A null bean clears both sentence texts.
     */
    override fun showDailySentence(bean: DailySentenceBean?) {
        dailySentence = bean
        // Glide rejects a destroyed activity, so the image load is skipped after destroy while the
        // texts are still set.
        if (!isDestroyed) {
            GlideApp.with(this).load(dailySentence?.background_img).placeholder(R.drawable.bg_index).transform(
                IndexBgTransformation())
                .into(backgroundImage!!)
        }
        cnSentenceText?.text = dailySentence?.cn_sentence
        enSentenceText?.text = dailySentence?.en_sentence
    }

    /**
     * Replaces books with the new list and rebuilds one pager page per book, passing each page its
     * index. A null list only sets the empty view to state 2 and keeps the current pages.
     */
    override fun showAlbumList(listBean: List<BookBean>?) {
        emptyView?.setState(2)
        if (listBean != null) {
            books.clear()
            books.addAll(listBean)
            val viewList: MutableList<View> = ArrayList()
            for ((i, book) in books.withIndex()) {
                val pagerItemView = BookPagerItemView(this)
                pagerItemView.setPadding(0, 0, dip(10), 0)
                pagerItemView.resetData(book, i)
                viewList.add(pagerItemView)
            }
            pagerAdapter?.replaceViews(viewList)
            pagerIndicator?.setUpViewPager(bookPager!!)
            // With 3 books, a stored index of 5 is ignored and the pager keeps its current page.
            if (lastStudyBookIndex >= 0 && lastStudyBookIndex < books.size) {
                bookPager?.currentItem = lastStudyBookIndex
            }
        }
    }

    /**
     * Records the update info and shows the badge when has_new is 1 and a version name exists. It
     * offers the update popup when need_alert is 1 and both download_url and thumb exist, and it
     * also scans other_app_list for the recommended app.
     */
    override fun showUpdateInfo(bean: AppUpdateBean?) {
        updateBean = bean
        if (bean?.new_version != null && bean.has_new != null && bean.has_new == 1) {
            newVersionBadge?.visibility = View.VISIBLE
            if (bean.need_alert != null && bean.need_alert == 1 && bean.download_url != null && bean.thumb != null) {
                // While startup or another popup holds the screen, the update popup goes to the
                // front of the queue. Returning here also skips the recommended-app scan for this
                // response.
                if (dialogState != 0) {
                    dialogQueue.add(0, "NEWVERSION")
                    return
                }
                if (!isDestroyed) {
                    showUpdateDialog()
                }
            }
        }
        if (bean?.other_app_list != null) {
            // Matches by app_code; if several entries match, the last one wins.
            for (recommendAppBean: RecommendAppBean in bean.other_app_list!!) {
                if (recommendAppBean.app_code == "com.galbevel.buxue") {
                    App.recommendApp = recommendAppBean
                    if (App.showAppEntrance) {
                        setupRecommendAppView()
                    }
                }
            }
        }
    }

    /**
     * Shows a full-window dialog with a transparent background. The update image is four fifths of
     * the screen width (864 px on a 1080 px display), with a 32dp close icon below it. dialogState
     * is 1 while the dialog is open, and its dismiss listener sets 0 and drains the queue.
     */
    private fun showUpdateDialog() {
        dialogState = 1
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val outSize = Point()
        windowManager.defaultDisplay.getSize(outSize)
        var iconUpdate: ImageView? = null
        var btnUpdate: ImageView? = null
        val activity = this
        val updateDialog: AlertDialog = alert(Appcompat) {
            customView {
                verticalLayout {
                    gravity = Gravity.CENTER
                    btnUpdate = imageView {
                        adjustViewBounds = true
                    }.lparams(width = outSize.x * 4 / 5, height = wrapContent)
                    GlideApp.with(activity).load(updateBean?.thumb).into(btnUpdate!!)
                    iconUpdate = imageView(android.R.drawable.ic_menu_close_clear_cancel)
                        .lparams(width = dip(32), height = dip(32)) {
                            topMargin = dip(16)
                        }
                }
            }
        }.show()
        updateDialog.window?.setWindowAnimations(R.style.PopAnimStyle)
        updateDialog.window?.setBackgroundDrawable(ColorDrawable(0))
        updateDialog.window?.attributes?.width = matchParent
        updateDialog.window?.attributes?.height = matchParent
        updateDialog.setOnDismissListener {
            dialogState = 0
            processDialogQueue()
        }
        iconUpdate?.setOnClickListener {
            updateDialog.dismiss()
        }
        // The action depends on updateBean. jump_store 2 opens the store page of a fixed package,
        // and jump_browser 1 with a URL opens that URL. jump_store 1 opens the store, and anything
        // else downloads download_url in the app and opens Settings.
        btnUpdate?.setOnClickListener {
            if (updateBean?.jump_store == 2) {
                UpdateManager.get().jumpToStore(activity, "com.galbevel.buxue")
            } else if ((updateBean?.jump_browser != null && updateBean?.jump_browser!! == 1) && (updateBean?.browser_download_url != null)) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(updateBean!!.browser_download_url!!)
                startActivity(intent)
                updateDialog.dismiss()
                // The browser branch dismisses the dialog and returns by itself; every other
                // branch falls through to the dismiss below.
                return@setOnClickListener
            } else if (updateBean?.jump_store == 1) {
                UpdateManager.get().jumpToStore(activity)
            } else {
                val toast = Toast.makeText(activity, "正在下载最新版本", Toast.LENGTH_SHORT)
                toast.show()
                UpdateManager.get().download(updateBean?.download_url!!, updateBean?.new_version!!, null)
                val otherIntent = Intent(this@MainActivity, SettingsActivity::class.java)
                otherIntent.putExtra("new_version", updateBean?.new_version)
                otherIntent.putExtra("download_url", updateBean?.download_url)
                otherIntent.putExtra("jump_store", updateBean?.jump_store)
                otherIntent.putExtra("app_list", updateBean?.other_app_list)
                startActivity(otherIntent)
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing)
            }
            updateDialog.dismiss()
        }
    }

    /**
     * While the splash container is visible, Back and Home key presses are consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (splashContainer?.visibility == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Recomputed on each resume: an available update or an unset content flag shows the badge, and
     * otherwise it is hidden.
     */
    override fun onResume() {
        super.onResume()
        if (updateBean != null && updateBean?.has_new != null && updateBean?.has_new == 1) {
            newVersionBadge?.visibility = View.VISIBLE
        } else if (!contentSetted) {
            newVersionBadge?.visibility = View.VISIBLE
        } else {
            newVersionBadge?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeExpressAd?.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // initSavedState reads each key back and skips any bean that was saved as null.
        outState.putSerializable("updateBean", updateBean)
        outState.putSerializable("dailySentenceBean", dailySentence)
        outState.putSerializable("books", books)
        outState.putSerializable("configBean", configBean)
        // 8 is View.GONE. A splash that has already finished is recorded, so a recreated activity
        // skips it. initSavedState reads this with a default of true.
        if (8 == splashContainer?.visibility) {
            outState.putSerializable("showSplash", false)
        }
    }

    /**
     * Shows at most one popup per call, and only when dialogState is 0; the popup's dismiss
     * listener calls back here for the next one. The head is removed after handling, and a tag
     * that matches neither branch is dropped without a popup.
     */
    private fun processDialogQueue() {
        if (dialogState == 0 && dialogQueue.size > 0) {
            val task = dialogQueue[0] //弹窗
            if ("NEWVERSION" == task) {
                // An update prompt cancels a pending rating prompt. The head is still NEWVERSION,
                // so removeAt(0) below removes it.
                dialogQueue.remove("EVALUATE")
                showUpdateDialog()
            } else if ("EVALUATE" == task) {
                dialogState = 1
                // Moves the launch counter from 50 to 51, so initViews stops queuing the prompt.
                versionTotalOpenTime++
                val evaluateDialog = EvaluateDialog(this, DialogInterface.OnDismissListener {
                    dialogState = 0
                    processDialogQueue()
                })
                evaluateDialog.showDialog()
            }
            dialogQueue.removeAt(0)
        }
    }
}
