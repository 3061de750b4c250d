/*
 * Shows one phonetic exercise in a WordExamView and asks a WordExamActivity host to refresh its
 * next button whenever the answer changes. The entity comes from the arguments set by newInstance,
 * or from the saved state when the arguments hold none.
 */
package com.galbevel.newconcept.ui.fragment

import presenter.BasePresenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.PhoneticExamEntity
import com.galbevel.newconcept.ui.activity.WordExamActivity
import com.galbevel.newconcept.widget.WordExamView

import kotlinx.android.synthetic.main.activity_word_exam.*

class WordExamFragment : BaseFragment<Any, BasePresenter<Any>>() {

    private var entity: PhoneticExamEntity? = null

    companion object Factory {
        /**
         * The entity may be null, and it is stored in the arguments as it is.
         */
        fun newInstance(entity: PhoneticExamEntity?): WordExamFragment {
            val fragment = WordExamFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", entity)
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
        return inflater.inflate(R.layout.activity_word_exam, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", entity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.getSerializable("data") != null) {
            entity = arguments?.getSerializable("data") as PhoneticExamEntity
        }
        // Saved state is read only when the arguments gave no entity. The entity can still be null
        // after both, and it is then passed to setupData as null.
        if (entity == null && savedInstanceState != null) {
            if (savedInstanceState.getSerializable("data") != null) {
                entity =
                    savedInstanceState.getSerializable("data") as PhoneticExamEntity
            }
        }
        wordExamView?.setupData(entity)
        wordExamView?.setOnAnswerChangeListener(object : WordExamView.OnAnswerChangeListener{

            override fun onAnswerChanged() {
                val act = activity
                // Only a WordExamActivity host is notified, and any other host gets no call.
                if (act is WordExamActivity) {
                    act.updateNextButton()
                }
            }
        })
    }
}
