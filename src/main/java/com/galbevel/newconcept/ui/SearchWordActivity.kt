/*
 * Runs the word-lookup screen: the user types a word or picks a history entry, the presenter looks
 * it up, and it calls back showWordInfo on a result or showNetworkError on failure. showWordInfo
 * stores the result in currentWordInfo, fills the word, phonetic rows, translation and word forms,
 * and shows each extra section only if the result's meta.dict names it. It also adds each
 * translated word to SearchHistory and refreshes historyWords, which the clear button and the
 * empty-field watcher show again. The play buttons read currentWordInfo's audio URLs, and every
 * playback callback re-runs updatePlayIcons so the speaker icons follow the shared AudioPlayer.
 * Panels swap by visibility only: the history list, asw_fl_alloc, the content, the empty panel and
 * the network-error panel are shown or hidden by each handler.
 */
package com.galbevel.newconcept.ui

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.galbevel.newconcept.App
import com.galbevel.newconcept.ImageLoader
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.EtymAdapter
import com.galbevel.newconcept.adapter.HistoryAdapter
import com.galbevel.newconcept.adapter.PhrsAdapter
import com.galbevel.newconcept.adapter.RelAdapter
import com.galbevel.newconcept.adapter.SentAdapter
import com.galbevel.newconcept.adapter.SynoAdapter
import com.galbevel.newconcept.bean.WordInfo
import com.galbevel.newconcept.manager.AudioPlayer
import com.galbevel.newconcept.manager.SearchHistory
import com.galbevel.newconcept.presenter.SearchWordPresenter
import com.galbevel.newconcept.utils.BooleanPreference
import com.galbevel.newconcept.utils.DensityUtil
import com.galbevel.newconcept.utils.NetworkHelper
import com.galbevel.newconcept.view.SearchWordView
import com.galbevel.newconcept.ui.activity.BaseActivity
import com.galbevel.newconcept.widget.dialog.SearchTipDialog
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_search_word.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

/**
 * Is itself the SearchWordView the presenter reports to, and the listener passed to
 * HistoryAdapter.
 */
