/*
 * Runs a sentence practice exam. Each question is one ViewPager page, and a bottom bar tracks
 * progress; when the last question is submitted, a result panel with the score, the time taken and
 * a per-question grid replaces the pager controls. initViews picks where the questions come from,
 * in this order: saved instance state, then the on-disk exam cache read off the main thread, then
 * the presenter's loadExam, which calls back showEntities. The entities list is the shared state:
 * each page fragment is built from one entity, and the button and result views read its isAnswered
 * and isAnswerRight flags. startTime is reset whenever an unfinished exam is shown, and on submit
 * it becomes the totalTime stored on the first entity.
 */
package com.galbevel.newconcept.ui.activity

import presenter.SentenceExamPresenter
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galbevel.lib_res.NoScrollViewPager
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.PageAdapter
import com.galbevel.newconcept.bean.SentenceExamEntity
import com.galbevel.newconcept.ui.fragment.SentenceExamFragment
import com.galbevel.newconcept.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import util.DensityUtils
import util.ExamCacheKeys
import contract.SentenceExamView
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_sentence_exam.*
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import storage.ExamStorage

class SentenceExamActivity : BaseActivity<SentenceExamView, SentenceExamPresenter>(), SentenceExamView {
    /**
     * Created in initViews before any loading path runs; showEntities and setupData add to it
     * through safe calls, so no pages are built until initViews has set it. Index i here and in
     * entities is the same question, which the page listener and the next button rely on.
     */
    private var fragments: ArrayList<Fragment>? = null
    private var entities: ArrayList<SentenceExamEntity>? = null
    private var pageAdapter: PageAdapter<Fragment>? = null
    /**
     * Subscription for the cache read started in initViews. It is disposed in onDestroy so its
     * callback cannot reach the views after the activity is gone.
     */
    private var cacheLoad: Disposable? = null

    override fun createPresenter() = SentenceExamPresenter(this)
    
    override fun showLoading() {
        getEmptyView()?.setState(3)
    }

    override fun showLoadError() {
        getEmptyView()?.setState(4)
    }

    /**
     * Presenter callback with a fresh exam, used for the first load, a retry from the empty view,
     * or tv_restart. It puts the bottom bar back in its unanswered state and rebuilds every page,
     * so it expects a non-null list.
     */
    override fun showEntities(list: List<SentenceExamEntity>?) {
        bottomBarFinished.visibility = View.VISIBLE
        v_divider.visibility = View.VISIBLE
        bottomBarUnfinished.visibility = View.GONE
        btn_next.text = "下一题"
        btn_next.setBackgroundResource(R.drawable.selector_bottombar_btn_notanswered)
        btn_next.setTextColor(resources.getColor(R.color.colorOrange))
        // Clearing first keeps pages from a previous attempt out of the new adapter.
        fragments?.clear()
        entities = ArrayList<SentenceExamEntity>().apply { addAll(list!!) }
        entities?.forEach {
            fragments?.add(SentenceExamFragment.newInstance(it, 0))
        }
        pageAdapter = PageAdapter<Fragment>(supportFragmentManager, fragments)
        viewPager.adapter = pageAdapter
        tv_count.text = "1/${fragments?.size}"
        tv_previous.visibility = View.INVISIBLE
        // Timing starts only once questions are on screen; the submit handler subtracts this
        // value.
        startTime = System.currentTimeMillis()
        getEmptyView()?.setState(2)
    }

    /**
     * Recomputes the next button for the current page with the same rules as onPageSelected.
     * Unanswered gives "下一题" with blue text; answered but not last gives "下一题" with colorPrimary
     * text; answered and last gives "提交练习" on the red background.
     */
    fun updateNextButton() {
        val hasAnswered = entities!![viewPager.currentItem].isAnswered
        var textColorRes = R.color.colorBlue
        if (hasAnswered) {
            if (viewPager.currentItem != fragments!!.size - 1) {
                btn_next.text = "下一题"
                btn_next.setBackgroundResource(R.drawable.selector_bottombar_btn_answered)
                textColorRes = R.color.colorPrimary
            } else {
                btn_next.text = "提交练习"
                btn_next.setBackgroundResource(R.drawable.selector_bottombar_btn_answered_red)
            }
        } else {
            btn_next.text = "下一题"
            btn_next.setBackgroundResource(R.drawable.selector_bottombar_btn_notanswered)
        }
        btn_next.setTextColor(resources.getColor(textColorRes))
    }

