/*
 * Declares the sentence exam's three states: loading, the entities shown (the list may be null),
 * or a load error.
 */
package contract

import com.galbevel.newconcept.bean.SentenceExamEntity

/** The sentence exam's view. */
interface SentenceExamView {
    fun showLoading()
    fun showEntities(list: List<SentenceExamEntity>?)
    fun showLoadError()
}
