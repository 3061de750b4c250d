// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/fragment_sentence_exam.xml: one property a view, each a findViewById in the view of
// the fragment that inflates it.
package kotlinx.android.synthetic.main.fragment_sentence_exam

import androidx.fragment.app.Fragment
import com.galbevel.newconcept.R
import com.galbevel.newconcept.widget.SentenceSelectView
import com.galbevel.newconcept.widget.blank.BlankSelectView
import com.galbevel.newconcept.widget.blank.SortsLayout

val Fragment.sentenceSelectView: SentenceSelectView get() = requireView().findViewById(R.id.sentenceSelectView)
val Fragment.blankSelectView: BlankSelectView get() = requireView().findViewById(R.id.blankSelectView)
val Fragment.sortsLayout: SortsLayout get() = requireView().findViewById(R.id.sortsLayout)
