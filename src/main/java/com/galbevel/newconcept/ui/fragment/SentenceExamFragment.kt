/*
 * Shows one sentence exercise from a SentenceExamEntity in one of three views, chosen by the
 * entity's type, and tells the host activity whenever the answer changes. newInstance puts the
 * entity and a mode into the arguments. onViewCreated reads them back, falling back to the saved
 * state only when the arguments hold no entity. The chosen view receives the entity and mode
 * through showExercise, and its answer listener calls updateNextButton on a SentenceExamActivity
 * host.
 */
package com.galbevel.newconcept.ui.fragment

import presenter.BasePresenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.SentenceExamEntity
import com.galbevel.newconcept.ui.activity.SentenceExamActivity

import kotlinx.android.synthetic.main.fragment_sentence_exam.*

/**
 * 测验选择、填空、排序练习
 */
class SentenceExamFragment: BaseFragment<Any, BasePresenter<Any>>() {

    private var entity: SentenceExamEntity? = null

    // Passed unchanged to the chosen exercise view's showExercise; 0 when no value was given.
    private  var mode = 0

    companion object Factory {
        fun newInstance(data: SentenceExamEntity, mode: Int): SentenceExamFragment {
            val fragment = SentenceExamFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", data)
            bundle.putInt("mode", mode)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sentence_exam, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onViewCreated can restore them when the arguments hold no entity.
        outState.putSerializable("data", entity)
        outState.putInt("mode", mode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.getSerializable("data") != null) {
            entity = arguments?.getSerializable("data") as SentenceExamEntity
        }
        // arguments!! requires the fragment to be built with arguments, as newInstance does, and a
        // missing "mode" reads as 0.
        mode = arguments!!.getInt("mode", 0)
        // Saved state is used only when the arguments gave no entity, and then its mode replaces
        // the one taken from the arguments.
        if (entity == null && savedInstanceState != null) {
            if (savedInstanceState.getSerializable("data") != null) {
                entity =
                    savedInstanceState.getSerializable("data") as SentenceExamEntity
            }
            mode = savedInstanceState.getInt("mode", mode)
        }
        // Type 1 shows the select view, 2 the blank view and 3 the sort view, each hiding the
        // other two. Any other type changes no visibility and attaches no listener. entity!!
        // throws if neither source held an entity.
        when (entity!!.type) {
            1 -> {
                sentenceSelectView.visibility = View.VISIBLE
                blankSelectView.visibility = View.GONE
                sortsLayout.visibility = View.GONE
                sentenceSelectView?.showExercise(entity, mode)
                sentenceSelectView?.setOnAnswerChangeListener {
                    onSelectAnswerChanged()
                }
            }
            2 -> {
                sentenceSelectView.visibility = View.GONE
                blankSelectView.visibility = View.VISIBLE
                sortsLayout.visibility = View.GONE
                blankSelectView?.showExercise(entity, mode)
                blankSelectView?.setOnAnswerChangeListener {
                    onBlankAnswerChanged()
                }
            }
            3 -> {
                sentenceSelectView.visibility = View.GONE
                blankSelectView.visibility = View.GONE
                sortsLayout.visibility = View.VISIBLE
                sortsLayout?.showExercise(entity, mode)
                sortsLayout?.setOnAnswerChangeListener {
                    onSortAnswerChanged()
                }
            }
        }
    }

    private fun onSelectAnswerChanged() {
        val act = activity
        // Only a SentenceExamActivity host is told, and any other host gets no call.
        if (act is SentenceExamActivity) {
            act.updateNextButton()
        }
    }

    private fun onBlankAnswerChanged() {
        val act = activity
        if (act is SentenceExamActivity) {
            act.updateNextButton()
        }
    }

    private fun onSortAnswerChanged() {
        val act = activity
        if (act is SentenceExamActivity) {
            act.updateNextButton()
        }
    }

}
