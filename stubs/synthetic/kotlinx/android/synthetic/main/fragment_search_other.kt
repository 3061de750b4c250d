// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/fragment_search_other.xml: one property a view, each a findViewById in the
// fragment's view.
package kotlinx.android.synthetic.main.fragment_search_other

import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.R

/**
 * The plugin gave null while the fragment had no view; requireView here throws instead, except for
 * progress_horizontal.
 */
val Fragment.appRequiredWebView: WebView get() = requireView().findViewById(R.id.appRequiredWebView)
val Fragment.progress_horizontal: ProgressBar? get() = view?.findViewById(R.id.progress_horizontal)
val Fragment.platformRecyclerView: RecyclerView get() = requireView().findViewById(R.id.platformRecyclerView)
val Fragment.search_btn: TextView get() = requireView().findViewById(R.id.search_btn)
val Fragment.networkErrorContainer: LinearLayout get() = requireView().findViewById(R.id.networkErrorContainer)
val Fragment.loadingContainer: LinearLayout get() = requireView().findViewById(R.id.loadingContainer)
val Fragment.serviceErrorLayout: LinearLayout get() = requireView().findViewById(R.id.serviceErrorLayout)
