/*
 * Shows answered sentence exam items as a swipeable pager with one SentenceExamFragment for each
 * entity in the intent's "data" extra. It opens at the page given by the "position" extra.
 * initViews builds the fragments in entity order, so a page index and its entity index match. It
 * hands both lists to the pager adapter and binds the tab strip before selecting the start page.
 * The title bar only offers back, which finishes the screen.
 */
package com.galbevel.newconcept.ui.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import presenter.BasePresenter
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.PageAdapter
import com.galbevel.newconcept.adapter.SentenceExamPagerAdapter
import com.galbevel.newconcept.bean.SentenceExamEntity
import com.galbevel.newconcept.ui.fragment.SentenceExamFragment
import com.galbevel.newconcept.widget.CommonTitle
import kotlinx.android.synthetic.main.activity_sentence_exam_result.*
import util.DensityUtils

class SentenceExamResultActivity : BaseActivity<Any, BasePresenter<Any>>() {

    override fun createPresenter() = BasePresenter<Any>()

    private var entities : ArrayList<SentenceExamEntity>? = null
    private var fragments : ArrayList<Fragment>? = null
    private var pagerAdapter : PageAdapter<Fragment>? = null

    override fun initViews() {
        this.fragments = ArrayList()
        // The "data" extra must be present, because casting a missing extra to this non-null list
        // type throws.
        this.entities = intent.getSerializableExtra("data") as ArrayList<SentenceExamEntity>
        // With no position passed, the first page is shown.
        val currentIndex = intent.getIntExtra("position", 0)

        // One fragment per entity in list order, so page i shows entity i.
        entities?.forEachIndexed { _, entity ->
            fragments?.add(SentenceExamFragment.newInstance(entity,1))
        }
        pagerAdapter = SentenceExamPagerAdapter(supportFragmentManager, fragments!!, entities!!)
        examPager.adapter = pagerAdapter

        // The indicator, padding and text sizes are given in dp and converted to pixels for the
        // strip.
        tabStrip.setIndicatorHeight(DensityUtils.dp2px(4f))
        tabStrip.setTabPaddingLeftRight(DensityUtils.dp2px(8f))
        tabStrip.setTextSize(DensityUtils.dp2px(18f))
        tabStrip.setViewPager(examPager)

        // ViewPager clamps an out-of-range index to the first or last page.
        examPager.currentItem = currentIndex
    }

    override fun initListeners() {
        titleBar.apply {
            setBackImageResource(R.drawable.back)
            setTitleText("答题详情")
            setShareVisible(false)
            setDividerHidden(true)
            setOnTitleClickListener(object : CommonTitle.TitleClickListener{
                override fun onShareClick() {

                }

                override fun onBackClick() {
                    finish()
                }

            })
        }


        // Page changes are listened to, but none of the callbacks does anything.
        examPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

            }

        })
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_sentence_exam_result)
    }
}
