/*
 * Shows the result of one phonetic exam question in a PhoneticExamResultView. The entity is passed
 * in through the arguments bundle built by newInstance, with the saved-state copy used only when
 * the arguments have none. The result view is looked up through findViewCached, whose cache is
 * emptied in onDestroyView so a recreated view is searched again.
 */
package com.galbevel.newconcept.ui.fragment

import presenter.BasePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.PhoneticExamEntity
import com.galbevel.newconcept.widget.PhoneticExamResultView

class PhoneticExamResultFragment : BaseFragment<Any, BasePresenter<Any>>() {
    private var entity: PhoneticExamEntity? = null

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_phonetic_exam_result, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onViewCreated can still recover the entity if the arguments lack it.
        outState.putSerializable("data", entity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments take priority; the saved state is consulted only when they produced no entity.
        if (arguments?.getSerializable("data") != null) {
            entity = arguments?.getSerializable("data") as PhoneticExamEntity
        }
        if (savedInstanceState != null && entity == null && savedInstanceState.getSerializable("data") != null) {
            entity = savedInstanceState.getSerializable("data") as PhoneticExamEntity
        }

        // setupData still runs with a null entity when neither source supplied one.
        val resultView = findViewCached(R.id.Q0) as PhoneticExamResultView?
        resultView?.setupData(entity)
    }

    companion object {
        fun newInstance(entity: PhoneticExamEntity?): PhoneticExamResultFragment {
            val f = PhoneticExamResultFragment()
            val args = Bundle()
            args.putSerializable("data", entity)
            f.arguments = args
            return f
        }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches each lookup by resource id so repeated calls skip findViewById while the same view is
     * alive.
     */
    fun findViewCached(resId: Int): View? {
        var cached = viewCache[resId]
        if (cached == null) {
            // Returns null without caching when the view does not exist yet or lacks the id, so a
            // later call tries the lookup again.
            cached = view?.findViewById(resId) ?: return null
            viewCache[resId] = cached
        }
        return cached
    }
}
