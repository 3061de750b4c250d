package presenter

import contract.SearchWordView

class SearchWordPresenter(view: SearchWordView) : BasePresenter<SearchWordView>() {
    init {
        attachView(view)
    }

    /** The dictionary entry: a word the server doesn't know gives null; no answer, the network state. */
    fun queryWord(word: String) = request(api.searchWord(word), { if (it == null) updateNetworkState() else showWordInfo(null) }) {
        showWordInfo(it)
    }

    /** The outside dictionaries. */
    fun start() = request(api.getWordPlatform(), { updateNetworkState() }) { showPlatformData(it.orEmpty()) }

    /** The page of [word] on the outside dictionary [type]. */
    fun search(type: String, word: String) {
        view?.onLoadingStart()
        view?.hideNetworkError()
        view?.showLoading()
        request(api.getPlatformWordPage(type, word), { hideWebView(); updateNetworkState() }) {
            if (it != null) showWebPage(it, word) else updateNetworkState()
        }
    }
}
