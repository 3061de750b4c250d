/*
 * Receives the irregular word groups, which may be null, or a load error.
 */
package view

import com.galbevel.newconcept.bean.IrregularWordGroup

interface IrregularWordView {
    fun showWords(list: List<IrregularWordGroup>?)
    fun showLoadError()
}
