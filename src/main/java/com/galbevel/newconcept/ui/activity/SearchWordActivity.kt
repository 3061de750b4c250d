/*
 * Runs a word search screen that switches between a history list and a two-tab result pager.
 * Search starts in one of three ways: the keyboard search action, a tapped history item, or a
 * change of tab. Each sends the trimmed word to the fragment on the current page, which is cast to
 * BaseSearchWordFragment. The history list is loaded from SearchHistoryManager in initViews.
 * setSearchHistory and onClearHistory replace it, and the adapter is refreshed each time. The
 * fragments list is filled in initListeners, and every callback that indexes it relies on that
 * setup having run.
 */
package com.galbevel.newconcept.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import presenter.BasePresenter
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.PageAdapter
import com.galbevel.newconcept.adapter.SearchHistoryAdapter
import com.galbevel.newconcept.ui.fragment.BaseSearchWordFragment
import com.galbevel.newconcept.ui.fragment.SearchWordFragment
import com.galbevel.newconcept.ui.fragment.SearchWordOtherFragment
import kotlinx.android.synthetic.main.activity_search_word.*
import audio.AudioPlayer
import manager.SearchHistoryManager
import util.DensityUtils

class SearchWordActivity : BaseActivity<Any, BasePresenter<Any>>(), SearchHistoryAdapter.HistoryActionListener {

    override fun createPresenter() = BasePresenter<Any>()

    /**
     * Backs historyAdapter. It is replaced by reference in setSearchHistory and onClearHistory, so
     * the adapter is always handed the new list.
     */
    var history: ArrayList<String> = ArrayList()
    var historyAdapter: SearchHistoryAdapter? = null
        private set
    private var fragmentsRestored = false
    /**
     * Page order matters: index 0 is SearchWordFragment and index 1 is SearchWordOtherFragment,
     * matching the tab titles.
     */
    val fragments = ArrayList<Fragment>()

    // Set when the screen is recreated, so the pages the fragment manager restored are reused.
    override fun initSavedState(bundle: Bundle?) {
        fragmentsRestored = bundle != null
    }

    override fun initViews() {
        super.initViews()

        // If the manager or its history is null, the empty list is kept; otherwise the list the
        // manager returns is used.
        if (SearchHistoryManager.getInstance()?.getHistory() != null) {
            this.history = SearchHistoryManager.getInstance()!!.getHistory()!!
        }

        historyAdapter = SearchHistoryAdapter(history, this)
        historyList.adapter = historyAdapter

        // Shows the list only when at least one word is stored.
        if(history.size > 0){
            historyList.visibility = View.VISIBLE
        }
    }

