/*
 * WordExamPresenter calls showLoading before its request, then one of the other two.
 */
package view

import com.galbevel.newconcept.bean.PhoneticExamEntity

/** The word exam's view. */
interface WordExamScreenView {
    fun showLoading()
    fun showExamEntities(datas: List<PhoneticExamEntity>?)
    fun showLoadError()
}
