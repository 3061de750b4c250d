/*
 * Runs a word exam as a pager of WordExamFragment pages, one per PhoneticExamEntity, and then
 * shows a scored result screen. initViews chooses where the entities come from: restored bundle
 * state, a cached exam read from ExamStorage on an io thread, or the presenter, which reports back
 * through showLoading, showLoadError and showExamEntities. The entities list is shared state read
 * by the page listener, the next button, showResult and the result grid adapter, and each entity's
 * isAnswered flag drives the next button's label and colour. Submitting the answered last page
 * stores the elapsed time in the first entity, shows the result and saves the list under the
 * exam's cache key. onSaveInstanceState writes the list, the id and the current page (or -1 for
 * the result page) for initSavedState to read back.
 */
package com.galbevel.newconcept.ui.activity

import presenter.WordExamPresenter
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galbevel.lib_res.NoScrollViewPager
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.PageAdapter
import com.galbevel.newconcept.bean.PhoneticExamEntity
import com.galbevel.newconcept.ui.fragment.WordExamFragment
import com.galbevel.newconcept.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import util.DensityUtils
import util.ExamCacheKeys
import view.WordExamScreenView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import storage.ExamStorage

class WordExamActivity : BaseActivity<WordExamScreenView, WordExamPresenter>(), WordExamScreenView {

    private var pageAdapter: PageAdapter<Fragment>? = null
    private var fragments: ArrayList<Fragment>? = null
    private var entities: ArrayList<PhoneticExamEntity>? = null
    /**
     * Taken from the "id" intent extra (-1 when absent) and replaced by the saved value on
     * restore; it keys both the cache entry and presenter loads.
     */
    private var examId: Int = 0
    /**
     * Computed in initViews and used by MyItemDecoration as the right offset of every grid item
     * except those in the last column.
     */
    private var itemSpacing: Int = 0
    /**
     * Reset each time a fresh attempt starts; the submit handler subtracts it from the current
     * time to get the exam duration.
     */
    private var startTime: Long = 0
    /**
     * Page index restored from the bundle, where -1 means the result page was showing.
     */
    private var savedPosition: Int = 0
    /**
     * Held so onDestroy can dispose the cache read and stop a late emission from reaching a
     * destroyed activity.
     */
    private var cacheLoad: Disposable? = null

    override fun createPresenter(): WordExamPresenter {
        return WordExamPresenter(this)
    }

    override fun showLoading() {
        emptyView?.setState(3)
    }

    override fun showLoadError() {
        emptyView?.setState(4)
    }

