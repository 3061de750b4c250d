/*
 * Only attaches its view; it sends no server requests.
 */
package presenter

import view.ProtocolView

class ProtocolPresenter(view: ProtocolView) : BasePresenter<ProtocolView>() {
    init {
        attachView(view)
    }
}
