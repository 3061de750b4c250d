package presenter

import view.IrregularWordView

class IrregularWordPresenter(view: IrregularWordView) : BasePresenter<IrregularWordView>() {
    init {
        attachView(view)
    }

    /** The server sends every group at once, so any page gets them all. */
    fun loadWords(page: Int) = request(api.getIrregularWords(), { showLoadError() }) { showWords(it) }
}
