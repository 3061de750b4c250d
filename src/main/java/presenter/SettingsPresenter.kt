/*
 * Only attaches its view; it sends no server requests.
 */
package presenter

import view.SettingsView

class SettingsPresenter(view: SettingsView) : BasePresenter<SettingsView>() {
    init {
        attachView(view)
    }
}
