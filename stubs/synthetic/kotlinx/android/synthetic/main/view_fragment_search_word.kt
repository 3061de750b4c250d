// Stand-in for what the retired kotlinx.android.synthetic plugin generated for
// res/layout/view_fragment_search_word.xml: one property a view, each a findViewById in the
// fragment's view.
package kotlinx.android.synthetic.main.view_fragment_search_word

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galbevel.newconcept.R

val Fragment.search_view: ScrollView get() = requireView().findViewById(R.id.search_view)
val Fragment.search_nornal_layout: LinearLayout get() = requireView().findViewById(R.id.search_nornal_layout)
val Fragment.search_zero_current_word_layout: LinearLayout get() = requireView().findViewById(R.id.search_zero_current_word_layout)
val Fragment.search_error_layout: LinearLayout get() = requireView().findViewById(R.id.search_error_layout)
val Fragment.search_phonic_icon_layout: LinearLayout get() = requireView().findViewById(R.id.search_phonic_icon_layout)
val Fragment.search_actual_tv: LinearLayout get() = requireView().findViewById(R.id.search_actual_tv)
val Fragment.search_btn: TextView get() = requireView().findViewById(R.id.search_btn)
val Fragment.line6: View get() = requireView().findViewById(R.id.line6)
val Fragment.line7: View get() = requireView().findViewById(R.id.line7)
val Fragment.line8: View get() = requireView().findViewById(R.id.line8)
val Fragment.line9: View get() = requireView().findViewById(R.id.line9)
val Fragment.search_en_audio: ImageView get() = requireView().findViewById(R.id.search_en_audio)
val Fragment.search_am_audio: ImageView get() = requireView().findViewById(R.id.search_am_audio)
val Fragment.word_title_tv: TextView get() = requireView().findViewById(R.id.word_title_tv)
val Fragment.asw_tv_country: TextView get() = requireView().findViewById(R.id.asw_tv_country)
val Fragment.asw_tv_country_en: TextView get() = requireView().findViewById(R.id.asw_tv_country_en)
val Fragment.asw_tv_phonetic: TextView get() = requireView().findViewById(R.id.asw_tv_phonetic)
val Fragment.asw_tv_phonetic_en: TextView get() = requireView().findViewById(R.id.asw_tv_phonetic_en)
val Fragment.search_translation_tv: TextView get() = requireView().findViewById(R.id.search_translation_tv)
val Fragment.search_stem_tv: TextView get() = requireView().findViewById(R.id.search_stem_tv)
val Fragment.real_stem_tv: TextView get() = requireView().findViewById(R.id.real_stem_tv)
val Fragment.search_sentence_title: TextView get() = requireView().findViewById(R.id.search_sentence_title)
val Fragment.search_synonyms_title: TextView get() = requireView().findViewById(R.id.search_synonyms_title)
val Fragment.search_actual_title: TextView get() = requireView().findViewById(R.id.search_actual_title)
val Fragment.search_phrase_tv: TextView get() = requireView().findViewById(R.id.search_phrase_tv)
val Fragment.search_orgin_tv: TextView get() = requireView().findViewById(R.id.search_orgin_tv)
val Fragment.search_sentence_rv: RecyclerView get() = requireView().findViewById(R.id.search_sentence_rv)
val Fragment.search_synonyms_rv: RecyclerView get() = requireView().findViewById(R.id.search_synonyms_rv)
val Fragment.search_actual_rv: RecyclerView get() = requireView().findViewById(R.id.search_actual_rv)
val Fragment.search_phrase_rv: RecyclerView get() = requireView().findViewById(R.id.search_phrase_rv)
val Fragment.search_orgin_rv: RecyclerView get() = requireView().findViewById(R.id.search_orgin_rv)
