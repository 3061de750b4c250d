/*
 * Shows one test question for a single WordBean passed in the arguments Bundle. newInstance stores
 * the word and onCreate reads it back. onCreateView builds a vertical layout with a prompt, the
 * word text, an image, four choice rows and an input field, and onViewCreated decides from
 * word.type which of these to fill or hide. Types 0, 1 and 3 fill the four rows as multiple-choice
 * questions, while type 2 hides the text and choices and shows a voice icon for dictation. No
 * click or text listeners are attached to the choices or the input here.
 */
package com.galbevel.newconcept.ui.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.WordBean
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class WordTestFragment : Fragment() {
    companion object Factory {
        fun newInstance(word: WordBean): WordTestFragment {
            val fragment = WordTestFragment()
            val bundle = Bundle()
            bundle.putSerializable("word", word)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var word: WordBean? = null
    private var hintView: TextView? = null
    private var contentView: TextView? = null
    private var imageView: ImageView? = null
    private var choiceA: TextView? = null
    private var choiceB: TextView? = null
    private var choiceC: TextView? = null
    private var choiceD: TextView? = null
    private var inputView: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if arguments are missing or hold no word, so the fragment must be
        // created through newInstance.
        word = arguments?.getSerializable("word") as WordBean
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // Requires a non-null parent container; the !! throws if it is null.
        val context = container!!.context
        val view = context.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            hintView = textView {
                textSize = 15f
                setTextColor(Color.parseColor("#777777"))
                gravity = Gravity.CENTER
                verticalPadding = dip(16)
            }

            contentView = textView {
                // word must already be set by onCreate. This text is later replaced or hidden in
                // onViewCreated, depending on type.
                text = word!!.en_content
                setTextColor(Color.parseColor("#4c4c4c"))
                textSize = 40f
                typeface = Typeface.DEFAULT_BOLD
                horizontalPadding = dip(30)
                verticalPadding = dip(26)
                gravity = Gravity.CENTER
            }.lparams(width = matchParent, height = wrapContent)

            // Stays empty until showDictationInput gives it an icon; the choice types hide it.
            imageView = imageView {
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = dip(42)
                bottomMargin = dip(30)
            }

            choiceA = textView {
                textSize = 18f
                setTextColor(Color.parseColor("#4c4c4c"))
            }
            choiceB = textView {
                textSize = 18f
                setTextColor(Color.parseColor("#4c4c4c"))
            }
            choiceC = textView {
                textSize = 18f
                setTextColor(Color.parseColor("#4c4c4c"))
            }
            choiceD = textView {
                textSize = 18f
                setTextColor(Color.parseColor("#4c4c4c"))
            }
            inputView = editText {
                textSize = 18f
                setTextColor(Color.parseColor("#4c4c4c"))
            }.lparams(width = wrapContent, height = wrapContent) {
                leftMargin = dip(67)
                rightMargin = dip(67)
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A type outside 0 to 3 leaves every view as built, showing en_content with an empty
        // prompt and empty choices.
        when (word?.type) {
            0 -> showEnglishChoice()
            1 -> showChineseChoice()
            2 -> showDictationInput()
            3 -> showClozeChoice()
        }
    }

    fun showChineseChoice() {
        hintView?.text = "请选择正确的中文释义"
        imageView?.visibility = View.GONE
        inputView?.visibility = View.GONE
        contentView?.text = word?.en_content
        // get(0) throws when choices is empty. getOrNull leaves later rows blank when fewer than
        // four choices exist; for example, two choices fill only A and B.
        choiceA?.text = word?.choices?.get(0)
        choiceB?.text = word?.choices?.getOrNull(1)
        choiceC?.text = word?.choices?.getOrNull(2)
        choiceD?.text = word?.choices?.getOrNull(3)
    }

    fun showEnglishChoice() {
        hintView?.text = "请选择正确的英文释义"
        imageView?.visibility = View.GONE
        inputView?.visibility = View.GONE
        // The shown word is cn_content here, with options from the same choices list as the other
        // choice types.
        contentView?.text = word?.cn_content
        choiceA?.text = word?.choices?.get(0)
        choiceB?.text = word?.choices?.getOrNull(1)
        choiceC?.text = word?.choices?.getOrNull(2)
        choiceD?.text = word?.choices?.getOrNull(3)
    }

    fun showClozeChoice() {
        hintView?.text = "请选择正确的单词空缺字母"
        imageView?.visibility = View.GONE
        inputView?.visibility = View.GONE
        // The correct choice must occur in en_content, or indexOf returns -1 and substring throws.
        // For example, "apple" with choices ["pp", "ll", "bb", "tt"] and rightPos 0 gives index 1,
        // so the shown text is "a" + "____" + "le" = "a____le".
        val rightChoice: String = word?.choices!![word!!.rightPos]
        val index = word!!.en_content!!.indexOf(rightChoice)
        contentView?.text = word?.en_content?.substring(0, index) + "____" + word?.en_content?.substring(index + rightChoice.length, word!!.en_content!!.length)
        // Unlike the other choice types, all four get calls here require at least four choices.
        choiceA?.text = word?.choices?.get(0)
        choiceB?.text = word?.choices?.get(1)
        choiceC?.text = word?.choices?.get(2)
        choiceD?.text = word?.choices?.get(3)
    }

    /**
     * The input field and the image stay visible in this mode, unlike in the three choice modes.
     */
    fun showDictationInput() {
        hintView?.text = "请输入你听到的单词"
        contentView?.visibility = View.GONE
        choiceA?.visibility = View.GONE
        choiceB?.visibility = View.GONE
        choiceC?.visibility = View.GONE
        choiceD?.visibility = View.GONE
        imageView?.setImageResource(R.drawable.wordtest_voice_icon)
    }

}
