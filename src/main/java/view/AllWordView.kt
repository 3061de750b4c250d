package view

import com.galbevel.newconcept.bean.WordGroupBean

/** The view of a book's whole word list. */
interface AllWordView {
    fun showWordGroups(data: List<WordGroupBean>?)
    fun showLoadFailed()
}