    override fun initListeners() {
        super.initListeners()
        searchInput.requestFocus()
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty input puts the screen back in history mode. It hides the pager and tabs,
                // drops the 48dp top margin kept for the tabs, and resets the current page's
                // search view.
                if (searchInput.text.toString().isEmpty()) {
                    // With no stored words, the current page clears its own history view instead
                    // of showing the list.
                    if (history.size > 0) {
                        historyList.visibility = View.VISIBLE
                    } else {
                        (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).clearSearchHistory()
                    }


                    searchPager.visibility = View.GONE
                    searchTabs.visibility = View.GONE
                    (searchContent.layoutParams as FrameLayout.LayoutParams).topMargin = 0

                    (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).showSearchHistory()

                    (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).initSearchView()
                    historyAdapter?.setDatas(history)
                    historyAdapter?.notifyDataSetChanged()
                    clearButton.visibility = View.GONE


                } else {
                    // Any non-empty text shows the clear button.
                    clearButton.visibility = View.VISIBLE
                }
            }

        })


        // Only the search action with a non-blank trimmed word starts a search. The tabs then
        // return and the content is pushed 48dp down below them.
        searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val word = searchInput.text.toString().trim()
                if (word.isNotEmpty()) {

                    hideKeyboard()
                    searchInput.clearFocus()
                    searchPager.visibility = View.VISIBLE
                    searchTabs.visibility = View.VISIBLE
                    (searchContent.layoutParams as FrameLayout.LayoutParams).topMargin = DensityUtils.dp2px(48f)

                    (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).searchWord(word)
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }

        // Empties the input and repeats the same reset to history mode as the empty-input branch
        // of the watcher.
        clearButton.setOnClickListener {
            searchInput.setText("")
            if (history.size > 0) {
                historyList.visibility = View.VISIBLE
            } else {
                (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).clearSearchHistory()
            }

            searchPager.visibility = View.GONE
            searchTabs.visibility = View.GONE
            (searchContent.layoutParams as FrameLayout.LayoutParams).topMargin = 0

            (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).showSearchHistory()

            (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).initSearchView()
            historyAdapter?.setDatas(history)
            historyAdapter?.notifyDataSetChanged()
            clearButton.visibility = View.GONE
        }

        // Cancel closes the screen with the same fade transition as back.
        cancelText.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }


        historyList.layoutManager = LinearLayoutManager(this@SearchWordActivity)
        historyList.visibility = View.VISIBLE

        searchTabs?.setupWithViewPager(searchPager)

        // After recreation, the restored pages are reused. SearchWordFragment goes to index 0 and
        // SearchWordOtherFragment is appended, whatever order the manager lists them in. Fragments
        // of any other type are skipped.
        supportFragmentManager.fragments?.apply {
            if(this != null && fragmentsRestored){
                for (fragment in this) {
                    if (fragment is SearchWordFragment) {
                        fragments.add(0, fragment)
                    } else if (fragment is SearchWordOtherFragment) {
                        fragments.add(fragment)
                    }
                }
            }
        }
        // On a fresh start, or when nothing was restored, the two pages are built in tab order.
        if(fragments.size<=0) {
            val fragment1 = SearchWordFragment()
            val fragment2 = SearchWordOtherFragment()
            fragments.add(fragment1)
            fragments.add(fragment2)
        }


        val fragmentPagerAdapter = PageAdapter(supportFragmentManager, fragments)

        // The titles pair with fragments by index, so their order must match the fragments list.
        val titles = ArrayList<String>()
        titles.add("平台查词")
        titles.add("在线查词")

        fragmentPagerAdapter.setTitles(titles)

        searchPager?.adapter = fragmentPagerAdapter

        searchPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Switching tabs stops playback and, if the input holds a word, searches it again on
            // the selected page, so both tabs show results for the same word.
            override fun onPageSelected(position: Int) {
                AudioPlayer.instance.stop()

                val word = searchInput.text.toString().trim()
                if (word.isNotEmpty()) {
                    hideKeyboard()

                    searchInput.clearFocus()

                    (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).searchWord(word)
                }

            }

        })
    }

    fun hideKeyboard() {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView gives null when no decor view exists yet, and then there is no window
        // token to hide the keyboard from.
        var view = window.peekDecorView()
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * A tapped history word goes straight to a search: the list hides, the word fills the input,
     * the tabs and results show, and the current page searches the word.
     */
    override fun onItemSelected(word: String) {
        historyList.visibility = View.GONE
        (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).showSearchHistory()
        hideKeyboard()
        // Setting the text fires the watcher, which for a non-empty word only shows the clear
        // button.
        searchInput.setText(word.subSequence(0, word.length))
        searchPager.visibility = View.VISIBLE

        searchTabs.visibility = View.VISIBLE
        (searchContent.layoutParams as FrameLayout.LayoutParams).topMargin = DensityUtils.dp2px(48f)
        (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).searchWord(word)
        searchInput.clearFocus()
    }

    /** The dictionary page saved a word: the history list shows the store's entries. */
    fun setSearchHistory(history: ArrayList<String>) {
        // Replaces the list by reference and hands the new one to the adapter, so later reads of
        // history see the store's entries.
        this.history = history
        historyAdapter?.setDatas(history)
        historyAdapter?.notifyDataSetChanged()
    }

    override fun onClearHistory() {
        SearchHistoryManager.getInstance()?.clearHistory()
        // The !! requires the manager to exist and to return a list right after clearing.
        this.history = SearchHistoryManager.getInstance()?.getHistory()!!
        historyAdapter?.setDatas(history)
        historyAdapter?.notifyDataSetChanged()

        // With the history now empty, the screen returns to the blank state: no list, no pager, no
        // tabs, and the current page's history view cleared.
        historyList.visibility = View.GONE
        (fragments[searchPager.currentItem] as BaseSearchWordFragment<*, *>).clearSearchHistory()
        searchPager.visibility = View.GONE
        searchTabs.visibility = View.GONE
        (searchContent.layoutParams as FrameLayout.LayoutParams).topMargin = 0
    }

    /**
     * Back behaves like cancel: it closes the screen with a fade and does not go back through the
     * history and result modes.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_search_word)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the history store when the screen ends and stops any playback started from a
        // result page.
        SearchHistoryManager.getInstance()?.close()
        AudioPlayer.instance.stop()
    }

}