    /**
     * 判断是否所有题目都已作答
     */
    private fun isAllAnswered(): Boolean {
        // Returns true when entities is null or empty, because the loop then never runs.
        entities?.forEach {
            if (!it.isAnswered) {
                return false
            }
        }
        return true
    }

    /**
     * 将缓存的数据装载到ViewPager，没有数据时重新加载
     */
    private fun setupData(serializableComplete: Serializable?) {
        // Anything that is not a List, including null, falls back to the presenter. The cast
        // assumes the cached list holds SentenceExamEntity items, as the submit handler saves
        // them.
        if (serializableComplete is List<*>) {
            entities = ArrayList<SentenceExamEntity>().apply { addAll(serializableComplete as List<SentenceExamEntity>) }
            entities?.forEach {
                fragments?.add(SentenceExamFragment.newInstance(it, 0))
            }
            pageAdapter = PageAdapter<Fragment>(supportFragmentManager, fragments)
            viewPager.adapter = pageAdapter
            tv_count.text = "1/${fragments?.size}"

            // A cached list with every question answered opens straight on the result panel and
            // keeps its stored totalTime; otherwise timing restarts from now.
            if (isAllAnswered()) {
                bottomBarFinished.visibility = View.GONE
                bottomBarUnfinished.visibility = View.VISIBLE
                v_divider.visibility = View.GONE
                showResult()
            } else {
                startTime = System.currentTimeMillis()
            }
            getEmptyView()?.setState(2)

        } else {
            getPresenter()?.loadExam(id)
        }
    }

    private var startTime = 0L

