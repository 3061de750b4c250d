/*
 * Shows a looked-up word's page from one of several platforms inside a WebView, with a horizontal
 * list of platforms above it to switch between. The presenter loads the platform list into the
 * adapter through showPlatformData. It answers a search through showWebPage, which records
 * currentWord and loads the page URL. A search made before any platform is loaded is kept in
 * pendingWord, triggers a fresh platform load, and is replayed once the list arrives. Choosing
 * another platform in the list re-runs the search for currentWord against it, and
 * updateNetworkState chooses between a no-network view and a service-error view.
 */
package com.galbevel.newconcept.ui.fragment

import presenter.SearchWordPresenter

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.PlatformRecyclerAdapter
import com.galbevel.newconcept.bean.PlatformWordInfo
import com.galbevel.newconcept.bean.WordPlatformBean
import com.galbevel.newconcept.ui.activity.SearchWordActivity

import util.DensityUtils
import util.NetworkUtils

import contract.SearchWordView

import kotlinx.android.synthetic.main.activity_search_word.*
import kotlinx.android.synthetic.main.fragment_search_other.*

class SearchWordOtherFragment : BaseSearchWordFragment<SearchWordView, SearchWordPresenter>(), SearchWordView {

    // Set in onViewCreated; searchWord reads it with !!, so searchWord must not run before the
    // view is created.
    var adapter: PlatformRecyclerAdapter? = null
        private set
    // Word whose page is showing for the selected platform; searchWord sets it to null while a new
    // word's request is in flight, so switching platforms then does nothing.
    var currentWord: String? = null
        private set
    // A word asked for before the platforms have come: showPlatformData looks it up.
    private var pendingWord: String? = null

    override fun createPresenter(): SearchWordPresenter {
        return SearchWordPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_other, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scripts and script-opened windows are enabled for the loaded page, while the client
        // below still blocks every navigation.
        appRequiredWebView.settings.javaScriptEnabled = true
        appRequiredWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        appRequiredWebView.settings.setSupportMultipleWindows(true)
        appRequiredWebView.webViewClient = object : WebViewClient() {

            // Returning true cancels every navigation the page starts, so the WebView stays on the
            // loaded word page, and a toast tells the user that only tapping words or sentences to
            // play them is supported.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Toast.makeText(requireActivity(), "仅支持点击单词或句子播放功能，其他功能请下载相关APP体验。", Toast.LENGTH_SHORT).show()
                Log.e("webview", "${request?.url} ${request?.method} ${request?.isForMainFrame}")
                return true
            }
        }
        appRequiredWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar is hidden only at exactly 100; any lower value shows it at that value,
                // e.g. 40 shows it at 40.
                if (newProgress == 100) {
                    progress_horizontal?.visibility = View.GONE
                } else {
                    progress_horizontal?.progress = newProgress
                    progress_horizontal?.visibility = View.VISIBLE
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        platformRecyclerView.layoutManager = linearLayoutManager
        platformRecyclerView.addItemDecoration(PlatformItemDecoration())
        adapter = PlatformRecyclerAdapter()
        adapter?.setOnQueryListener(object : PlatformRecyclerAdapter.OnQueryListener {
            override fun onQuery() {
                // Does nothing until a page has been shown; otherwise it blanks the WebView and
                // repeats the search for the same word against the platform the adapter now
                // reports as current.
                currentWord?.let {
                    progress_horizontal?.progress = 0
                    progress_horizontal?.visibility = View.VISIBLE
                    appRequiredWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                    getPresenter()?.search(adapter!!.currentQuery(), currentWord!!)
                }
            }
        })
        platformRecyclerView.adapter = adapter
        // Starts the platform list load, whose result comes back through showPlatformData.
        getPresenter()?.start()
        search_btn.setOnClickListener { onSearchClicked(it) }
    }


    private fun onSearchClicked(view: View) {
        val activity = (activity as SearchWordActivity)
        // The query is read from the host activity's edit text and trimmed, so input of only
        // spaces is ignored.
        val searchWord = activity.edittext.text.toString().trim()
        if (searchWord.isNotEmpty()) {
            activity.hideKeyboard()
            activity.edittext.clearFocus()
            searchWord(searchWord)
            networkErrorContainer.visibility = View.GONE
        }
    }


    inner class PlatformItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // 2dp on every side, so neighbouring platform items sit 4dp apart.
            outRect.left = DensityUtils.dp2px(2f)
            outRect.top = DensityUtils.dp2px(2f)
            outRect.right = DensityUtils.dp2px(2f)
            outRect.bottom = DensityUtils.dp2px(2f)
        }
    }


    override fun showPlatformData(data: List<WordPlatformBean>) {
        adapter?.setData(data)
        val word = pendingWord ?: return
        pendingWord = null
        // A waiting word is replayed only once, because it is cleared first; an empty platform
        // list shows the error state instead of searching.
        if (data.isEmpty()) updateNetworkState() else searchWord(word)
    }

    override fun showWebPage(data: PlatformWordInfo, word: String) {
        (activity as SearchWordActivity).recyclerView.visibility = View.GONE
        loadingContainer.visibility = View.GONE
        networkErrorContainer.visibility = View.GONE
        currentWord = word
        appRequiredWebView.visibility = View.VISIBLE
        progress_horizontal?.progress = 0
        progress_horizontal?.visibility = View.VISIBLE
        // With no page_url the WebView stays blank, though the progress bar has already been shown
        // at 0.
        data.page_url?.let {
            appRequiredWebView.loadUrl(it)
        }
    }

    override fun hideWebView() {
        appRequiredWebView.visibility = View.GONE
    }

    override fun updateNetworkState() {
        (activity as SearchWordActivity).recyclerView.visibility = View.GONE
        appRequiredWebView.visibility = View.GONE
        loadingContainer.visibility = View.GONE
        // No network at all shows the network-error container; with any connection type the
        // service-error layout is shown instead.
        if (NetworkUtils.getNetworkType(activity!!.applicationContext) == NetworkUtils.NONE) {
            serviceErrorLayout.visibility = View.GONE
            networkErrorContainer.visibility = View.VISIBLE
        } else {
            serviceErrorLayout.visibility = View.VISIBLE
            networkErrorContainer.visibility = View.GONE
        }
    }

    override fun hideNetworkError() {
        serviceErrorLayout.visibility = View.GONE
    }

    override fun onLoadingStart() {
    }

    override fun searchWord(word: String) {
        // A different word blanks the page and clears currentWord until showWebPage sets it again;
        // the same word only makes the existing page visible, with no new request.
        if (word != currentWord) {
            appRequiredWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            currentWord = null
            // No platform to ask yet: they are loaded again, and the word waits for them.
            if (adapter!!.itemCount == 0) {
                pendingWord = word
                showLoading()
                getPresenter()?.start()
                return
            }
            // Searches on whichever platform the adapter currently has selected.
            getPresenter()?.search(adapter!!.currentQuery(), word)
        } else {
            appRequiredWebView.visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        loadingContainer.visibility = View.VISIBLE
    }

    // The host's hooks for the history state: the page and its error states are hidden.
    override fun initSearchView() {
        if (view != null) hideWebView()
    }

    override fun showSearchHistory() {
        // These hooks can be called while the fragment has no view, and the check skips the view
        // lookups then.
        if (view != null) {
            networkErrorContainer.visibility = View.GONE
            serviceErrorLayout.visibility = View.GONE
        }
    }

    override fun clearSearchHistory() {
    }

}
