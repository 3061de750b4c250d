/*
 * Builds the settings screen: it reads update details and a recommended-app list from the
 * launching intent, wires each settings row to its screen or action, and keeps the update row's
 * text, colour and click handler in step with the download state held by UpdateManager.
 * readIntentExtras fills the fields that initViews, initListeners and refreshUpdateStatus then
 * depend on. refreshUpdateStatus picks the update row's first look, and the Downloader callbacks
 * replace it as progress, failure, completion or cancel arrive. The activity adds itself as an
 * UpdateManager listener when it sees a download running and removes itself on completion,
 * failure, cancel or destroy.
 */
package com.galbevel.newconcept.ui.activity

import presenter.SettingsPresenter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import manager.Downloader
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.RecommendAppBean
import com.galbevel.newconcept.widget.RecommendAppView
import com.galbevel.newconcept.widget.SwitchButton
import com.umeng.analytics.MobclickAgent
import util.DensityUtils
import util.IntPreference
import util.VersionUtils
import view.SettingsView
import dialog.ShareDialog
import dialog.UpdateChecker
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import manager.UpdateManager

class SettingsActivity : BaseActivity<SettingsView, SettingsPresenter>(), SettingsView,
    Downloader.DownloadStateListener, UpdateChecker.Callback {
    /**
     * Both come from the intent; an update is offered only when both are non-null, and later click
     * handlers dereference them with !! on that basis.
     */
    private var newVersion: String? = null
    private var downloadUrl: String? = null

    /**
     * Attached to the update row while a download is in progress; tapping it runs UpdateChecker
     * with this activity as both context and callback.
     */
    private var downloadClickListener: View.OnClickListener ?= null
    /**
     * Attached once the new version counts as downloaded; if the file for newVersion is missing it
     * shows a toast and lets refreshUpdateStatus rebuild the row from the current state.
     */
    private var installClickListener: View.OnClickListener ?= null
    private var themeTextView: TextView? = null
    private var recommendApps: ArrayList<RecommendAppBean>? = null

    private var browserDownloadUrl: String? = null
    /**
     * Both default to 0 when the extra is absent and only steer the update tap in
     * refreshUpdateStatus, in this order: jumpStore 2, then jumpBrowser 1 with a browser URL, then
     * jumpStore 1, else an in-app download.
     */
    private var jumpStore: Int? = 0
    private var jumpBrowser: Int? = 0

    /**
     * Persisted through IntPreference under "content_setted" (default false); it becomes true on
     * the first tap of the content row, which hides the "new" badge for good.
     */
    var contentSetted: Boolean by IntPreference("content_setted", false)

    override fun createPresenter(): SettingsPresenter {
        return SettingsPresenter(this)
    }

    /**
     * Nothing to undo when the update check is cancelled.
     */
    override fun onCancel() {}

    override fun onResume() {
        super.onResume()

        // Done in onResume so the label follows a choice made in ThemeActivity on return: -1 is
        // follow system, 1 light, 2 dark, and any other value leaves the text as it was; the safe
        // call covers the case where initViews has not set themeTextView yet.
        when (App.getThemeMode()) {
            -1 -> {
                themeTextView?.text = "跟随系统"
            }
            1 -> {
                themeTextView?.text = "明亮模式"
            }
            2 -> {
                themeTextView?.text = "暗黑模式"
            }
            else -> {
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // View heights are only known after layout, so the spare space is measured on focus and
        // only when the recommended list is actually shown, the same condition initViews uses.
        if (hasFocus && App.isRecommendShown() && recommendApps != null && recommendApps!!.size > 0) {
            // Spare height is the scroll view height minus eight 48dp rows, one 54dp block, 72dp
            // per app and a 0.5dp divider between each of the 8 + n items; in dp, an 800dp view
            // with 2 apps leaves 800 − 384 − 54 − 144 − 4.5 = 213.5dp.
            val totalHeight = findViewById<ScrollView>(R.id.as_sv_content).height
            //减去设置项、推荐应用和分隔线的高度
            var freeHeight =
                totalHeight - DensityUtils.dp2px(48f) * 8 - DensityUtils.dp2px(54f) - DensityUtils.dp2px(72f) * recommendApps!!.size - DensityUtils.dp2px(
                    0.5f
                ) * (8 + recommendApps!!.size - 1)
            // Above API 26 the extra row that initViews keeps visible is also subtracted, less one
            // divider already counted: 48 − 0.5 = 47.5dp more.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) //8.0
                freeHeight =
                    freeHeight - (DensityUtils.dp2px(48f) - DensityUtils.dp2px(0.5f))
            // The spacer is stretched only when at least 40dp remains; otherwise it keeps its
            // layout height.
            if (freeHeight >= DensityUtils.dp2px(40f)) {
                val imageSpaceLayoutParams =
                    findViewById<View>(R.id.as_view_space).layoutParams
                imageSpaceLayoutParams.height = freeHeight
                findViewById<View>(R.id.as_view_space).layoutParams = imageSpaceLayoutParams
            }
        }
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // These fields are read once here; the listeners built later capture them.
        newVersion = intent.getStringExtra("new_version")
        downloadUrl = intent.getStringExtra("download_url")
        jumpStore = intent.getIntExtra("jump_store", 0)
        jumpBrowser = intent.getIntExtra("jump_browser", 0)
        browserDownloadUrl = intent.getStringExtra("browser_download_url")
        // The extra is used only when it is an ArrayList; the element type is not checked, so the
        // cast to RecommendAppBean is unchecked.
        if (intent.getSerializableExtra("app_list") != null && intent.getSerializableExtra("app_list") is ArrayList<*>) {
            recommendApps = intent.getSerializableExtra("app_list") as ArrayList<RecommendAppBean>
        }
    }

    override fun initListeners() {
        super.initListeners()

        downloadClickListener = View.OnClickListener {
            UpdateChecker(this, this).check()
        }

        installClickListener = View.OnClickListener {
            // A missing file means the stored state is stale, so the row is rebuilt instead of
            // installing.
            if (!UpdateManager.get().isFileExists(newVersion!!)) {
                val toast = Toast.makeText(this, "文件不存在，请重新下载", Toast.LENGTH_SHORT)
                toast.show()
                refreshUpdateStatus()
            }
        }

        // The badge shows until the content row has been tapped once.
        if (contentSetted) {
            findViewById<TextView>(R.id.as_tv_content_new).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.as_tv_content_new).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.as_ll_content_setting).setOnClickListener {
            MobclickAgent.onEvent(this, "contentSet", hashMapOf<String, String>().apply {
                put("event", "click")
            })
            // Saving before starting the screen keeps the badge hidden on later visits even if
            // that screen is left at once.
            contentSetted = true
            findViewById<TextView>(R.id.as_tv_content_new).visibility = View.GONE
            startActivity(Intent(this, ContentSettingActivity::class.java))
        }

        // Must run after both listener fields are assigned above, otherwise the update row could
        // be given a null click listener.
        refreshUpdateStatus()
    }

    override fun initViews() {
        super.initViews()
        themeTextView = findViewById(R.id.tv_theme_mode)

        // The saved value 1 means on; the state is applied before the change listener is attached,
        // so that listener is not yet present when the saved state is set.
        if (App.getSwitchValue() == 1) {
            findViewById<SwitchButton>(R.id.as_sb_switch).setChecked(true)
        }
        findViewById<SwitchButton>(R.id.as_sb_switch).setOnCheckedChangeListener(SwitchChangeListener())

        //安卓8.0及以下隐藏该设置项
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // The row and its divider are hidden together on API 26 and below, which is why
            // onWindowFocusChanged counts that row only above API 26.
            findViewById<LinearLayout>(R.id.as_ll_oreo_setting).visibility = View.GONE
            findViewById<View>(R.id.as_divider_oreo_setting).setVisibility(View.GONE)
        }

        findViewById<ImageView>(R.id.as_iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.as_tv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.as_ll_feedback).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
            // Every row that opens a screen uses this same pair of animation resource ids;
            // onBackPressed uses a matching exit pair.
            overridePendingTransition(
                2130772035,
                2130772034
            )
        }
        findViewById<LinearLayout>(R.id.as_ll_questions).setOnClickListener {
            startActivity(Intent(this, QuestionsActivity::class.java))
            overridePendingTransition(
                2130772035,
                2130772034
            )
        }
        findViewById<LinearLayout>(R.id.as_ll_ad_setting).setOnClickListener {
            startActivity(Intent(this, AdSettingActivity::class.java))
            overridePendingTransition(
                2130772035,
                2130772034
            )
        }
        // The two protocol rows open the same activity and differ only in the "type" extra, 0 here
        // and 1 below.
        findViewById<LinearLayout>(R.id.as_ll_protocol_type0).setOnClickListener {
            val intent = Intent(this, ProtocolActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
            overridePendingTransition(
                2130772035,
                2130772034
            )
        }
        findViewById<LinearLayout>(R.id.as_ll_protocol_type1).setOnClickListener {
            val intent = Intent(this, ProtocolActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
            overridePendingTransition(
                2130772035,
                2130772034
            )
        }
        findViewById<LinearLayout>(R.id.as_ll_share).setOnClickListener {
            // Shares a fixed title and description with the link from App.getShareUrl().
            ShareDialog(this, "新概念英语全册APP", App.getShareUrl(), "时下最好用的新概念英语AP，简洁美观！").show()
        }

        findViewById<LinearLayout>(R.id.as_ll_theme).setOnClickListener {
            startActivity(Intent(this, ThemeActivity::class.java))
            overridePendingTransition(
                2130772035,
                2130772034
            )
        }

        // Opens a fixed web page through ACTION_VIEW, leaving the choice of app to the system.
        findViewById<LinearLayout>(R.id.as_ll_icp).setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data =
                Uri.parse("https://beian.miit.gov.cn/")
            this.startActivity(intent)
        }

        if (App.isRecommendShown() && recommendApps != null && recommendApps!!.size > 0) {
            findViewById<TextView>(R.id.as_tv_recommend).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.as_ll_recommend).visibility = View.VISIBLE
            // Cleared first so that filling it again does not duplicate entries.
            findViewById<LinearLayout>(R.id.as_ll_recommend).removeAllViews()
            for (i in recommendApps!!.indices) {
                val recommendAppView = RecommendAppView(this)
                recommendAppView.setUpData(recommendApps!![i])
                findViewById<LinearLayout>(R.id.as_ll_recommend).addView(recommendAppView)
                // Dividers go only between items, so n apps get n − 1 dividers, e.g. 3 apps give 3
                // views and 2 dividers, matching the 0.5dp term in onWindowFocusChanged.
                if (i != recommendApps!!.size - 1) {
                    val view = View(this)
                    val layoutParams =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(0.5f))
                    layoutParams.leftMargin = DensityUtils.dp2px(20f)
                    layoutParams.rightMargin = DensityUtils.dp2px(20f)
                    view.layoutParams = layoutParams
                    // Divider colour comes from a numeric colour resource id.
                    view.backgroundColor = resources.getColor(2131099746)
                    findViewById<LinearLayout>(R.id.as_ll_recommend).addView(view, layoutParams)
                }
            }
        } else {
            findViewById<TextView>(R.id.as_tv_recommend).visibility = View.GONE
            findViewById<LinearLayout>(R.id.as_ll_recommend).visibility = View.GONE
        }
    }

    override fun setContentLayout() {
        setContentView(2131492901)
    }

    /**
     * Both back controls route here, so every exit finishes the activity and plays the same exit
     * animation pair.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(
            2130772034,
            2130772036
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops UpdateManager from calling back into a destroyed activity.
        UpdateManager.get().removeListener(this)
    }

    /**
     * -1 signals failure, 100 or more completion, and anything else a percentage still
     * downloading.
     */
    override fun onDownloadProgress(progress: Int) {
        when {
            progress == -1 -> {
                val toast = Toast.makeText(this, "下载失败，请重试", Toast.LENGTH_SHORT)
                toast.show()
                UpdateManager.get().removeListener(this)
                findViewById<TextView>(R.id.as_tv_update).text = "有新版本更新"
                findViewById<TextView>(R.id.as_tv_update).textColor =
                    Color.parseColor("#f7534f")
                // After a failure, tapping the row restarts the in-app download directly, without
                // the store or browser routing in refreshUpdateStatus.
                findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener {
                    UpdateManager.get().download(downloadUrl!!, newVersion!!, this)
                    val toast2 = Toast.makeText(this, "正在下载最新版本", Toast.LENGTH_SHORT)
                    toast2.show()
                }
            }
            // On completion the row switches to the install handler and the activity stops
            // listening, since no more progress is expected.
            progress >= 100 -> {
                findViewById<TextView>(R.id.as_tv_update).text = "新版本下载完成，立即更新"
                findViewById<TextView>(R.id.as_tv_update).textColor =
                    resources.getColor(2131099759)
                findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener(installClickListener)
                UpdateManager.get().removeListener(this)
                UpdateManager.get().isFileExists(newVersion!!)
            }
            else -> {
                findViewById<TextView>(R.id.as_tv_update).text = "正在下载最新版本：$progress%"
                findViewById<TextView>(R.id.as_tv_update).textColor =
                    resources.getColor(2131099698)
                // Re-added on every progress update, so the activity stays registered while the
                // download runs.
                UpdateManager.get().addListener(this)
                findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener(
                    downloadClickListener
                )
            }
        }
    }

    /**
     * Progress is read from UpdateManager rather than passed in, so the label matches the shared
     * download state.
     */
    override fun onDownloading() {
        findViewById<TextView>(R.id.as_tv_update).text =
            "正在下载最新版本：" + UpdateManager.get().progress + "%"
        findViewById<TextView>(R.id.as_tv_update).textColor =
            resources.getColor(2131099698)
        findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener(
            downloadClickListener
        )
    }

    override fun onDownloadCancelled() {
        val toast = Toast.makeText(this, "已取消下载更新", Toast.LENGTH_SHORT)
        toast.show()
        UpdateManager.get().removeListener(this)
        UpdateManager.get().cancelDownload()
        // The text and handler set after this call replace whatever refreshUpdateStatus chose, so
        // after a cancel the row always restarts the in-app download, whatever the jump flags are.
        refreshUpdateStatus()
        findViewById<TextView>(R.id.as_tv_update).text = "有新版本更新"
        findViewById<TextView>(R.id.as_tv_update).textColor =
            Color.parseColor("#f7534f")
        findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener {
            UpdateManager.get().download(downloadUrl!!, newVersion!!, this)
            val toast2 = Toast.makeText(this, "正在下载最新版本", Toast.LENGTH_SHORT)
            toast2.show()
        }
    }

    private fun refreshUpdateStatus() {
        // An update is offered only when both extras are present and compareVersion returns a
        // negative value, read here as the current version being older than newVersion.
        if (downloadUrl != null && newVersion != null && VersionUtils.compareVersion(
                VersionUtils.currentVersion(), newVersion!!
            ) < 0
        ) {
            // 0: 未下载, 1: 下载中, 2: 已下载
            val state = UpdateManager.get().state
            // The version counts as downloaded when the state is 2 or a file for newVersion
            // already exists; otherwise state 0 offers the update, state 1 shows progress, and any
            // other state leaves the row unchanged.
            if (state != 2 && !UpdateManager.get()
                    .isDownloaded(newVersion!!)
            ) {
                if (state == 0) {
                    findViewById<TextView>(R.id.as_tv_update).text = "有新版本更新"
                    findViewById<TextView>(R.id.as_tv_update).textColor =
                        Color.parseColor("#f7534f")
                    findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener {
                        // The jump flags are read when the row is tapped, not when the handler is
                        // attached.
                        if (jumpStore != null && jumpStore == 2) {
                            //应用商店升级
                            UpdateManager.get().jumpToStore(this, "com.galbevel.buxue")
                        } else if (jumpBrowser != null && jumpBrowser == 1 && browserDownloadUrl != null) {
                            //跳转到浏览器
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(browserDownloadUrl)
                            startActivity(intent)
                        } else if (jumpStore != null && jumpStore == 1) {
                            UpdateManager.get().jumpToStore(this)
                        } else {
                            //APP内更新
                            UpdateManager.get().download(downloadUrl!!, newVersion!!, this)
                            val toast = Toast.makeText(this, "正在下载最新版本", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                } else if (state == 1) {
                    findViewById<TextView>(R.id.as_tv_update).text =
                        "正在下载最新版本：" + UpdateManager.get().progress + "%"
                    findViewById<TextView>(R.id.as_tv_update).textColor =
                        resources.getColor(2131099698)
                    // Joining a download already running lets onDownloadProgress keep the label
                    // current.
                    UpdateManager.get().addListener(this)
                    findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener(
                        downloadClickListener
                    )
                }
            } else {
                findViewById<TextView>(R.id.as_tv_update).text = "新版本下载完成，立即更新"
                findViewById<TextView>(R.id.as_tv_update).textColor =
                    resources.getColor(2131099759)
                findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener(
                    installClickListener
                )
            }
        } else {
            // Without a newer version the row shows the current version and a tap only reports
            // that it is the latest.
            findViewById<TextView>(R.id.as_tv_update).text = VersionUtils.currentVersion()
            findViewById<TextView>(R.id.as_tv_update).textColor =
                resources.getColor(2131099698)
            findViewById<LinearLayout>(R.id.as_ll_update).setOnClickListener {
                val toast = Toast.makeText(this, "当前已是最新版本", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    /**
     * A nested, not inner, class, so it has no activity reference and gets one from the button's
     * context, which must be an Activity for the cast to succeed.
     */
    class SwitchChangeListener :
        SwitchButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: SwitchButton?, isChecked: Boolean) {
            // The choice is saved before any permission request, so it stays on even if the user
            // then refuses; turning it off never asks for anything.
            App.setSwitchValue(if (isChecked) 1 else 0)
            // From Android 13 on, the notification needs the user's leave
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(buttonView!!.context as Activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            }
        }
    }

}