    /**
     * Puts the screen back into answering mode, then builds one WordExamFragment per entity and a
     * new PageAdapter over them. datas must not be null, since the !! below throws on null. The
     * progress text starts at "1/n", the previous button is hidden because the first page has
     * nothing before it, and the timer restarts.
     */
    override fun showExamEntities(datas: List<PhoneticExamEntity>?) {
        findViewById<LinearLayout>(R.id.exam_bottom_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.exam_bottom_divider).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.exam_result_layout).visibility = View.GONE
        findViewById<TextView>(R.id.exam_next).text = "下一题"
        findViewById<TextView>(R.id.exam_next).setBackgroundResource(R.drawable.click_blue_selector)
        findViewById<TextView>(R.id.exam_next).setTextColor(resources.getColor(R.color.white))
        fragments?.clear()
        entities?.clear()
        entities = ArrayList()
        entities!!.addAll(datas!!)
        for (entity in entities!!) {
            fragments?.add(WordExamFragment.newInstance(entity))
        }
        pageAdapter = PageAdapter(supportFragmentManager, fragments)
        findViewById<NoScrollViewPager>(R.id.exam_pager).adapter = pageAdapter
        pageAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.exam_progress).text = "1/" + fragments?.size
        findViewById<TextView>(R.id.exam_previous).visibility = View.INVISIBLE
        startTime = System.currentTimeMillis()
        emptyView?.setState(2)
    }

    /**
     * Picks one of three button states for the current page. Answered and last gives the red
     * submit label, answered and not last gives a green next label, and unanswered gives a blue
     * next label. For example, with 10 entities, an answered page at index 9 shows "提交练习".
     */
    fun updateNextButton() {
        val pager = findViewById<NoScrollViewPager>(R.id.exam_pager)
        if (entities!![pager.currentItem].isAnswered) {
            if (pager.currentItem == fragments!!.size - 1) {
                findViewById<TextView>(R.id.exam_next).text = "提交练习"
                findViewById<TextView>(R.id.exam_next).setBackgroundResource(R.drawable.click_red_selector)
                findViewById<TextView>(R.id.exam_next).setTextColor(resources.getColor(R.color.white))
            } else {
                findViewById<TextView>(R.id.exam_next).text = "下一题"
                findViewById<TextView>(R.id.exam_next).setBackgroundResource(R.drawable.click_green_selector)
                findViewById<TextView>(R.id.exam_next).setTextColor(resources.getColor(R.color.main_bg))
            }
        } else {
            findViewById<TextView>(R.id.exam_next).text = "下一题"
            findViewById<TextView>(R.id.exam_next).setBackgroundResource(R.drawable.click_blue_selector)
            findViewById<TextView>(R.id.exam_next).setTextColor(resources.getColor(R.color.exam_button_text))
        }
    }

    /**
     * Returns true when entities is null or empty, because forEach then runs no checks.
     */
    private fun isAllAnswered(): Boolean {
        entities?.forEach {
            if (!it.isAnswered) {
                return false
            }
        }
        return true
    }

    /**
     * Receives whatever the cache read produced. A non-null List is trusted to hold
     * PhoneticExamEntity items through the unchecked cast. Anything else falls back to a presenter
     * load. A cached exam whose entities are all answered opens straight on the result screen.
     * Otherwise timing restarts so the attempt can continue.
     */
    private fun showEntities(data: Serializable?) {
        if (data != null && data is List<*>) {
            fragments?.clear()
            entities = ArrayList()
            (entities)!!.addAll(data as List<PhoneticExamEntity>)
            (entities)!!.forEach {
                fragments?.add(WordExamFragment.newInstance(it))
            }
            pageAdapter = PageAdapter(supportFragmentManager, fragments)
            findViewById<NoScrollViewPager>(R.id.exam_pager).adapter = pageAdapter
            findViewById<TextView>(R.id.exam_progress).text = "1/" + fragments?.size
            if (isAllAnswered()) {
                findViewById<LinearLayout>(R.id.exam_bottom_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.exam_result_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.exam_bottom_divider).visibility = View.GONE
                showResult()
            } else {
                startTime = System.currentTimeMillis()
            }
            emptyView?.setState(2)
        } else {
            presenter?.loadData(examId)
        }
    }

    /**
     * Score is an integer percentage truncated toward zero. For example, 7 right out of 9 gives
     * 700 / 9 = 77, which falls in the 60–89 band. The method needs a non-empty list, because it
     * divides by the size and reads entities[0]. It also needs a non-null a on each entity.
     */
    private fun showResult() {
        var rightNum = 0
        entities?.forEach {
            if (it.a!!.isAnswerRight) {
                rightNum++
            }
        }
        val score = rightNum * 100 / entities!!.size
        if (score < 60) {
            findViewById<ImageView>(R.id.result_image).setImageResource(R.mipmap.poor)
            findViewById<TextView>(R.id.result_tip).text = "先学懂，多练习一下，你会收获更好的成绩！"
        } else if (score < 90) {
            findViewById<ImageView>(R.id.result_image).setImageResource(R.mipmap.good)
            findViewById<TextView>(R.id.result_tip).text = "哎哟～还不错噢！再接再厉，获得更好的成绩！"
        } else {
            findViewById<ImageView>(R.id.result_image).setImageResource(R.mipmap.perfect)
            findViewById<TextView>(R.id.result_tip).text = "哇！你怎么这么棒！继续保持好成绩。"
        }
        val start = "你的答对率是"
        val sbLeft = SpannableStringBuilder()
        sbLeft.append(start)
        // Records where the score digits begin so that only they get the 24dp size. Because the
        // span is exclusive at both ends, the "%" appended afterwards keeps the normal size.
        val startIndex = sbLeft.length
        sbLeft.append(score.toString())
        sbLeft.setSpan(AbsoluteSizeSpan(DensityUtils.dp2px(24f)), startIndex, sbLeft.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sbLeft.append("%")
        findViewById<TextView>(R.id.result_rate).text = sbLeft
        findViewById<TextView>(R.id.result_right_count).text = rightNum.toString()
        findViewById<TextView>(R.id.result_wrong_count).text = (entities!!.size - rightNum).toString()
        // totalTime is the millisecond duration stored at submit. For example, 3,725,000 ms gives
        // 1 hour, 125,000 ms left gives 2 minutes, and 5,000 ms left gives 5 seconds, so the text
        // reads "1时2分5秒". Zero parts are omitted, so a total under one second leaves the text
        // empty.
        val timeHour = entities!![0].totalTime / (1000 * 3600)
        val timeMin = entities!![0].totalTime % (1000 * 3600) / (1000 * 60)
        val timeSec = entities!![0].totalTime % (1000 * 3600) % (1000 * 60) / 1000
        val sb = SpannableStringBuilder()

        if (timeHour > 0) {
            sb.append(timeHour.toString())
            sb.append("时")
        }

        if (timeMin > 0) {
            sb.append(timeMin.toString())
            sb.append("分")
        }

        if (timeSec > 0) {
            sb.append(timeSec.toString())
            sb.append("秒")
        }

        findViewById<TextView>(R.id.result_time).text = sb

        // Six columns, matching the position % 6 test in MyItemDecoration.
        findViewById<RecyclerView>(R.id.result_recycler).layoutManager = GridLayoutManager(this, 6)
        findViewById<RecyclerView>(R.id.result_recycler).adapter = MyAdapter()
    }

    override fun onDestroy() {
        // Disposes the pending cache read before the activity is torn down.
        cacheLoad?.dispose()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as a Serializable, so a null list is saved as null and ignored on restore.
        outState.putSerializable("datas", entities)
        outState.putInt("id", examId)
        // -1 marks that the result page was showing
        outState.putInt("position",
            if (findViewById<LinearLayout>(R.id.exam_result_layout) != null && findViewById<LinearLayout>(R.id.exam_result_layout).visibility == View.VISIBLE) {
                -1
            } else if (findViewById<NoScrollViewPager>(R.id.exam_pager) != null) {
                findViewById<NoScrollViewPager>(R.id.exam_pager).currentItem
            } else {
                // When neither view is found, this returns without writing a position, and
                // initSavedState then falls back to 0.
                return
            })
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Sets examId to -1 when the launching intent carries no "id".
        examId = intent.getIntExtra("id", -1)
    }

    /**
     * Only a non-null saved list replaces entities. The restored id defaults to the intent value,
     * and the position defaults to 0.
     */
    override fun initSavedState(savedInstanceState: Bundle?) {
        super.initSavedState(savedInstanceState)
        if (savedInstanceState == null) return
        examId = savedInstanceState.getInt("id", examId)
        if (savedInstanceState.getSerializable("datas") != null) {
            entities = savedInstanceState.getSerializable("datas") as ArrayList<PhoneticExamEntity>
        }
        savedPosition = savedInstanceState.getInt("position", 0)
    }

    override fun setContentLayout() {
        setContentView(R.layout.activity_pronounce_exam)
    }

    /**
     * Sets up the fragment list and the grid spacing, then chooses a data path. If no entities
     * were restored, a newExam launch goes straight to the presenter and any other launch tries
     * the cache first. If entities were restored, the pages are rebuilt directly from them.
     */
    override fun initViews() {
        // horizontal gap between the six result items of a grid row
        itemSpacing= (DensityUtils.getScreenSize()[0] - DensityUtils.dp2px(16f) * 2 - DensityUtils.dp2px(40f) * 6) / 5 - DensityUtils.dp2px(4f)
        // With a 1080 px screen at 3 px per dp, the spacing above is (1080 − 96 − 720) / 5 − 12 =
        // 52 − 12 = 40 px, using integer division.
        fragments = ArrayList()

        val newExam = intent.getBooleanExtra("newExam", false)

        if (entities == null || entities!!.size <= 0) {
            if (newExam) {
                // A null argument makes showEntities ask the presenter for a fresh exam.
                showEntities(null)
            } else {
                // The storage read runs on an io thread and its result is delivered on the main
                // thread. In RxJava 2, emitting a null cache result is turned into an error, so
                // both a missing entry and a failed read reach showEntities(null) and load from
                // the presenter.
                cacheLoad = Observable.create<Serializable> { emitter ->
                    emitter.onNext(ExamStorage.getInstance().load(ExamCacheKeys.wordExamKey(this@WordExamActivity, examId)))
                    emitter.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showEntities(it)
                    }, {
                        showEntities(null)
                    }, {})
            }
        } else {
            // Rebuilds the pages from the restored list and returns to the saved page. The result
            // screen is shown again only when every entity is answered and the saved position is
            // the -1 result marker.
            for (entity in entities!!) {
                fragments!!.add(WordExamFragment.newInstance(entity))
            }
            pageAdapter = PageAdapter(supportFragmentManager, fragments)
            findViewById<NoScrollViewPager>(R.id.exam_pager).adapter = pageAdapter
            findViewById<TextView>(R.id.exam_progress).text = "${savedPosition + 1}/" + fragments?.size
            findViewById<NoScrollViewPager>(R.id.exam_pager).currentItem = savedPosition
            if (isAllAnswered() && savedPosition == -1) {
                findViewById<LinearLayout>(R.id.exam_bottom_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.exam_result_layout).visibility = View.VISIBLE
                findViewById<View>(R.id.exam_bottom_divider).visibility = View.GONE
                showResult()
            } else {
                startTime = System.currentTimeMillis()
            }
            emptyView?.setState(2)
        }
    }

    override fun initListeners() {
        val pager = findViewById<NoScrollViewPager>(R.id.exam_pager)
        // Stops the pager from saving and restoring its own state with the view hierarchy, so the
        // restored page comes only from savedPosition.
        pager.isSaveFromParentEnabled = false

        findViewById<RecyclerView>(R.id.result_recycler).addItemDecoration(MyItemDecoration())

        // The overlay starts in the same state used by showLoading. Tapping it retries the
        // presenter load for the current examId.
        emptyView = EmptyView(this)
        emptyView?.setEmptyViewClickListener {
            emptyView?.setState(3)
            presenter?.loadData(examId)
        }
        emptyView?.setState(3)
        emptyView?.attachTo(findViewById(android.R.id.content))

        findViewById<ImageView>(R.id.exam_back).setOnClickListener {
            finish()
        }

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            // Keeps the progress text and the next button in step with the page the user lands on,
            // and hides the previous button on the first page.
            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.exam_progress).text = "${position + 1}/" + fragments?.size
                if (entities!![position].isAnswered) {
                    if (position != fragments!!.size - 1) {
                        findViewById<TextView>(R.id.exam_next).text = "下一题"
                        findViewById<TextView>(R.id.exam_next).setBackgroundResource(R.drawable.click_green_selector)
                        findViewById<TextView>(R.id.exam_next).setTextColor(resources.getColor(R.color.main_bg))
                    } else {
                        findViewById<TextView>(R.id.exam_next).text = "提交练习"
                        findViewById<TextView>(R.id.exam_next).setBackgroundResource(R.drawable.click_red_selector)
                        findViewById<TextView>(R.id.exam_next).setTextColor(resources.getColor(R.color.exam_button_text))
                    }
                } else {
                    findViewById<TextView>(R.id.exam_next).text = "下一题"
                    findViewById<TextView>(R.id.exam_next).setBackgroundResource(R.drawable.click_blue_selector)
                    findViewById<TextView>(R.id.exam_next).setTextColor(resources.getColor(R.color.exam_button_text))
                }

                findViewById<TextView>(R.id.exam_previous).visibility =  if (position == 0) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }

        })
        findViewById<TextView>(R.id.exam_previous).setOnClickListener {
            if (pager.currentItem > 0) {
                pager.currentItem = pager.currentItem - 1
            }
        }
        findViewById<TextView>(R.id.exam_next).setOnClickListener {
            // A tap on an unanswered page does nothing. On the last page, the tap submits the
            // exam: it records the duration, shows the result, caches the list and logs a "done"
            // analytics event. On any other page, it moves to the next page.
            if (entities!![pager.currentItem].isAnswered) {
                if (pager.currentItem == fragments!!.size - 1) {
                    findViewById<LinearLayout>(R.id.exam_bottom_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.exam_result_layout).visibility = View.VISIBLE
                    findViewById<View>(R.id.exam_bottom_divider).visibility = View.GONE
                    // The duration is stored on the first entity so that it is saved with the list
                    // and read back by showResult when a cached or restored exam reopens.
                    entities!![0].totalTime = System.currentTimeMillis() - startTime
                    showResult()
                    // Saves under the same key the cache read in initViews uses, so the next
                    // non-new launch reopens this finished attempt.
                    ExamStorage.getInstance().save(ExamCacheKeys.wordExamKey(this@WordExamActivity, examId), entities!!)
                    val map = HashMap<String, String>()
                    map["event"] = "done"
                    MobclickAgent.onEvent(this, "practiceWord", map)
                } else {
                    pager.currentItem = pager.currentItem + 1
                }
            }
        }

        findViewById<TextView>(R.id.result_retry).setOnClickListener {
            startTime = System.currentTimeMillis()
            // Asks the presenter for a fresh exam; showExamEntities then puts the screen back into
            // answering mode.
            presenter?.loadData(examId)
            val map = HashMap<String, String>()
            map["event"] = "click"
            MobclickAgent.onEvent(this, "practiceWord", map)
        }
        findViewById<TextView>(R.id.result_details).setOnClickListener {
            // Passes the whole list without a "position" extra, unlike a tap on a single grid
            // item.
            startActivity(Intent(this, WordExamResultActivity::class.java)
                .putExtra("data", entities))
            val map = HashMap<String, String>()
            map["event"] = "details"
            MobclickAgent.onEvent(this, "practiceWord", map)
        }
    }

    /**
     * Shows one numbered circle per entity in the result grid, green when the answer was right and
     * red when it was wrong. Tapping a circle opens WordExamResultActivity at that entity's
     * position.
     */
    inner class MyAdapter: RecyclerView.Adapter<MyAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recycler_word_exam_item,
                    parent,
                    false
                )
            )
        }

        override fun getItemCount(): Int {
            return entities!!.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.numberView?.text = (position + 1).toString()
            if (entities!![position].a!!.isAnswerRight) {
                holder.numberView?.setBackgroundResource(R.mipmap.exam_round_green)
                holder.numberView?.setTextColor(resources.getColor(R.color.main_bg))
            } else {
                holder.numberView?.setBackgroundResource(R.mipmap.exam_round_red)
                holder.numberView?.setTextColor(Color.parseColor("#ff6600"))
            }

            holder.itemView.setOnClickListener {
                startActivity(Intent(this@WordExamActivity, WordExamResultActivity::class.java)
                    .putExtra("position", position)
                    .putExtra("data", entities))
            }
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            val numberView: TextView? = itemView.findViewById(R.id.exam_item_number)
        }
    }

    /**
     * Gives each grid item a right gap of itemSpacing and a 16dp bottom gap. Items in the sixth
     * column get no right gap so that the row ends flush. For example, position 11 gives 11 % 6 =
     * 5, so its right gap is 0.
     */
    inner class MyItemDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            outRect.left = 0
            if (position % 6 == 5) {
                outRect.right = 0
            } else {
                outRect.right = itemSpacing
            }

            outRect.bottom = DensityUtils.dp2px(16f)
        }
    }
}
