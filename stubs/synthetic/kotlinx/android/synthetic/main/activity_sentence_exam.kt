// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/activity_sentence_exam.xml: one property a view, each a findViewById, on the
// activity that shows the layout.
package kotlinx.android.synthetic.main.activity_sentence_exam

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galbevel.newconcept.R

/**
 * Each property here calls findViewById on every read, while the plugin kept the views it found in
 * a cache on the activity.
 */
val Activity.bottomBarFinished: LinearLayout get() = findViewById(R.id.bottomBarFinished)
val Activity.bottomBarUnfinished: LinearLayout get() = findViewById(R.id.bottomBarUnfinished)
val Activity.v_divider: View get() = findViewById(R.id.v_divider)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.backIV: ImageView get() = findViewById(R.id.backIV)
val Activity.iv_img: ImageView get() = findViewById(R.id.iv_img)
val Activity.btn_next: TextView get() = findViewById(R.id.btn_next)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_count: TextView get() = findViewById(R.id.tv_count)
val Activity.tv_previous: TextView get() = findViewById(R.id.tv_previous)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.tv_correcttext: TextView get() = findViewById(R.id.tv_correcttext)
val Activity.tv_correct: TextView get() = findViewById(R.id.tv_correct)
val Activity.tv_correct_num: TextView get() = findViewById(R.id.tv_correct_num)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.tv_restart: TextView get() = findViewById(R.id.tv_restart)
val Activity.tv_detail: TextView get() = findViewById(R.id.tv_detail)
