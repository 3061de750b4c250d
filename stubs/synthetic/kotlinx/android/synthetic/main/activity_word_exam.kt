// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/activity_word_exam.xml: the question view, a findViewById in the fragment's view.
package kotlinx.android.synthetic.main.activity_word_exam

import androidx.fragment.app.Fragment
import com.galbevel.newconcept.R
import com.galbevel.newconcept.widget.WordExamView

val Fragment.wordExamView: WordExamView? get() = view?.findViewById(R.id.wordExamView)
