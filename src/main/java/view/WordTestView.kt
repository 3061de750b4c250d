package view

import com.galbevel.newconcept.bean.WordBean

/** The word test's view. */
interface WordTestView {
    fun showLoading()
    fun onWordsLoaded(loadedWords: List<WordBean>?)
}
