/*
 * QuestionsPresenter calls hideLoading on both outcomes, then showQuestions on success.
 */
package view

import com.galbevel.newconcept.bean.QuestionBean

interface QuestionsView {
    fun showQuestions(list: List<QuestionBean>?)
    fun hideLoading()
}
