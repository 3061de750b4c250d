// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/view_fragment_search_word.xml: one property a view, each a findViewById in the
// fragment's view, null while the fragment has none (FragmentViews).
package kotlinx.android.synthetic.main.view_fragment_search_word

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.R
import kotlinx.android.synthetic.FragmentViews

/**
 * Each property here calls findViewById again on every access, unlike the
 * kotlinx.android.synthetic plugin, which kept found views in a per-fragment cache and cleared
 * that cache in onDestroyView. Like the plugin, the lookup gives null while the fragment has no
 * view.
 */
val Fragment.search_view get() = FragmentViews.find<ScrollView>(this, R.id.search_view)
val Fragment.search_nornal_layout get() = FragmentViews.find<LinearLayout>(this, R.id.search_nornal_layout)
val Fragment.search_zero_current_word_layout get() = FragmentViews.find<LinearLayout>(this, R.id.search_zero_current_word_layout)
val Fragment.search_error_layout get() = FragmentViews.find<LinearLayout>(this, R.id.search_error_layout)
val Fragment.search_phonic_icon_layout get() = FragmentViews.find<LinearLayout>(this, R.id.search_phonic_icon_layout)
val Fragment.search_actual_tv get() = FragmentViews.find<LinearLayout>(this, R.id.search_actual_tv)
val Fragment.search_btn get() = FragmentViews.find<TextView>(this, R.id.search_btn)
val Fragment.line6 get() = FragmentViews.find<View>(this, R.id.line6)
val Fragment.line7 get() = FragmentViews.find<View>(this, R.id.line7)
val Fragment.line8 get() = FragmentViews.find<View>(this, R.id.line8)
val Fragment.line9 get() = FragmentViews.find<View>(this, R.id.line9)
val Fragment.search_en_audio get() = FragmentViews.find<ImageView>(this, R.id.search_en_audio)
val Fragment.search_am_audio get() = FragmentViews.find<ImageView>(this, R.id.search_am_audio)
val Fragment.word_title_tv get() = FragmentViews.find<TextView>(this, R.id.word_title_tv)
val Fragment.asw_tv_country get() = FragmentViews.find<TextView>(this, R.id.asw_tv_country)
val Fragment.asw_tv_country_en get() = FragmentViews.find<TextView>(this, R.id.asw_tv_country_en)
val Fragment.asw_tv_phonetic get() = FragmentViews.find<TextView>(this, R.id.asw_tv_phonetic)
val Fragment.asw_tv_phonetic_en get() = FragmentViews.find<TextView>(this, R.id.asw_tv_phonetic_en)
val Fragment.search_translation_tv get() = FragmentViews.find<TextView>(this, R.id.search_translation_tv)
val Fragment.search_stem_tv get() = FragmentViews.find<TextView>(this, R.id.search_stem_tv)
val Fragment.real_stem_tv get() = FragmentViews.find<TextView>(this, R.id.real_stem_tv)
val Fragment.search_sentence_title get() = FragmentViews.find<TextView>(this, R.id.search_sentence_title)
val Fragment.search_synonyms_title get() = FragmentViews.find<TextView>(this, R.id.search_synonyms_title)
val Fragment.search_actual_title get() = FragmentViews.find<TextView>(this, R.id.search_actual_title)
val Fragment.search_phrase_tv get() = FragmentViews.find<TextView>(this, R.id.search_phrase_tv)
val Fragment.search_orgin_tv get() = FragmentViews.find<TextView>(this, R.id.search_orgin_tv)
val Fragment.search_sentence_rv get() = FragmentViews.find<RecyclerView>(this, R.id.search_sentence_rv)
val Fragment.search_synonyms_rv get() = FragmentViews.find<RecyclerView>(this, R.id.search_synonyms_rv)
val Fragment.search_actual_rv get() = FragmentViews.find<RecyclerView>(this, R.id.search_actual_rv)
val Fragment.search_phrase_rv get() = FragmentViews.find<RecyclerView>(this, R.id.search_phrase_rv)
val Fragment.search_orgin_rv get() = FragmentViews.find<RecyclerView>(this, R.id.search_orgin_rv)
