// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/activity_search_word.xml: one property a view, each a findViewById.
// home_recent_rv, recyclerView, edit_zero and edittext are the names the two look-up fragments
// give the host's history list and search field (historyList and searchInput here).
package kotlinx.android.synthetic.main.activity_search_word

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galbevel.newconcept.R
import com.google.android.material.tabs.TabLayout

val Activity.historyList: RecyclerView get() = findViewById(R.id.historyList)
val Activity.searchInput: EditText get() = findViewById(R.id.searchInput)
val Activity.searchPager: ViewPager get() = findViewById(R.id.searchPager)
val Activity.searchTabs: TabLayout get() = findViewById(R.id.searchTabs)
val Activity.searchContent: FrameLayout get() = findViewById(R.id.searchContent)
val Activity.clearButton: TextView get() = findViewById(R.id.clearButton)
val Activity.cancelText: TextView get() = findViewById(R.id.cancelText)

val Activity.home_recent_rv: RecyclerView get() = findViewById(R.id.historyList)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.historyList)
val Activity.edit_zero: EditText get() = findViewById(R.id.searchInput)
val Activity.edittext: EditText get() = findViewById(R.id.searchInput)
