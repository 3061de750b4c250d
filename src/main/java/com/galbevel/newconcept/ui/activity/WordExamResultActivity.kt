/*
 * Shows exam results as swipeable pages, one PhoneticExamResultFragment per PhoneticExamEntity,
 * with a SlidingTabStrip linked to the ViewPager. The exam list and the starting page come from
 * the intent extras "data" and "position". initSavedState falls back to the saved copies only when
 * the intent gave no exams. initViews needs exams to be set by one of those two steps first. The
 * page-change listener keeps position current, so onSaveInstanceState stores the page that was
 * selected last.
 */
package com.galbevel.newconcept.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.ExamPagerAdapter
import com.galbevel.newconcept.adapter.PageAdapter
import com.galbevel.newconcept.bean.PhoneticExamEntity
import com.galbevel.newconcept.ui.fragment.PhoneticExamResultFragment
import com.galbevel.newconcept.widget.CommonTitle
import com.galbevel.newconcept.widget.SlidingTabStrip
import presenter.BasePresenter
import util.DensityUtils

class WordExamResultActivity : BaseActivity<Any, BasePresenter<Any>>() {
    /**
     * Each entry becomes one page, in list order, so page i shows exams[i].
     */
    private var exams: ArrayList<PhoneticExamEntity>? = null
    private var fragments: ArrayList<Fragment>? = null
    private var pagerAdapter: PageAdapter<Fragment>? = null
    /**
     * Index of the page shown. It starts from the intent or the saved state, follows
     * onPageSelected, and is saved under "position".
     */
    private var position = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under "datas", not the intent key "data"; initSavedState reads this same key back.
        outState.putSerializable("datas", exams)
        outState.putInt("position", position)
    }

    override fun createPresenter(): BasePresenter<Any> {
        return BasePresenter()
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        exams = intent.getSerializableExtra("data") as ArrayList<PhoneticExamEntity>
        position = intent.getIntExtra("position", 0)
    }

    override fun initSavedState(savedInstanceState: Bundle?) {
        super.initSavedState(savedInstanceState)
        if (null != savedInstanceState) {
            // Saved values are used only when the intent left exams null or empty; a non-empty
            // intent list keeps the intent's position as well.
            if (exams == null || exams!!.size <= 0) {
                if (savedInstanceState.getSerializable("datas") != null) {
                    exams = savedInstanceState.getSerializable("datas") as ArrayList<PhoneticExamEntity>
                }
                // The default is the current position, so a missing key leaves it unchanged.
                position = savedInstanceState.getInt("position", position)
            }
        }
    }

    override fun initViews() {
        var fragment: Fragment
        fragments = ArrayList<Fragment>()
        exams?.let {
            for (exam in it) {
                fragment = PhoneticExamResultFragment.newInstance(exam)
                fragments?.add(fragment)
            }
        }
        // Both lists go to the adapter in the same order, so fragment i and exam i describe the
        // same page.
        pagerAdapter = ExamPagerAdapter(supportFragmentManager, fragments!!, exams!!)
        findViewById<ViewPager>(R.id.n).adapter = pagerAdapter
        findViewById<SlidingTabStrip>(R.id.m).indicatorHeight = DensityUtils.dp2px(4f)
        findViewById<SlidingTabStrip>(R.id.m).tabPaddingLeftRight = DensityUtils.dp2px(8f)
        findViewById<SlidingTabStrip>(R.id.m).textSize = DensityUtils.dp2px(18f)
        findViewById<SlidingTabStrip>(R.id.m).viewPager = findViewById<ViewPager>(R.id.n)
        // Set after the adapter is attached so the index refers to an existing page; for example,
        // position 2 with three exams opens the third page.
        findViewById<ViewPager>(R.id.n).currentItem = position
    }

    override fun initListeners() {
        findViewById<CommonTitle>(R.id.l).setBackImageResource(2131230933)
        findViewById<CommonTitle>(R.id.l).setTitleText("答题详情")
        findViewById<CommonTitle>(R.id.l).setShareVisible(false)
        findViewById<CommonTitle>(R.id.l).setDividerHidden(true)
        findViewById<CommonTitle>(R.id.l).setOnTitleClickListener(object : CommonTitle.TitleClickListener {
            override fun onShareClick() {

            }

            override fun onBackClick() {
                finish()
            }
        })
        findViewById<ViewPager>(R.id.n).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The qualified this is needed because the parameter shadows the field of the same
                // name.
                this@WordExamResultActivity.position = position
            }
        })
    }

    override fun setContentLayout() {
        setContentView(2131492904)
    }
}
