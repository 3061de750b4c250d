package presenter

import view.WordExamView2

class WordExamPresenter(view: WordExamView2) : BasePresenter<WordExamView2>() {
    init {
        attachView(view)
    }

    fun loadData(lessonId: Int) {
        view?.showLoading()
        request(api.getWordExam(lessonId), { showLoadError() }) { showExamEntities(it) }
    }
}
