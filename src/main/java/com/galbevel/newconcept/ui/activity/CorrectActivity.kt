/*
 * Lets the user send a correction for a lesson. The user types some text, picks audio or text
 * mode, and the correction is sent through CorrectPresenter. The course comes either from the
 * intent or, when none is passed, from a picker dialog. The picker is filled from the list the
 * presenter returns through showCourses. The submit button is enabled only while there is input
 * text and a course is set. It is re-checked on every text change and after a lesson is picked.
 * Presenter callbacks show a toast, and on success the screen closes.
 */
package com.galbevel.newconcept.ui.activity

import presenter.CorrectPresenter
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.CourseBean
import views.CorrectView
import dialog.WordExportTask
import org.jetbrains.anko.textColor
import org.jetbrains.anko.backgroundDrawable

class CorrectActivity : BaseActivity<CorrectView, CorrectPresenter>(), CorrectView {
    /**
     * Stays -1 when the intent has no "bookId" extra. A value of 1 makes every label show a
     * two-lesson range.
     */
    private var bookId = -1
    private var course: CourseBean? = null
    /**
     * The list is kept so the picker's listIndex can be mapped back to a course. showCourses adds
     * one name to lessonNames per course, in the same order.
     */
    private var courses: List<CourseBean>? = null

    private var lessonNames = ArrayList<String>()

    private var lessonLabel: TextView? = null
    private var lessonPicker: FrameLayout? = null
    private var answerInput: EditText? = null
    private var submitButton: TextView? = null
    private var iconView: ImageView? = null
    private var audioTab: TextView? = null
    private var textTab: TextView? = null
    private var feedbackButton: TextView? = null
    /**
     * 0 selects the audio tab and 1 the text tab. The mode decides which tab is highlighted and
     * which prefix starts the submitted text.
     */
    private var mode = 0

    override fun createPresenter(): CorrectPresenter? {
        return CorrectPresenter(this)
    }

    /**
     * For example, a course with no 5 shows "Lesson 5~6" when bookId is 1, and "Lesson 5"
     * otherwise. Submit state is re-checked because a course may just have been picked.
     */
    private fun updateLessonLabel() {
        if (bookId == 1) {
            lessonLabel?.text = "Lesson " + course?.no + "~" + (course?.no?.plus(1))
        } else {
            lessonLabel?.text = "Lesson " + course?.no
        }
        lessonLabel?.let { it.textColor = resources.getColor(R.color.color_8896a7) }
        updateSubmitState()
    }

    fun updateSubmitState() {
        // 判断是否输入过
        val isInputed: Boolean = (answerInput?.text?.let {
            (it.isNotEmpty() && course != null)
        }) ?: false
        // The result is false when the input or its text is null. It is true only with non-empty
        // text and a non-null course.
        if (isInputed) {
            submitButton?.isClickable = true
            submitButton?.let { it.backgroundDrawable = resources.getDrawable(R.drawable.teach_flow_submit_btn_bg2, theme) }
        } else {
            submitButton?.isClickable = false
            submitButton?.let { it.backgroundDrawable = resources.getDrawable(R.drawable.teach_flow_submit_btn_bg, theme) }
        }
    }

    /**
     * Any mode other than 0 or 1 leaves both tabs as they are.
     */
    fun updateModeTabs() {
        if (mode == 0) {
            audioTab?.setBackgroundResource(R.drawable.teach_flow_modetab_audio_selected_bg)
            audioTab?.setTextColor(resources.getColor(R.color.co_ee75111))
            textTab?.setBackgroundResource(R.drawable.teach_flow_modetab_text_bg)
            textTab?.setTextColor(resources.getColor(R.color.color_8896a7))
        } else if (mode == 1) {
            audioTab?.setBackgroundResource(R.drawable.teach_flow_modetab_text_bg)
            audioTab?.setTextColor(resources.getColor(R.color.color_8896a7))
            textTab?.setBackgroundResource(R.drawable.teach_flow_modetab_audio_selected_bg)
            textTab?.setTextColor(resources.getColor(R.color.co_ee75111))
        }
    }
    override fun showNoCourses() {
    }

