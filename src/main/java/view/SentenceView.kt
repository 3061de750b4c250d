package view

import com.galbevel.newconcept.bean.SentenceBean

/** The view of a lesson's sentences. */
interface SentenceView {
    fun loadSentences(sentences: MutableList<SentenceBean?>?, show: Boolean)
    fun showLoadError(show: Boolean)
}