    /**
     * 显示答对答错的结果
     */
    private fun showResult() {
        // Integer percentage, truncated: 7 right out of 12 gives 700 / 12 = 58, which falls in the
        // sad band. The bands are below 60, 60 to 89, and 90 or more.
        val correctNum = entities?.count { it.isAnswerRight } ?: 0
        val percentCorrect = correctNum * 100 / entities!!.size
        if (percentCorrect < 60) {
            iv_img.setImageResource(R.drawable.ic_dialog_congrat_sad)
            tv_content.text = "先学懂，多练习一下，你会收获更好的成绩！"
        } else if (percentCorrect < 90) {
            iv_img.setImageResource(R.drawable.ic_dialog_congrat_normal)
            tv_content.text = "哎哟～还不错噢！再接再厉，获得更好的成绩！"
        } else {
            iv_img.setImageResource(R.drawable.ic_dialog_congrat_happy)
            tv_content.text = "哇！你怎么这么棒！继续保持好成绩。"
        }

        val builder = SpannableStringBuilder()
        builder.append("你的答对率是")
        val length = builder.length
        builder.append("$percentCorrect")
        // The span covers only the digits just appended, so the number shows at 24dp while the
        // text before it and the "%" after it keep the view's size.
        builder.setSpan(AbsoluteSizeSpan(DensityUtils.dp2px(24f)), length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("%")
        tv_correcttext.text = builder
        tv_correct.text = "$correctNum"
        tv_correct_num.text = "${(entities!!.size - correctNum)}"
        // Only the first entity carries the time. For example, 3,725,000 ms gives hour 1 with
        // 125,000 left, then min 2 with 5,000 left, then second 5, which shows as "1时2分5秒". Zero
        // parts are left out, so a time under one second shows empty.
        var totalTime = entities!![0].totalTime
        val hour = totalTime / (1000 * 60 * 60)
        totalTime -= hour * (1000 * 60 * 60)
        val min = totalTime / (1000 * 60)
        totalTime -= min * (1000 * 60)
        val second = totalTime / 1000
        val builder2 = SpannableStringBuilder()
        if (hour > 0) {
            builder2.append("$hour")
            builder2.append("时")
        }
        if (min > 0) {
            builder2.append("$min")
            builder2.append("分")
        }
        if (second > 0) {
            builder2.append("$second")
            builder2.append("秒")
        }
        tv_time.text = builder2
        // Six columns, matching the column = position % 6 used by MyItemDecoration.
        recyclerView.layoutManager = GridLayoutManager(this, 6)
        recyclerView.adapter = MyAdapter()
    }

    inner class MyItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Puts itemSpacing to the right of columns 0 to 4 and nothing after column 5, so each row
         * fills the width, plus a 16dp gap below every row.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            val column = itemPosition % 6
            outRect.left = 0
            outRect.right = if (column == 5) 0 else itemSpacing
            outRect.bottom = DensityUtils.dp2px(16f)
        }
    }

    /**
     * 该适配器负责在结果展示时，用图标表示每道题的答对答错的情况
     */
    inner class MyAdapter : RecyclerView.Adapter<MyAdapter.ViewHolder>() {

        /**
         * item_text is looked up as nullable; if the layout lacks it, binding skips text and
         * colours but still sets the click listener.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView? = view.findViewById<TextView>(R.id.item_text)
        }

        /**
         * Numbers are 1-based. Clicking a cell opens the detail screen with the whole list and
         * this question's index.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.textView?.text = "${position + 1}"
            val item = entities!![position]
            if (item.isAnswerRight) {
                holder.textView?.setBackgroundResource(R.drawable.sentence_bg_answer_right_indicator)
                holder.textView?.setTextColor(resources.getColor(R.color.colorPrimary))
            } else {
                holder.textView?.setBackgroundResource(R.drawable.sentence_bg_answer_wrong_indicator)
                holder.textView?.setTextColor(Color.parseColor("#ff6600"))
            }
            holder.itemView.setOnClickListener {
                val intent = Intent(this@SentenceExamActivity, SentenceExamResultActivity::class.java)
                intent.putExtra("data", entities)
                intent.putExtra("position", position)
                startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            return entities!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sentenceexam_itemcount, parent, false)
            return ViewHolder(view)
        }

    }

    private var itemSpacing = 0
    override fun onDestroy() {
        cacheLoad?.dispose()
        super.onDestroy()
    }

    /**
     * Position -1 marks that the result panel was showing. If viewPager is null, the method
     * returns before writing position, so a restore falls back to 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("datas", entities)
        outState.putInt("id", id)
        val pos = if (bottomBarUnfinished != null && bottomBarUnfinished.visibility == View.VISIBLE) {
            -1
        } else {
            viewPager?.currentItem ?: return
        }
        outState.putInt("position", pos)
    }

    private var id = 0
    private var initialPosition = 0
    override fun readIntentExtras() {
        super.readIntentExtras()
        // -1 when the launching intent has no "id" extra.
        id = intent.getIntExtra("id", -1)
    }

    /**
     * The entities and initialPosition restored here are what initViews checks first to skip both
     * the cache and the presenter.
     */
    override fun initSavedState(savedInstanceState: Bundle?) {
        super.initSavedState(savedInstanceState)
        if (savedInstanceState != null) {
            id = savedInstanceState.getInt("id", 0)
            if (savedInstanceState.getSerializable("datas") != null) {
                entities = savedInstanceState.getSerializable("datas") as ArrayList<SentenceExamEntity>
            }
            initialPosition = savedInstanceState.getInt("position", 0)
        }
    }

    /**
     * 有保存的数据时直接展示，否则从缓存读取
     */
    override fun initViews() {
        // Splits the row's spare width across 5 gaps. With 16dp = 32px, 40dp = 80px, 4dp = 8px and
        // a 720px screen: (720 - 64 - 480) / 5 - 8 = 35 - 8 = 27px.
        itemSpacing = (DensityUtils.getScreenSize()[0] - DensityUtils.dp2px(16f) * 2 - DensityUtils.dp2px(40f) * 6) / 5 - DensityUtils.dp2px(
                4f)
        fragments = ArrayList()
        val loadNewExam = intent.getBooleanExtra("newExam", false)
        if (entities != null && entities!!.size > 0) {
            //数据有缓存
            entities?.forEach {
                fragments?.add(SentenceExamFragment.newInstance(it, 0))
            }
            pageAdapter = PageAdapter<Fragment>(supportFragmentManager, fragments)
            viewPager.adapter = pageAdapter
            tv_count.text = "${initialPosition + 1}/${fragments?.size}"
            // Shows the result panel only when everything is answered and the saved position is
            // -1, as written by onSaveInstanceState.
            if (isAllAnswered() && initialPosition == -1) {
                bottomBarFinished.visibility = View.GONE
                bottomBarUnfinished.visibility = View.VISIBLE
                v_divider.visibility = View.GONE
                showResult()
            } else {
                viewPager.currentItem = initialPosition
                startTime = System.currentTimeMillis()
            }
            getEmptyView()?.setState(2)
            return
        }

        // The "newExam" extra skips the cache; setupData(null) goes straight to loadExam.
        if (loadNewExam) {
            setupData(null)
        } else {
            // Reads the cache on the io scheduler and delivers it on the main thread. A null from
            // load is turned into an error by the RxJava 2 emitter, so a cache miss, like a read
            // failure, ends in setupData(null).
            cacheLoad = Observable.create<Serializable> {
                it.onNext(ExamStorage.getInstance().load(ExamCacheKeys.sentenceExamKey(this, id)))
                it.onComplete()
            }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        setupData(it)
                    }, {
                        setupData(null)
                    }, {

                    })
        }

    }

    override fun initListeners() {
        recyclerView.addItemDecoration(MyItemDecoration())
        tv_title.text = "句子练习"
        // The empty view is attached over the content view; clicking it shows state 3, the same
        // state showLoading uses, and reloads the exam.
        setEmptyView(EmptyView(this))
        getEmptyView()?.setEmptyViewClickListener {
            getEmptyView()?.setState(3)
            getPresenter()?.loadExam(id)
        }
        getEmptyView()?.setState(3)
        getEmptyView()?.attachTo(findViewById<View>(android.R.id.content))
        backIV.setOnClickListener { finish() }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Updates the counter, then the button with the same rules as updateNextButton,
                // then hides tv_previous on the first page.
                tv_count.text = "${position + 1}/${fragments?.size}"
                val textColorRes = if (entities!![position].isAnswered) {
                    if (position != fragments!!.size - 1) {
                        btn_next.text = "下一题"
                        btn_next.setBackgroundResource(R.drawable.selector_bottombar_btn_answered)
                        R.color.colorPrimary
                    } else {
                        btn_next.text = "提交练习"
                        btn_next.setBackgroundResource(R.drawable.selector_bottombar_btn_answered_red)
                        R.color.colorBlue
                    }
                } else {
                    btn_next.text = "下一题"
                    btn_next.setBackgroundResource(R.drawable.selector_bottombar_btn_notanswered)
                    R.color.colorBlue
                }
                btn_next.setTextColor(resources.getColor(textColorRes))
                tv_previous.visibility = if (position == 0) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
        })
        tv_previous.setOnClickListener {
            if (viewPager.currentItem > 0) {
                viewPager.currentItem = viewPager.currentItem - 1
            }
        }
        // Does nothing until the current question is answered.
        btn_next.setOnClickListener {
            if (entities!![viewPager.currentItem].isAnswered) {
                if (viewPager.currentItem == fragments!!.size - 1) {
                    bottomBarFinished.visibility = View.GONE
                    bottomBarUnfinished.visibility = View.VISIBLE
                    v_divider.visibility = View.GONE
                    // The elapsed time goes on entity 0 before showResult reads it and before the
                    // list is saved. Saving the finished list under the exam key lets a later open
                    // from the cache go straight to the result panel.
                    entities!![0].totalTime = System.currentTimeMillis() - startTime
                    showResult()
                    val key = ExamCacheKeys.sentenceExamKey(this, id)
                    ExamStorage.getInstance().save(key, entities as Serializable)
                    val map = HashMap<String, String>()
                    map.put("event", "done")
                    MobclickAgent.onEvent(this, "practiceText", map)
                } else {
                    viewPager.currentItem = viewPager.currentItem + 1
                }
            }
        }

        tv_restart.setOnClickListener {
            // Asks for a fresh exam; showEntities then resets the bar and the pages.
            getPresenter()?.loadExam(id)
            val map = HashMap<String, String>()
            map.put("event", "click")
            MobclickAgent.onEvent(this, "practiceText", map)
        }
        tv_detail.setOnClickListener {
            // Opens the detail screen with no "position" extra, unlike a grid cell click.
            val intent = Intent(this, SentenceExamResultActivity::class.java)
            intent.putExtra("data", entities)
            startActivity(intent)
            val map = HashMap<String, String>()
            map.put("event", "details")
            MobclickAgent.onEvent(this, "practiceText", map)
        }
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_sentence_exam)
    }
}