    override fun showSubmitError() {
        Toast.makeText(this@CorrectActivity, "纠错内容提交失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Closes with the same slide-down transition that onBackPressed uses.
     */
    override fun showSubmitSuccess() {
        Toast.makeText(this@CorrectActivity, "纠错内容提交成功", Toast.LENGTH_SHORT).show()
        finish()
        overridePendingTransition(R.anim.anim_close_to_bottom, R.anim.anim_no_change)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_close_to_bottom, R.anim.anim_no_change)
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_correct)
    }

    /**
     * A null list is still stored in courses, but no names are added. With bookId 1 and a course
     * numbered 3, the name is "Lesson 3~4".
     */
    override fun showCourses(t: MutableList<CourseBean>?) {
        courses = t
        if (t == null)
            return
        for (j in t) {
            var str :String
            if (bookId == 1) {
                str = "Lesson " + j.no + "~" + (j.no?.plus(1))
                lessonNames.add(str)
            } else {
                str = "Lesson " + j.no
                lessonNames.add(str)
            }

        }
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // The course is set only when the extra is present. Otherwise it stays null, and initViews
        // offers the picker instead.
        if (intent.getSerializableExtra("course") != null) {
            course = intent.getSerializableExtra("course") as CourseBean
        }
        bookId = intent.getIntExtra("bookId", -1)
    }

    override fun initViews() {
        super.initViews()
        // With no course passed in, the book's courses are requested and the picker becomes
        // clickable. With a course given, the icon is hidden, the label is fixed, and the picker
        // gets no listener.
        if (course == null) {
            presenter?.loadCourses(bookId)
            lessonPicker?.setOnClickListener{

                // Hides the keyboard so it does not cover the dialog.
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(answerInput?.windowToken, 0)

                val exportTask = WordExportTask(this, lessonNames, object : WordExportTask.OnExportListener {
                    override fun onItemSelected(listIndex: Int) {
                        // listIndex points into courses, which lines up with the lessonNames shown
                        // in the dialog.
                        course = courses?.get(listIndex)
                        updateLessonLabel()
                    }
                })
                exportTask.show()


            }
        } else {
            iconView?.visibility = View.INVISIBLE
            updateLessonLabel()
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Besides setting listeners, this method looks up and stores the view references that the
        // other methods use.
        answerInput = findViewById<View>(R.id.answerInput) as EditText?
        lessonLabel = findViewById<View>(R.id.lessonLabel) as TextView?
        iconView = findViewById<View>(R.id.iconView) as ImageView?
        lessonPicker = findViewById<View>(R.id.lessonPicker) as FrameLayout?
        audioTab = findViewById<View>(R.id.audioTab) as TextView?
        textTab = findViewById<View>(R.id.textTab) as TextView?

        answerInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?,start: Int,count: Int,after: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so the button follows the input as it changes, including
                // when it is cleared.
                updateSubmitState()
            }
            override fun afterTextChanged(editable: Editable?) {
            }
        })

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_close).setOnClickListener { onBackPressed() }
        feedbackButton = findViewById<TextView>(R.id.feedbackButton)
        feedbackButton?.let {
            it.setOnClickListener {
                // Opens the feedback screen and finishes this one, so Back from feedback does not
                // return here.
                startActivity(Intent(this, FeedbackActivity::class.java))
                overridePendingTransition(R.anim.anim_show_from_bottom, R.anim.anim_close_to_bottom)
                finish()
            }
        }
        submitButton = findViewById<TextView>(R.id.submitButton)
        submitButton?.let {
            it.setOnClickListener {
                // Does nothing without a course that has an id. The button's clickable state from
                // updateSubmitState is a separate guard against empty text.
                if (course != null && course!!.id != null) {
                    val text =
                        if (mode == 0) {
                            "音频内容:"
                        } else {
                            "文本内容:"
                        }
                    // The sent string is the mode prefix followed directly by the typed text, sent
                    // together with the course id.
                    presenter?.submitCorrection(text + answerInput!!.text!!, course?.id!!)
                }
            }
        }
        // Each tab sets mode and only repaints the tabs. The prefix is chosen when submit is
        // pressed.
        audioTab?.setOnClickListener {
            mode = 0
            updateModeTabs()
        }

        textTab?.setOnClickListener {
            mode = 1
            updateModeTabs()
        }
    }
}
