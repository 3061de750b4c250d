/*
 * These are the callbacks FeedbackPresenter makes once a submission is answered.
 */
package view

interface FeedbackView {
    fun showFeedbackSuccess()
    fun showFeedbackFailed()
}
