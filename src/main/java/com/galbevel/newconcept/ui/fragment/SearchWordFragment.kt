/*
 * Shows the dictionary entry for one looked-up word inside the search screen and plays its
 * pronunciations. A presenter is asked to query a word and calls back showWordInfo with the
 * result, or updateNetworkState when it has none; both switch between the result, empty and error
 * layouts. A list section is shown only when its data is non-null and its key appears in the
 * word's meta dict list, which is collected into sectionKeys. Audio clicks pass a URL and one
 * shared listener to the AudioPlayer singleton, and every player state event repaints both
 * pronunciation buttons through updateAudioIcons. A query asked for while the presenter is missing
 * is parked in pendingWord and replayed at the end of onViewCreated.
 */
package com.galbevel.newconcept.ui.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.galbevel.newconcept.App
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.SearchEtymListAdapter
import com.galbevel.newconcept.adapter.SearchPhrsListAdapter
import com.galbevel.newconcept.adapter.SearchRelWordListAdapter
import com.galbevel.newconcept.adapter.SearchSentListAdapter
import com.galbevel.newconcept.adapter.SearchSynoListAdapter
import com.galbevel.newconcept.bean.WordInfo
import com.galbevel.newconcept.ui.activity.SearchWordActivity
import com.umeng.analytics.MobclickAgent
import contract.SearchWordView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import kotlinx.android.synthetic.main.activity_search_word.*
import kotlinx.android.synthetic.main.view_fragment_search_word.*
import audio.AudioPlayer
import manager.SearchHistoryManager
import presenter.SearchWordPresenter
import util.DensityUtils
import util.NetworkUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the SearchWordView that SearchWordPresenter drives, and also creates that presenter in
 * createPresenter, passing itself in.
 */
class SearchWordFragment : BaseSearchWordFragment<SearchWordView, SearchWordPresenter>(), SearchWordView
{
    // Last result shown, or null after a failed lookup; searchWord compares against it to skip
    // repeat queries, and the audio handlers and updateAudioIcons read its URLs.
    private var wordInfo: WordInfo? = null
    // Word requested while getPresenter() returned null; onViewCreated sends it and then clears
    // it, so it is queried at most once.
    private var pendingWord: String? = null
    // Keys from wordInfo.meta.dict for the current result; showWordInfo clears it on every call,
    // so keys left from an earlier word never enable a section.
    private val sectionKeys = ArrayList<String>()

    // The null check guards against the synthetic view lookup finding no view yet.
    override fun initSearchView()
    {
        if (this.search_view != null) {
            this.search_view!!.visibility = View.GONE
        }
    }

    // Despite its name, this hides search_nornal_layout rather than showing a list; showWordInfo
    // calls it before filling in a result.
    override fun showSearchHistory()
    {
        if (this.search_nornal_layout != null) {
            this.search_nornal_layout!!.visibility = View.GONE
        }
    }

    // Leaves the layout unchanged; no history view is cleared here.
    override fun clearSearchHistory()
    {
    }

