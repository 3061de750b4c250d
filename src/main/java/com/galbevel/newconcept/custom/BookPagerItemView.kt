/*
 * Shows one book as a page item. resetData fills the title, subtitle, lesson count and a rounded
 * cover image from a BookBean, and records the item's position. Clicking the cover or the study
 * button opens BookActivity with the current bean as the "book" extra, then stores the position in
 * lastStudyBookIndex. The irregular-word label opens IrregularWordActivity. resetData must run
 * before any click, or the extra carries null and the stored index is 0.
 */
package com.galbevel.newconcept.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galbevel.newconcept.R
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.ui.activity.BookActivity
import com.galbevel.newconcept.ui.activity.IrregularWordActivity

import util.DensityUtils
import util.IntPreference

import org.jetbrains.anko.dip

import com.galbevel.newconcept.GlideApp

class BookPagerItemView : ConstraintLayout {

    /**
     * Read and written through IntPreference under the key lastStudyBookIndex, default 0; the
     * click handlers assign it the position last given to resetData.
     */
    var lastStudyBookIndex by IntPreference("lastStudyBookIndex", 0)


    var cover: ImageView? = null
    var title: TextView? = null
    var desc: TextView? = null
    var courseCount: TextView? = null
    var irregularWord: TextView? = null
    var study: Button? = null
    var click: ImageView? = null

    var bookBean: BookBean? = null
    var index: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Every constructor calls this, so each way of creating the view inflates and wires the same
     * children.
     */
    private fun init() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_book_pager_item, this, true)
        cover = findViewById(R.id.cover)
        title = findViewById(R.id.title)
        desc = findViewById(R.id.desc)
        courseCount = findViewById(R.id.courseCount)
        irregularWord = findViewById(R.id.irregularWord)
        study = findViewById(R.id.study)
        click = findViewById(R.id.click)
        // The !! requires the layout to contain this id; without it this line throws while the
        // view is being built.
        click!!.setOnClickListener {
            context.startActivity(Intent(context, BookActivity::class.java).apply {
                putExtra("book", bookBean)
            })
            lastStudyBookIndex = index
        }
        // Opens the same screen as the cover click, but adds a slide-up entry animation. The cast
        // requires the context to be an Activity, or a ClassCastException is thrown on click.
        study!!.setOnClickListener {
            context.startActivity(Intent(context, BookActivity::class.java).apply {
                putExtra("book", bookBean)
            })
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_from_bottom,
                R.anim.nothing
            )
            lastStudyBookIndex = index
        }
        irregularWord!!.setOnClickListener {
            context.startActivity(Intent(context, IrregularWordActivity::class.java))
            (context as Activity).overridePendingTransition(
                R.anim.slide_in_from_bottom,
                R.anim.nothing
            )
        }
    }

    /**
     * Replaces the bean and position that the click handlers read, so a recycled view opens the
     * book it shows now.
     */
    fun resetData(bookBean: BookBean, index: Int) {
        this.bookBean = bookBean
        this.index = index
        title?.text = bookBean.name
        desc?.text = bookBean.subtitle
        courseCount?.text = bookBean.lesson_num
        // Rounds the cover corners by 4 dp, which dip converts to pixels for this screen.
        val options =
            RequestOptions.bitmapTransform(
                RoundedCorners(
                    context.dip(
                        4
                    )
                )
            )
        // Loads only when the context is an Activity that DensityUtils.isDestroyed does not flag;
        // otherwise the cover keeps whatever image it last had.
        if (context is Activity && !DensityUtils.isDestroyed((context as Activity))) {
            GlideApp.with(context as Activity)
                .load(bookBean.thumb)
                .apply(options)
                .into(cover!!)
        }
    }
}
