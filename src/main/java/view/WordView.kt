package view

import com.galbevel.newconcept.bean.WordBean

/** The view of a lesson's words. */
interface WordView {
    fun showWords(wordList: List<WordBean>?)
    fun showLoadError()
}
