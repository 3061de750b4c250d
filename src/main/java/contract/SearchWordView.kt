package contract

import com.galbevel.newconcept.bean.PlatformWordInfo
import com.galbevel.newconcept.bean.WordInfo
import com.galbevel.newconcept.bean.WordPlatformBean

/** The look-up screen's view; each of its two pages implements what it uses. */
interface SearchWordView {
    fun showWordInfo(wordInfo: WordInfo?) {}
    fun updateNetworkState() {}
    fun showPlatformData(data: List<WordPlatformBean>) {}
    fun showWebPage(data: PlatformWordInfo, word: String) {}
    fun hideWebView() {}
    fun hideNetworkError() {}
    fun onLoadingStart() {}
    fun showLoading() {}
}