class SearchWordActivity : BaseActivity<SearchWordView, SearchWordPresenter>(),
        SearchWordView, HistoryAdapter.OnHistoryClickListener {
    /**
     * Logs a "result" event on every call, then a "success" or "failure" event depending on
     * whether wordInfo is null. A null result shows only the empty panel.
     */
    override fun showWordInfo(wordInfo: WordInfo?) {
        // Stored first, because the play listeners and updatePlayIcons read the audio URLs from
        // this field and not from the argument.
        currentWordInfo = wordInfo
        var map = HashMap<String, String>()
        map.put("event", "result")
        MobclickAgent.onEvent(this, "queryWord", map)
        asw_history_recycler.visibility = View.GONE
        asw_fl_alloc.visibility = View.GONE
        asw_ll_net_error.visibility = View.GONE
        if (wordInfo != null) {
            var successMap = HashMap<String, String>()
            successMap.put("event", "success")
            MobclickAgent.onEvent(this, "queryWord", successMap)
            // Resets the content scroll so a new word starts at the top instead of where the last
            // one was left.
            asw_sc_content.scrollTo(0, 0)
            val config = wordInfo.meta
            // Cleared on every result so a previous word's sections cannot stay enabled. If meta
            // or dict is null the list stays empty and every section below is hidden.
            visibleSections.clear()
            if (config != null && config.dict != null) {
                visibleSections.addAll(config.dict!!)
            }
            asw_sc_content.visibility = View.VISIBLE
            asw_tv_word.text = wordInfo.base?.word
            asw_ll_empty.visibility = View.GONE
            val ec = wordInfo.ec
            // Chooses among three layouts by which audio URLs are present. TextUtils.isEmpty
            // counts null as empty, so a null ec also lands here, and the later ec!! calls only
            // run when ec is non-null.
            if (TextUtils.isEmpty(ec?.en_audio_url) && TextUtils.isEmpty(ec?.am_audio_url)) {
                asw_ll_phonetic.visibility = View.GONE
                // Restores the 24dp margin, because the one-URL branch sets it to 0 and layout
                // params keep their value across lookups.
                val layoutParams = asw_iv_play_en.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = DensityUtil.dpToPx(24f);
            } else if (!TextUtils.isEmpty(ec!!.en_audio_url) && !TextUtils.isEmpty(ec!!.am_audio_url)) {
                asw_ll_phonetic.visibility = View.VISIBLE
                asw_iv_play_en.visibility = View.VISIBLE
                asw_tv_country_en.visibility = View.VISIBLE
                asw_tv_country_en.text = "英"
                // A missing phonetic hides only its text; the button stays. A value of "kæt" is
                // shown as "[kæt]".
                if (TextUtils.isEmpty(ec!!.en_ph)) {
                    asw_tv_phonetic_en.visibility = View.GONE
                } else {
                    asw_tv_phonetic_en.visibility = View.VISIBLE
                    asw_tv_phonetic_en.text = "[" + ec!!.en_ph + "]"
                }

                asw_iv_play.visibility = View.VISIBLE
                asw_tv_country.visibility = View.VISIBLE
                asw_tv_country.text = "美"
                if (TextUtils.isEmpty(ec!!.am_ph)) {
                    asw_tv_phonetic.visibility = View.GONE
                } else {
                    asw_tv_phonetic.visibility = View.VISIBLE
                    asw_tv_phonetic.text = "[" + ec!!.am_ph + "]"
                }

                val layoutParams = asw_iv_play_en.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = DensityUtil.dpToPx(24f);
            } else {
                // Exactly one URL present, since both-empty and both-present were handled above.
                asw_ll_phonetic.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(ec!!.en_audio_url)) {
                    asw_iv_play_en.visibility = View.VISIBLE
                    asw_tv_country_en.visibility = View.VISIBLE
                    asw_tv_country_en.text = "英"
                    if (TextUtils.isEmpty(ec!!.en_ph)) {
                        asw_tv_phonetic_en.visibility = View.GONE
                    } else {
                        asw_tv_phonetic_en.visibility = View.VISIBLE
                        asw_tv_phonetic_en.text = "[" + ec!!.en_ph + "]"
                    }

                    asw_iv_play.visibility = View.GONE
                    asw_tv_phonetic.visibility = View.GONE
                    asw_tv_country.visibility = View.GONE

                    val layoutParams = asw_iv_play_en.layoutParams as LinearLayout.LayoutParams
                    // With only the en button showing, its left margin drops to 0.
                    layoutParams.leftMargin = 0;

                } else {
                    // Only am_audio_url is present, so the en button, label and phonetic are all
                    // hidden.
                    asw_iv_play_en.visibility = View.GONE
                    asw_tv_phonetic_en.visibility = View.GONE
                    asw_tv_country_en.visibility = View.GONE

                    asw_iv_play.visibility = View.VISIBLE
                    asw_tv_country.visibility = View.VISIBLE
                    asw_tv_country.text = "美"
                    if (TextUtils.isEmpty(ec!!.am_ph)) {
                        asw_tv_phonetic.visibility = View.GONE
                    } else {
                        asw_tv_phonetic.visibility = View.VISIBLE
                        asw_tv_phonetic.text = "[" + ec!!.am_ph + "]"
                    }
                }
            }
            // When parts is null the translation row is hidden and the word is not added to
            // history.
            if (ec?.parts != null) {
                // history entry: "word#part1;part2;..."
                var historyEntry = SpannableStringBuilder()
                historyEntry.append(wordInfo.base?.word)
                historyEntry.append("#")
                var translation = SpannableStringBuilder()
                // Builds two strings in one pass. historyEntry joins the parts with ";" for the
                // history entry, and translation joins them with line breaks for display. For
                // example, parts ["n. cat", "v. whip"] on the word "cat" give "cat#n. cat;v. whip"
                // and a two-line translation.
                for (i in ec!!.parts!!.indices) {
                    translation.append(ec!!.parts!!.get(i))
                    historyEntry.append(ec!!.parts!!.get(i))
                    if (i != ec!!.parts!!.size - 1) {
                        translation.append("\r\n")
                        historyEntry.append(";")
                    }
                }
                // The history list is re-read after adding, so clearing the field shows this
                // lookup as well.
                SearchHistory.instance()?.add(historyEntry.toString())
                if (SearchHistory.instance()?.getWords() != null) {
                    historyWords = SearchHistory.instance()!!.getWords()!!
                }
                asw_tv_trans.text = translation
                asw_tv_trans.visibility = View.VISIBLE
            } else {
                asw_tv_trans.visibility = View.GONE
            }


            // Word forms are shown as "name:word" entries joined with ",", so two entries give
            // "a:b,c:d". An empty list hides the row, the same as null.
            if (ec?.exchange != null) {
                if (ec?.exchange!!.size > 0) {
                    var ssb = SpannableStringBuilder()
                    for (i in ec?.exchange!!.indices) {
                        ssb.append(ec?.exchange!!.get(i).name)
                        ssb.append(":")
                        ssb.append(ec?.exchange!!.get(i).word)
                        if (i != ec?.exchange!!.size - 1) {
                            ssb.append(",")
                        }
                    }
                    asw_tv_parts.text = ssb
                    asw_tv_parts.visibility = View.VISIBLE
                } else {
                    asw_tv_parts.visibility = View.GONE
                }
            } else {
                asw_tv_parts.visibility = View.GONE
            }

            // Each section needs both its container and its inner list to be non-null, and its
            // name must appear in visibleSections. A new adapter is built on every result.
            if (wordInfo.blng_sents_part != null && wordInfo.blng_sents_part!!.sents != null && visibleSections.indexOf("blng_sents_part") >= 0) {
                asw_recycler_sent.adapter = SentAdapter(wordInfo.blng_sents_part!!.sents!!)
                asw_tv_sent.visibility = View.VISIBLE
                asw_recycler_sent.visibility = View.VISIBLE
                divider_sent.visibility = View.VISIBLE
            } else {
                asw_tv_sent.visibility = View.GONE
                asw_recycler_sent.visibility = View.GONE
                divider_sent.visibility = View.GONE
            }

            if (wordInfo.syno != null && wordInfo.syno!!.synos != null && visibleSections.indexOf("syno") >= 0) {
                asw_tv_syno.visibility = View.VISIBLE
                asw_recycler_syno.visibility = View.VISIBLE
                asw_recycler_syno.adapter = SynoAdapter(wordInfo.syno!!.synos!!)
                divider_syno.visibility = View.VISIBLE
            } else {
                asw_tv_syno.visibility = View.GONE
                asw_recycler_syno.visibility = View.GONE
                divider_syno.visibility = View.GONE
            }

            if (wordInfo.rel_word != null && wordInfo.rel_word!!.rels != null && visibleSections.indexOf("rel_word") >= 0) {
                asw_tv_rel_word.visibility = View.VISIBLE
                asw_recycler_rel_word.visibility = View.VISIBLE
                asw_recycler_rel_word.adapter = RelAdapter(wordInfo.rel_word!!.rels!!)
                asw_ll_rel.visibility = View.VISIBLE
                divider_rel_word.visibility = View.VISIBLE
                // asw_tv_rel shows the stem inside asw_ll_rel, which is toggled along with the
                // related-word list.
                asw_tv_rel.text = wordInfo.rel_word!!.stem
            } else {
                asw_tv_rel_word.visibility = View.GONE
                asw_recycler_rel_word.visibility = View.GONE
                asw_ll_rel.visibility = View.GONE
                divider_rel_word.visibility = View.GONE
            }

            if (wordInfo.phrs != null && wordInfo.phrs!!.phrs != null && visibleSections.indexOf("phrs") >= 0) {
                asw_tv_phrs.visibility = View.VISIBLE
                asw_recycler_phrs.visibility = View.VISIBLE
                asw_recycler_phrs.adapter = PhrsAdapter(wordInfo.phrs!!.phrs!!)
                divider_phrs.visibility = View.VISIBLE
            } else {
                asw_tv_phrs.visibility = View.GONE
                asw_recycler_phrs.visibility = View.GONE
                divider_phrs.visibility = View.GONE
            }

            // Unlike the other sections, etym has no divider to toggle.
            if (wordInfo.etym != null && wordInfo.etym!!.etyms != null && visibleSections.indexOf("etym") >= 0) {
                asw_tv_etym.visibility = View.VISIBLE
                asw_recycler_etym.visibility = View.VISIBLE
                asw_recycler_etym.adapter = EtymAdapter(wordInfo.etym!!.etyms!!)
            } else {
                asw_tv_etym.visibility = View.GONE
                asw_recycler_etym.visibility = View.GONE
            }
        } else {
            var failureMap = HashMap<String, String>()
            failureMap.put("event", "failure")
            MobclickAgent.onEvent(this, "queryWord", failureMap)
            asw_fl_alloc.visibility = View.GONE
            asw_sc_content.visibility = View.GONE
            asw_ll_empty.visibility = View.VISIBLE
        }


    }

    /**
     * Fills the field with the chosen word, hides the history and empty panels and the keyboard,
     * then asks the presenter. The new text fires the TextWatcher, which for a non-empty word only
     * shows the clear button.
     */
    override fun searchWord(word: String) {
        asw_history_recycler.visibility = View.GONE
        asw_ll_empty.visibility = View.GONE
        hideKeyboard()
        asw_et_search.setText(word.subSequence(0, word.length))
        // Focus is cleared after the request, so the field does not keep the cursor while results
        // load.
        getPresenter()?.searchWord(word)
        asw_et_search.clearFocus()
    }

    /**
     * Hides history, content and asw_fl_alloc, then picks a panel from
     * NetworkHelper.getNetworkType.
     */
    override fun showNetworkError() {
        asw_history_recycler.visibility = View.GONE
        asw_sc_content.visibility = View.GONE
        asw_fl_alloc.visibility = View.GONE
        val netState = NetworkHelper.getNetworkType(this)
        // A value of -1 shows the retry panel. Any other value is treated as a failed lookup: it
        // logs the same "result" and "failure" events as a null showWordInfo and shows the empty
        // panel.
        if (netState == -1) {
            asw_ll_empty.visibility = View.GONE
            asw_ll_net_error.visibility = View.VISIBLE
        } else {
            var map = HashMap<String, String>()
            map.put("event", "result")
            MobclickAgent.onEvent(this, "queryWord", map)
            var mm = HashMap<String, String>()
            mm.put("event", "failure")
            MobclickAgent.onEvent(this, "queryWord", mm)
            asw_ll_empty.visibility = View.VISIBLE
            asw_ll_net_error.visibility = View.GONE
        }

    }

    /**
     * Clears SearchHistory, then reads its word list back into historyWords and pushes it to the
     * adapter. The list is hidden and asw_fl_alloc is shown in its place. The !! throws if
     * SearchHistory.instance() or getWords() returns null.
     */
    override fun loadHistory() {
        SearchHistory.instance()?.clear()
        historyWords = SearchHistory.instance()?.getWords()!!
        historyAdapter?.updateData(historyWords)
        historyAdapter?.notifyDataSetChanged()
        asw_history_recycler.visibility = View.GONE
        asw_fl_alloc.visibility = View.VISIBLE
    }

    override fun createPresenter(): SearchWordPresenter {
        return SearchWordPresenter(this)
    }

    /**
     * Builds the history adapter from the stored words and registers this activity as its click
     * listener. Whether the list or asw_fl_alloc appears depends on whether any words are stored.
     */
    override fun initHistory() {
        super.initHistory()
        if (SearchHistory.instance()?.getWords() != null) {
            historyWords = SearchHistory.instance()!!.getWords()!!
        }
        historyAdapter = HistoryAdapter(historyWords, this)
        asw_history_recycler.adapter = historyAdapter
        if (historyWords.size > 0) {
            asw_history_recycler.visibility = View.VISIBLE
        } else {
            asw_fl_alloc.visibility = View.VISIBLE
        }
        // The tip dialog appears whenever the "show_search_tip" preference is true, and it
        // defaults to true.
        if (showSearchTip) {
            SearchTipDialog(this).show()
        }
    }

    /**
     * Does not call super. It finishes with the same slide-down transition as the back button.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.no_anim, R.anim.bottom_out)
    }

    /**
     * Releases both shared singletons when the screen goes away, so audio does not keep playing
     * after it closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        SearchHistory.instance()?.release()
        AudioPlayer.instance().release()
    }

    override fun setListeners() {
        super.setListeners()

        // Focus goes to the field first, so typing can start at once.
        asw_et_search.requestFocus()
        asw_et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the field's current text rather than s. An empty field restores the same state
            // as the clear button: history or asw_fl_alloc shown, results hidden, clear icon
            // hidden.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (asw_et_search.text.toString().length == 0) {
                    if (historyWords.size > 0) {
                        asw_history_recycler.visibility = View.VISIBLE
                    } else {
                        asw_fl_alloc.visibility = View.VISIBLE
                    }
                    asw_ll_empty.visibility = View.GONE
                    asw_sc_content.visibility = View.GONE
                    historyAdapter?.updateData(historyWords)
                    historyAdapter?.notifyDataSetChanged()
                    asw_iv_clear.visibility = View.GONE

                } else {
                    asw_iv_clear.visibility = View.VISIBLE
                }
            }

        })

        // Only the IME search action triggers a lookup, and a query that is blank after trim is
        // ignored.
        asw_et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = asw_et_search.text.toString().trim()
                    if (keyword.isNotEmpty()) {
                        hideKeyboard()
                        asw_et_search.clearFocus()
                        getPresenter()?.searchWord(keyword)
                    }
                }
                // Returning false does not mark the action as consumed, so the default editor
                // handling still runs.
                return false
            }
        })

        // Sets the field empty and restores the panels itself, although the watcher also reacts to
        // the emptied text.
        asw_iv_clear.setOnClickListener {
            asw_et_search.setText("")
            if (historyWords.size > 0) {
                asw_history_recycler.visibility = View.VISIBLE
            } else {
                asw_fl_alloc.visibility = View.VISIBLE
            }
            asw_ll_empty.visibility = View.GONE
            asw_sc_content.visibility = View.GONE
            historyAdapter?.updateData(historyWords)
            historyAdapter?.notifyDataSetChanged()
            asw_iv_clear.visibility = View.GONE
        }

        asw_tv_back.setOnClickListener {
            this.finish()
            this.overridePendingTransition(R.anim.no_anim, R.anim.bottom_out)
        }
        // Retry re-sends the trimmed field text. If the field is blank the error panel stays
        // visible.
        empty_network_refresh.setOnClickListener({

            val keyword = asw_et_search.text.toString().trim()
            if (keyword.isNotEmpty()) {
                hideKeyboard()
                asw_et_search.clearFocus()
                getPresenter()?.searchWord(keyword)
                asw_ll_net_error.visibility = View.GONE
            }

        })
        // Vertical scrolling is switched off in every result list, so these lists do not scroll on
        // their own inside the content area.
        asw_recycler_sent.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        asw_history_recycler.layoutManager = LinearLayoutManager(this)
        // History starts visible here. initHistory later adds the adapter and may show
        // asw_fl_alloc instead.
        asw_history_recycler.visibility = View.VISIBLE



        asw_recycler_etym.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        asw_recycler_phrs.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        asw_recycler_rel_word.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        asw_recycler_syno.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // One listener is shared by both play buttons. Start, prepare, pause, stop and completion
        // all re-run updatePlayIcons, while error and progress do nothing.
        var playerListener = object : AudioPlayer.Listener {

            override fun onCompleted() {
                updatePlayIcons()
            }

            override fun onError(code: Int) {
            }

            override fun onPaused() {
                updatePlayIcons()
            }

            override fun onPrepared() {
                updatePlayIcons()
            }

            override fun onProgress(current: Int, total: Long) {
            }

            override fun onStart() {
                updatePlayIcons()
            }

            override fun onStop() {
                updatePlayIcons()
            }
        }

        // Reads the URL from currentWordInfo when clicked, so it always plays the word shown most
        // recently. A null or empty URL does nothing.
        var playAM = View.OnClickListener(function = {
            val url = currentWordInfo?.ec?.am_audio_url
            if (url != null && currentWordInfo?.ec?.am_audio_url!!.length > 0) {
                AudioPlayer.instance().play(currentWordInfo!!.ec!!.am_audio_url!!, playerListener, 1, 0, 1)
                // Refreshes the icons right after play is called, so the loading icon can appear
                // before any callback arrives.
                updatePlayIcons()
            }
        })
        var playEN = View.OnClickListener(function = {
            val url = currentWordInfo?.ec?.en_audio_url
            if (url != null && currentWordInfo?.ec?.en_audio_url!!.length > 0) {
                AudioPlayer.instance().play(currentWordInfo!!.ec!!.en_audio_url!!, playerListener, 1, 0, 1)
                updatePlayIcons()
            }
        })

        // The button, label and phonetic text of each accent all start the same clip, giving a
        // larger tap area.
        asw_iv_play.setOnClickListener(playAM)
        asw_tv_country.setOnClickListener(playAM)
        asw_tv_phonetic.setOnClickListener(playAM)


        asw_iv_play_en.setOnClickListener(playEN)
        asw_tv_country_en.setOnClickListener(playEN)
        asw_tv_phonetic_en.setOnClickListener(playEN)
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_search_word)

    }

    /**
     * The same list object is handed to the adapter on each refresh. The setter is private, so
     * only this class replaces it.
     */
    var historyWords = ArrayList<String>()
        private set
    var historyAdapter: HistoryAdapter? = null
        private set
    /**
     * Backed by a stored preference, so its value can change between launches without code changes
     * here.
     */
    public val showSearchTip: Boolean by BooleanPreference("show_search_tip", true)
    // dictionary sections that the server reports for the queried word
    private var visibleSections = ArrayList<String>()
    /**
     * Kept null until the first result arrives, and the play listeners do nothing while it is
     * null.
     */
    var currentWordInfo: WordInfo? = null
        private set

    /**
     * peekDecorView returns null if the window has no decor yet; in that case nothing is hidden.
     */
    fun hideKeyboard() {
        var imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this@SearchWordActivity.window.peekDecorView()
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Works out each accent's icon and text color from the shared player. A button counts as
     * active only when its URL equals the player's currentUrl, so playing the en clip leaves the
     * am button dimmed.
     */
    fun updatePlayIcons() {
        val isPlaying = AudioPlayer.instance().isPlaying
        var speaker = R.drawable.playing

        val amUrl = currentWordInfo?.ec?.am_audio_url
        val enUrl = currentWordInfo?.ec?.en_audio_url

        // Playing and matching: full alpha, the playing drawable loaded through ImageLoader, and
        // the accent color on the label and phonetic.
        if (isPlaying && amUrl != null && (amUrl.equals(AudioPlayer.instance().currentUrl()) == true)) {
            asw_iv_play.alpha = 1f
            ImageLoader.with(App.instance.applicationContext)
                    .load(speaker)
                    .into(asw_iv_play)
            asw_tv_country.textColor = resources.getColor(R.color.mainColor)
            asw_tv_phonetic.textColor = resources.getColor(R.color.mainColor)
        } else if (AudioPlayer.instance().isLoading && amUrl != null && (amUrl == AudioPlayer.instance().currentUrl())) {
            asw_iv_play?.alpha = 1f
            asw_iv_play?.imageResource = R.drawable.icon_loading
            val rotateAnimation = AnimationUtils.loadAnimation(App.instance.applicationContext, R.anim.loading)
            rotateAnimation.interpolator = LinearInterpolator()
            asw_tv_country.textColor = resources.getColor(R.color.mainColor)
            asw_tv_phonetic.textColor = resources.getColor(R.color.mainColor)
        } else {
            asw_iv_play.alpha = 0.54f
            asw_iv_play.imageResource = R.drawable.ic_playing3
            asw_tv_country.textColor = resources.getColor(R.color.contentBlackColor2)
            asw_tv_phonetic.textColor = resources.getColor(R.color.contentBlackColor2)
        }

        // Applies the same three states to the en button, checked against en_audio_url.
        if (isPlaying && enUrl != null && (enUrl.equals(AudioPlayer.instance().currentUrl()) == true)) {
            asw_iv_play_en.alpha = 1f
            ImageLoader.with(App.instance.applicationContext)
                    .load(speaker)
                    .into(asw_iv_play_en)
            asw_tv_country_en.textColor = resources.getColor(R.color.mainColor)
            asw_tv_phonetic_en.textColor = resources.getColor(R.color.mainColor)
        } else if (AudioPlayer.instance().isLoading && enUrl != null && (enUrl == AudioPlayer.instance().currentUrl())) {
            asw_iv_play_en?.alpha = 1f
            asw_iv_play_en?.imageResource = R.drawable.icon_loading
            val rotateAnimation = AnimationUtils.loadAnimation(App.instance.applicationContext, R.anim.loading)
            rotateAnimation.interpolator = LinearInterpolator()
            asw_tv_country_en.textColor = resources.getColor(R.color.mainColor)
            asw_tv_phonetic_en.textColor = resources.getColor(R.color.mainColor)
        } else {
            asw_iv_play_en.alpha = 0.54f
            asw_iv_play_en.imageResource = R.drawable.ic_playing3
            asw_tv_country_en.textColor = resources.getColor(R.color.contentBlackColor2)
            asw_tv_phonetic_en.textColor = resources.getColor(R.color.contentBlackColor2)
        }

    }
}
