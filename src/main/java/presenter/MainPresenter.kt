/*
 * Sends the home screen's four requests: the books, update info, the daily sentence, and the ad
 * configuration for platform 1. If the update or daily-sentence request fails, the view is told
 * nothing.
 */
package presenter

import contract.MainView

class MainPresenter(view: MainView) : BasePresenter<MainView>() {
    init {
        attachView(view)
    }

    fun loadBooks() = request(api.getBooksData(), { showLoadError() }) { showAlbumList(it) }

    fun checkUpdate() = request(api.getNewVersion()) { showUpdateInfo(it) }

    fun loadDailySentence() = request(api.getDailySentence()) { showDailySentence(it) }

    fun loadConfig() = request(api.adConfig(PLATFORM_ANDROID), { onConfigFailed() }) { showConfig(it) }

    companion object {
        const val PLATFORM_ANDROID = 1
    }
}
