// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/activity_sentence_exam_result.xml: one property a view, each a findViewById.
package kotlinx.android.synthetic.main.activity_sentence_exam_result

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.galbevel.newconcept.R
import com.galbevel.newconcept.widget.CommonTitle
import com.galbevel.newconcept.widget.SlidingTabStrip

val Activity.titleBar: CommonTitle get() = findViewById(R.id.titleBar)
val Activity.tabStrip: SlidingTabStrip get() = findViewById(R.id.tabStrip)
val Activity.examPager: ViewPager get() = findViewById(R.id.examPager)
