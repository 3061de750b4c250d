/*
 * Sends the feedback text and contact to the server and tells the view whether it succeeded.
 */
package presenter

import view.FeedbackView

class FeedbackPresenter(view: FeedbackView) : BasePresenter<FeedbackView>() {
    init {
        attachView(view)
    }

    fun submit(content: String, contact: String) =
        request(api.feedback(content, contact), { showFeedbackFailed() }) { showFeedbackSuccess() }
}