    // Called with the query result; null takes the failure branch at the end, while non-null fills
    // the header, translation, inflections and the five gated list sections in that order.
    override fun showWordInfo(wordInfo: WordInfo?)
    {
        this.wordInfo = wordInfo
        showSearchHistory()
        // Cleared before the null check, so a failed lookup leaves no section keys behind.
        sectionKeys.clear()

        // The "result" event is logged on every call, null or not, before the separate success or
        // failure event.
        val params = HashMap<String, String>()
        params["event"] = "result"
        MobclickAgent.onEvent(getActivity(), "queryWord", params)

        (activity as SearchWordActivity).home_recent_rv.visibility = View.GONE
        // The result view is made visible before the null check; the failure branch hides it
        // again.
        this.search_zero_current_word_layout.visibility = View.GONE
        this.search_error_layout.visibility = View.GONE
        this.search_view.visibility = View.VISIBLE

        if (wordInfo != null) {
            val params = HashMap<String, String>()
            params["event"] = "success"
            MobclickAgent.onEvent(getActivity(), "queryWord", params)

            // Scrolling to the top keeps a new word from opening at the previous word's scroll
            // position.
            this.search_view.scrollTo(0, 0)
            // When meta or its dict list is null, sectionKeys stays empty and none of the five
            // list sections below is shown, whatever data they hold.
            if (wordInfo.meta?.dict != null) {
                sectionKeys.addAll(wordInfo.meta!!.dict!!)
            }
            this.search_view.visibility = View.VISIBLE
            this.word_title_tv.text = wordInfo.base?.word
            this.search_nornal_layout.visibility = View.GONE
            // Three layouts follow: neither audio URL, both URLs, or exactly one. For example, an
            // empty en_audio_url with a non-empty am_audio_url reaches the final else and its
            // inner else, which hides the en controls and shows only the am ones.
            if (TextUtils.isEmpty(wordInfo.ec?.en_audio_url) && TextUtils.isEmpty(wordInfo.ec?.am_audio_url)) {
                this.search_phonic_icon_layout.visibility = View.GONE
                // In the no-audio case the whole phonic row is hidden; this only sets the en
                // button's margin to 24dp.
                val params = this.search_en_audio.layoutParams as LinearLayout.LayoutParams
                params.leftMargin = DensityUtils.dp2px(24f)
            } else if (!TextUtils.isEmpty(wordInfo.ec?.en_audio_url) && !TextUtils.isEmpty(wordInfo.ec?.am_audio_url)) {
                this.search_phonic_icon_layout.visibility = View.VISIBLE
                this.search_en_audio.visibility = View.VISIBLE
                this.asw_tv_country_en.visibility = View.VISIBLE
                this.asw_tv_country_en.text = "英"
                // A missing phonetic hides its label; otherwise the text is wrapped in brackets,
                // so an en_ph of "wɜːd" shows as "[wɜːd]".
                if (TextUtils.isEmpty(wordInfo.ec?.en_ph)) {
                    this.asw_tv_phonetic_en.visibility = View.GONE
                } else {
                    this.asw_tv_phonetic_en.visibility = View.VISIBLE
                    this.asw_tv_phonetic_en.text = "[${wordInfo.ec?.en_ph}]"
                }
                this.search_am_audio.visibility = View.VISIBLE
                this.asw_tv_country.visibility = View.VISIBLE
                this.asw_tv_country.text = "美"
                if (TextUtils.isEmpty(wordInfo.ec?.am_ph)) {
                    this.asw_tv_phonetic.visibility = View.GONE
                    val params = this.search_en_audio.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = DensityUtils.dp2px(24f)
                } else {
                    this.asw_tv_phonetic.visibility = View.VISIBLE
                    this.asw_tv_phonetic.text = "[${wordInfo.ec?.am_ph}]"
                    val params = this.search_en_audio.layoutParams as LinearLayout.LayoutParams
                    params.leftMargin = DensityUtils.dp2px(24f)
                }
            } else {
                // Exactly one of the two URLs is non-empty from here on.
                this.search_phonic_icon_layout.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(wordInfo.ec?.en_audio_url)) {
                    this.search_en_audio.visibility = View.VISIBLE
                    this.asw_tv_country_en.visibility = View.VISIBLE
                    this.asw_tv_country_en.text = "英"
                    if (TextUtils.isEmpty(wordInfo.ec?.en_ph)) {
                        this.asw_tv_phonetic_en.visibility = View.GONE
                    } else {
                        this.asw_tv_phonetic_en.visibility = View.VISIBLE
                        this.asw_tv_phonetic_en.text = "[${wordInfo.ec?.en_ph}]"
                    }
                    this.search_am_audio.visibility = View.GONE
                    this.asw_tv_phonetic.visibility = View.GONE
                    this.asw_tv_country.visibility = View.GONE
                    val params = this.search_en_audio.layoutParams as LinearLayout.LayoutParams
                    // With the en button shown alone, its left margin is reset to 0, undoing the
                    // 24dp set in the other branches.
                    params.leftMargin = 0
                } else {
                    this.search_en_audio.visibility = View.GONE
                    this.asw_tv_phonetic_en.visibility = View.GONE
                    this.asw_tv_country_en.visibility = View.GONE
                    this.search_am_audio.visibility = View.VISIBLE
                    this.asw_tv_country.visibility = View.VISIBLE
                    this.asw_tv_country.text = "美"
                    if (TextUtils.isEmpty(wordInfo.ec?.am_ph)) {
                        this.asw_tv_phonetic.visibility = View.GONE
                    } else {
                        this.asw_tv_phonetic.visibility = View.VISIBLE
                        this.asw_tv_phonetic.text = "[${wordInfo.ec?.am_ph}]"
                    }
                }
            }

            // The parts are joined two ways: with CRLF for display, and as "word#part1;part2" for
            // history. For word "run" and parts ["v. a", "n. b"], history is "run#v. a;n. b" and
            // the display text is "v. a\r\nv. b" split over two lines; no separator follows the
            // last part.
            if (wordInfo.ec?.parts != null) {
                val historyString = SpannableStringBuilder()
                historyString.append(wordInfo.base?.word)
                historyString.append("#")
                val translation = SpannableStringBuilder()
                for (i in 0 until wordInfo.ec!!.parts!!.size) {
                    translation.append(wordInfo.ec!!.parts!![i])
                    historyString.append(wordInfo.ec!!.parts!![i])
                    if (i != wordInfo.ec!!.parts!!.size - 1) {
                        translation.append("\r\n")
                        historyString.append(";")
                    }
                }
                // History is saved only when parts is non-null. The host activity's history list
                // is then refreshed from the manager; getInstance() may return null, hence the
                // safe calls.
                SearchHistoryManager.getInstance()?.save(historyString.toString())
                if (SearchHistoryManager.getInstance()?.getHistory() != null) {
                    (getActivity() as SearchWordActivity).setSearchHistory(SearchHistoryManager.getInstance()!!.getHistory())
                }

                this.search_translation_tv.text = translation
                this.search_translation_tv.visibility = View.VISIBLE
            } else {
                // When parts is null, nothing is saved to history and the translation line is
                // hidden.
                this.search_translation_tv.visibility = View.GONE
            }

            // Each exchange entry becomes "name:word", and entries are joined by commas with none
            // after the last, e.g. two entries give "pl:runs,past:ran".
            if (wordInfo.ec?.exchange != null && wordInfo.ec!!.exchange!!.size > 0) {
                val builder = SpannableStringBuilder()
                for (i in 0 until wordInfo.ec!!.exchange!!.size) {
                    builder.append(wordInfo.ec?.exchange!![i].name)
                    builder.append(":")
                    builder.append(wordInfo.ec?.exchange!![i].word)
                    if (i != wordInfo.ec!!.exchange!!.size - 1) {
                        builder.append(",")
                    }
                }
                this.search_stem_tv.text = builder
                this.search_stem_tv.visibility = View.VISIBLE
            } else {
                this.search_stem_tv.visibility = View.GONE
            }

            // 例句
            if (wordInfo.blng_sents_part?.sents != null && sectionKeys.indexOf("blng_sents_part") >= 0) {
                // Each list section shows its title, list and divider together only when its data
                // is non-null and its key is in sectionKeys; otherwise all of them are hidden so a
                // previous word's section does not linger. A new adapter is built for each result.
                this.search_sentence_rv.adapter = SearchSentListAdapter(wordInfo.blng_sents_part!!.sents!!)
                this.search_sentence_title.visibility = View.VISIBLE
                this.search_sentence_rv.visibility = View.VISIBLE
                this.line6.visibility = View.VISIBLE
            } else {
                this.search_sentence_title.visibility = View.GONE
                this.search_sentence_rv.visibility = View.GONE
                this.line6.visibility = View.GONE
            }

            // 同义词
            if (wordInfo.syno?.synos != null && sectionKeys.indexOf("syno") >= 0) {
                // Same gate as above, keyed by "syno".
                this.search_synonyms_title.visibility = View.VISIBLE
                this.search_synonyms_rv.visibility = View.VISIBLE
                this.search_synonyms_rv.adapter = SearchSynoListAdapter(wordInfo.syno!!.synos!!)
                this.line7.visibility = View.VISIBLE
            } else {
                this.search_synonyms_title.visibility = View.GONE
                this.search_synonyms_rv.visibility = View.GONE
                this.line7.visibility = View.GONE
            }

            // 相关词
            if (wordInfo.rel_word?.rels != null && sectionKeys.indexOf("rel_word") >= 0) {
                // Gated by "rel_word"; the stem text is only set when this section is shown, so a
                // hidden section may still hold an older stem.
                this.search_actual_rv.visibility = View.VISIBLE
                this.search_actual_title.visibility = View.VISIBLE
                this.search_actual_rv.adapter = SearchRelWordListAdapter(wordInfo.rel_word!!.rels!!)
                this.search_actual_tv.visibility = View.VISIBLE
                this.line8.visibility = View.VISIBLE
                this.real_stem_tv.text = wordInfo.rel_word!!.stem
            } else {
                this.search_actual_title.visibility = View.GONE
                this.search_actual_rv.visibility = View.GONE
                this.search_actual_tv.visibility = View.GONE
                this.line8.visibility = View.GONE
            }

            // 短语
            if (wordInfo.phrs?.phrs != null && sectionKeys.indexOf("phrs") >= 0) {
                // Gated by "phrs".
                this.search_phrase_tv.visibility = View.VISIBLE
                this.search_phrase_rv.visibility = View.VISIBLE
                this.search_phrase_rv.adapter = SearchPhrsListAdapter(wordInfo.phrs!!.phrs!!)
                this.line9.visibility = View.VISIBLE
            } else {
                this.search_phrase_tv.visibility = View.GONE
                this.search_phrase_rv.visibility = View.GONE
                this.line9.visibility = View.GONE
            }

            // 来源
            if (wordInfo.etym?.etyms != null && sectionKeys.indexOf("etym") >= 0) {
                // Gated by "etym"; unlike the other sections it has no divider line to toggle.
                this.search_orgin_tv.visibility = View.VISIBLE
                this.search_orgin_rv.visibility = View.VISIBLE
                this.search_orgin_rv.adapter = SearchEtymListAdapter(wordInfo.etym!!.etyms!!)
            } else {
                this.search_orgin_tv.visibility = View.GONE
                this.search_orgin_rv.visibility = View.GONE
            }

        } else {
            // Failure: the result and empty layouts are hidden and search_nornal_layout is shown
            // instead.
            val params = HashMap<String, String>()
            params["event"] = "failure"
            MobclickAgent.onEvent(getActivity(), "queryWord", params)

            this.search_zero_current_word_layout.visibility = View.GONE
            this.search_view.visibility = View.GONE
            this.search_nornal_layout.visibility = View.VISIBLE
        }
    }

    // Called when there is no result to show; it hides the result and empty views, then chooses
    // between the error layout and the normal layout.
    override fun updateNetworkState()
    {
        (activity as SearchWordActivity).home_recent_rv.visibility = View.GONE
        this.search_view.visibility = View.GONE
        this.search_zero_current_word_layout.visibility = View.GONE

        // activity!! throws if the fragment is detached. With no connection only the error layout
        // shows; otherwise "result" and "failure" events are both logged and the normal layout
        // shows.
        if (NetworkUtils.getNetworkType(activity!!.applicationContext) == NetworkUtils.NONE) {
            this.search_nornal_layout.visibility = View.GONE
            this.search_error_layout.visibility = View.VISIBLE
        } else {
            val params = HashMap<String, String>()
            params["event"] = "result"
            MobclickAgent.onEvent(getActivity(), "queryWord", params)

            val failureParams = HashMap<String, String>()
            failureParams["event"] = "failure"
            MobclickAgent.onEvent(getActivity(), "queryWord", failureParams)
            this.search_nornal_layout.visibility = View.VISIBLE
            this.search_error_layout.visibility = View.GONE
        }
    }

    override fun createPresenter(): SearchWordPresenter
    {
        // The base class calls this; the presenter receives this fragment as its view.
        return SearchWordPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.view_fragment_search_word, container, false)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The search button reads its query from the host activity's edit field (see
        // onSearchClick).
        this.search_btn.setOnClickListener {
            onSearchClick(it)
        }

        // The lists sit inside the ScrollView, so they do not scroll on their own
        this.search_sentence_rv.layoutManager = object : LinearLayoutManager(getActivity())
        {
            override fun canScrollVertically(): Boolean
            {
                return false
            }
        }
        // Each list gets its own manager instance, since a LayoutManager can be attached to only
        // one RecyclerView at a time.
        this.search_orgin_rv.layoutManager = object : LinearLayoutManager(getActivity())
        {
            override fun canScrollVertically(): Boolean
            {
                return false
            }
        }
        this.search_phrase_rv.layoutManager = object : LinearLayoutManager(getActivity())
        {
            override fun canScrollVertically(): Boolean
            {
                return false
            }
        }
        this.search_actual_rv.layoutManager = object : LinearLayoutManager(getActivity())
        {
            override fun canScrollVertically(): Boolean
            {
                return false
            }
        }
        this.search_synonyms_rv.layoutManager = object : LinearLayoutManager(getActivity())
        {
            override fun canScrollVertically(): Boolean
            {
                return false
            }
        }

        // One listener is shared by both pronunciation buttons; only state changes repaint the
        // icons, while progress, prepared and buffering events are ignored.
        val uiPlayerListener = object : AudioPlayer.AudioPlayerListener
        {
            override fun onPause()
            {
                updateAudioIcons()
            }

            override fun onError()
            {
                updateAudioIcons()
            }

            override fun onStart()
            {
                updateAudioIcons()
            }

            override fun onStop()
            {
                updateAudioIcons()
            }

            override fun onComplete()
            {
                updateAudioIcons()
            }

            override fun onProgress(progress: Int, durationMs: Long)
            {
            }

            override fun onPrepared()
            {
            }

            override fun onBuffering(percent: Int)
            {
            }
        }

        // Each handler is set on the audio button, the country label and the phonetic label, so
        // tapping any of the three plays the same URL.
        val onAmTitleClick = View.OnClickListener {
            onAmAudioClick(it, uiPlayerListener)
        }
        val onEnTitleClick = View.OnClickListener {
            onEnAudioClick(it, uiPlayerListener)
        }

        this.search_am_audio.setOnClickListener(onAmTitleClick)
        this.asw_tv_country.setOnClickListener(onAmTitleClick)
        this.asw_tv_phonetic.setOnClickListener(onAmTitleClick)
        this.search_en_audio.setOnClickListener(onEnTitleClick)
        this.asw_tv_country_en.setOnClickListener(onEnTitleClick)
        this.asw_tv_phonetic_en.setOnClickListener(onEnTitleClick)

        // Replays a query parked by searchWord before the presenter was available, now that the
        // views it will fill exist.
        if (pendingWord != null) {
            getPresenter()?.queryWord(pendingWord!!)
            pendingWord = null
        }
    }

    override fun searchWord(word: String)
    {
        // When the word equals the word already shown, the result view is just revealed and no new
        // query is sent; a null wordInfo or base always leads to a query.
        if (null != wordInfo && null != wordInfo?.base && word == wordInfo?.base?.word) {
            if (this.search_view != null) {
                this.search_view.visibility = View.VISIBLE
            }
            return
        }
        // Without a presenter the word is parked, and onViewCreated queries it later; a second
        // call before that overwrites the first.
        if (getPresenter() == null) {
            pendingWord = word
        } else {
            getPresenter()?.queryWord(word)
        }
    }

    private fun onSearchClick(view: View)
    {
        // The text comes from the host activity's edit_zero and is trimmed, so empty or
        // whitespace-only input does nothing.
        val searchText = (activity as SearchWordActivity).edit_zero.text.toString().trim()
        if (searchText.isNotEmpty()) {
            (getActivity() as SearchWordActivity).hideKeyboard()
            (getActivity() as SearchWordActivity).edit_zero.clearFocus()

            // The error layout is hidden as soon as the query is sent, before any result comes
            // back.
            getPresenter()?.queryWord(searchText)
            this.search_error_layout.visibility = View.GONE
        }
    }

    private fun onAmAudioClick(view: View, listener: AudioPlayer.AudioPlayerListener)
    {
        val am_url = wordInfo?.ec?.am_audio_url
        // Null and empty URLs are both ignored, so a tap on a button with no audio does nothing.
        if (am_url != null && wordInfo?.ec?.am_audio_url?.length ?: 0 > 0) {
            AudioPlayer.instance.play(wordInfo!!.ec!!.am_audio_url!!, listener)
            // Repaints at once after play is asked, as well as again when the listener reports a
            // state change.
            updateAudioIcons()
        }
    }

    private fun onEnAudioClick(view: View, listener: AudioPlayer.AudioPlayerListener)
    {
        val en_url = wordInfo?.ec?.en_audio_url
        // Same checks as the am handler, using en_audio_url.
        if (en_url != null && wordInfo?.ec?.en_audio_url?.length ?: 0 > 0) {
            AudioPlayer.instance.play(wordInfo!!.ec!!.en_audio_url!!, listener)
            updateAudioIcons()
        }
    }

    // Repaints each button on its own: playing with a matching URL gives the playing image, paused
    // with a matching URL gives the pause icon, and anything else gives a grey idle look. Only a
    // button whose URL equals player.currentUrl() is highlighted; if both URLs are the same
    // string, both highlight together.
    fun updateAudioIcons()
    {
        val player = AudioPlayer.instance
        when {
            player.isPlaying() && wordInfo?.ec?.am_audio_url != null
                    && wordInfo?.ec?.am_audio_url.equals(player.currentUrl()) -> {
                // The tint is cleared so the loaded playing drawable keeps its own colours; the
                // idle branch sets it again.
                this.search_am_audio?.imageTintList = null
                this.search_am_audio?.alpha = 1.0f
                // Glide loads the playing drawable into the button, replacing any image set
                // through imageResource.
                Glide.with(App.getInstance().applicationContext).load(this.resources.getDrawable(R.drawable.ic_playing))
                    .into(this.search_am_audio)
                this.asw_tv_country.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
                this.asw_tv_phonetic.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
            }
            player.isPaused() && wordInfo?.ec?.am_audio_url != null
                    && wordInfo?.ec?.am_audio_url!! == player.currentUrl() -> {
                // Paused uses the static pause icon and the same highlight colour for the labels
                // as playing.
                this.search_am_audio?.imageTintList = null
                this.search_am_audio?.let { it.imageResource = R.drawable.ic_pause }
                this.search_am_audio?.alpha = 1.0f
                AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.rotate_infinite).apply {
                    interpolator = LinearInterpolator()
                }
                this.asw_tv_country.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
                this.asw_tv_phonetic.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
            }
            else -> {
                // Idle look: 0.54 alpha, grey volume icon tinted grey, and grey labels.
                this.search_am_audio?.alpha = 0.54f
                this.search_am_audio?.let { it.imageResource = R.drawable.ic_volume_grey }
                this.search_am_audio?.imageTintList =
                    ColorStateList.valueOf(this.resources.getColor(R.color.c_8f9293_101010))
                this.asw_tv_country?.let {
                    it.textColor = this.resources.getColor(R.color.c_8f9293_101010)
                }
                this.asw_tv_phonetic?.let {
                    it.textColor = this.resources.getColor(R.color.c_8f9293_101010)
                }
            }
        }

        when {
            // The en button follows the same three cases, compared against en_audio_url.
            player.isPlaying() && wordInfo?.ec?.en_audio_url != null
                    && wordInfo?.ec?.en_audio_url.equals(player.currentUrl()) -> {
                this.search_en_audio.imageTintList = null
                this.search_en_audio?.alpha = 1.0f
                Glide.with(App.getInstance().applicationContext).load(this.resources.getDrawable(R.drawable.ic_playing))
                    .into(this.search_en_audio)
                this.asw_tv_country_en.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
                this.asw_tv_phonetic_en.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
            }
            player.isPaused() && wordInfo?.ec?.en_audio_url != null
                    && wordInfo?.ec?.en_audio_url!! == player.currentUrl() -> {
                this.search_en_audio?.imageTintList = null
                this.search_en_audio?.alpha = 1.0f
                this.search_en_audio?.let { it.imageResource = R.drawable.ic_pause }
                AnimationUtils.loadAnimation(App.getInstance().applicationContext, R.anim.rotate_infinite).apply {
                    interpolator = LinearInterpolator()
                }
                this.asw_tv_country_en.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
                this.asw_tv_phonetic_en.textColor = this.resources.getColor(R.color.c_ff9e1b_ffb936)
            }
            else -> {
                // Same idle look as the am button, applied to the en controls.
                this.search_en_audio?.alpha = 0.54f
                this.search_en_audio?.imageTintList =
                    ColorStateList.valueOf(this.resources.getColor(R.color.c_8f9293_101010))

                this.search_en_audio?.let { it.imageResource = R.drawable.ic_volume_grey }
                this.asw_tv_country_en?.let {
                    it.textColor = this.resources.getColor(R.color.c_8f9293_101010)
                }
                this.asw_tv_phonetic_en?.let {
                    it.textColor = this.resources.getColor(R.color.c_8f9293_101010)
                }
            }
        }
    }

}
