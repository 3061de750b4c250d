package view

import com.galbevel.newconcept.bean.PhoneticExamEntity

/** The word exam's view. */
interface WordExamView2 {
    fun showLoading()
    fun showExamEntities(datas: List<PhoneticExamEntity>?)
    fun showLoadError()
}
