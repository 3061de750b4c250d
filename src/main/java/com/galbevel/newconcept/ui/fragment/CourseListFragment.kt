/*
 * Shows the courses of one book as a list in a RecyclerView, with an EmptyView laid over it for
 * the loading and error states. Values from newInstance's arguments are read in onCreate, and
 * saved state overrides them and restores the loaded courses and page.
 * CourseListPresenter.loadCourses(page) is called on first display, on retry, when scrolling
 * reaches the last item, and repeatedly until the last-studied course is in the list. The
 * presenter answers through onCoursesLoaded or onLoadFailed, and both clear loading. loading and
 * hasMore gate further requests, and page moves ahead by one for each non-null result. Clicking a
 * course opens CourseActivity with the whole list.
 */
package com.galbevel.newconcept.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galbevel.newconcept.R
import com.galbevel.newconcept.adapter.BaseRecyclerAdapter
import com.galbevel.newconcept.adapter.CourseListAdapter
import com.galbevel.newconcept.bean.BookBean
import com.galbevel.newconcept.bean.CourseBean
import com.galbevel.newconcept.ui.activity.CourseActivity
import com.galbevel.newconcept.widget.EmptyView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import presenter.CourseListPresenter
import org.jetbrains.anko.matchParent
import state.LoadMoreState
import util.IntPreference
import views.CourseListView

/**
 * 单元界面
 */
class CourseListFragment : BaseFragment<CourseListView, CourseListPresenter>(),
    CourseListView {

    companion object {
        /**
         * The bundle keys written here must match the ones onCreate reads; the font size goes in
         * as "fontSizeMode".
         */
        fun newInstance(
            bookId: Int,
            courseCount: Int,
            book: BookBean,
            fontSizeMode: Int
        ): CourseListFragment {
            val instance = CourseListFragment()
            val bundle = Bundle()
            bundle.putInt("bookId", bookId)
            bundle.putInt("courseCount", courseCount)
            bundle.putSerializable("book", book)
            bundle.putInt("fontSizeMode", fontSizeMode)
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * The level handed to the adapter's setTextSizeLevel. It is read from "fontSizeMode" but saved
     * as "fontSize".
     */
    private var fontSize: Int = 0

    var courseCount: Int = 0
    private var adapter: CourseListAdapter? = null
    private var recyclerView: RecyclerView? = null

    var book: BookBean? = null
    /**
     * True while a request is out, so scrolling does not start a second one.
     */
    var loading: Boolean = false
    /**
     * Becomes false once a page comes back empty, which stops scroll-triggered loads.
     */
    var hasMore: Boolean = true
    /**
     * Next page number to request, starting at 1; it is not advanced on failure, so a retry asks
     * for the same page.
     */
    var page = 1
    private var bookId: Int = -1
    private var container: FrameLayout? = null
    private var emptyView: EmptyView? = null
    /**
     * Grows by one page at a time, is handed to the adapter by setItems, and is passed whole to
     * CourseActivity.
     */
    var courses: ArrayList<CourseBean> = ArrayList<CourseBean>()
    /**
     * Set once the list has scrolled to the last-studied course or given up on it, so later loads
     * do not scroll again.
     */
    private var scrolledToLastStudy = false

    /**
     * Arguments and saved state are read before super.onCreate; createPresenter uses bookId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            this.bookId = arguments!!.getInt("bookId", -1)
            this.courseCount = arguments!!.getInt("courseCount", 0)
            this.book = arguments!!.getSerializable("book") as BookBean
            this.fontSize = arguments!!.getInt("fontSizeMode", 0)
        }
        // Each saved value overrides its argument and falls back to the argument value when its
        // key is missing.
        if (null != savedInstanceState) {
            if (savedInstanceState.getSerializable("courses") != null)
                this.courses = savedInstanceState.getSerializable("courses") as ArrayList<CourseBean>
            if (savedInstanceState.getSerializable("book") != null)
                this.book = savedInstanceState.getSerializable("book") as BookBean
            this.bookId = savedInstanceState.getInt("bookId", this.bookId)
            this.fontSize = savedInstanceState.getInt("fontSize", this.fontSize)
            this.courseCount = savedInstanceState.getInt("courseCount", this.courseCount)
            this.page = savedInstanceState.getInt("page", this.page)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val ctx = parent!!.context
        val view = ctx.frameLayout {
            container = this
            recyclerView = this.recyclerView {
                layoutManager = LinearLayoutManager(parent.context)
            }.lparams {
                width = matchParent
                height = matchParent
            }

            emptyView = EmptyView(ctx)
            // onLoadFailed switches to state 4 on the first page. A click on R.id.ve_retry returns to
            // state 3 and retries the same page.
            emptyView?.setState(3)
            emptyView?.setEmptyViewClickListener(object : EmptyView.OnEmptyViewClickListener {
                override fun onEmptyViewClick(view: View?) {
                    when (view?.id) {
                        R.id.ve_retry -> {
                            emptyView?.setState(3)
                            // Asks for the same page, since a failed load did not advance page.
                            presenter?.loadCourses(page)
                        }
                    }
                }
            })
            // Added after the RecyclerView, so the FrameLayout draws it on top of the list.
            container?.addView(emptyView)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("courses", courses)
        outState.putSerializable("book", book)
        outState.putInt("bookId", bookId)
        outState.putInt("fontSize", fontSize)
        outState.putInt("courseCount", courseCount)
        outState.putInt("page", page)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built for every view creation and filled with the courses already held,
        // which may have been restored.
        adapter = CourseListAdapter(bookId)
        adapter?.setTextSizeLevel(fontSize)
        adapter?.setItems(courses)
        recyclerView?.adapter = adapter
        // Set before both branches; in the restore branch onCoursesLoaded clears it again.
        loading = true
        if (courses.size <= 0) {
            presenter?.loadCourses(page)
        } else {
            // page already counts the courses shown again, and onCoursesLoaded counts them once
            // more.
            page--
            onCoursesLoaded(ArrayList(courses).also { courses.clear() })
        }
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, itemId: Long) {
                if (courses != null) {
                    val intent = Intent(activity, CourseActivity::class.java)
                    // The index is the adapter position, which matches the index in courses
                    // because the adapter holds that list.
                    intent.putExtra("index", position)
                    intent.putExtra("courses", courses)
                    intent.putExtra("courseCount", courseCount)
                    intent.putExtra("bookCover", book?.thumb)
                    intent.putExtra("bookName", book?.name)
                    intent.putExtra("bookId", book?.id)
                    // Books 1 to 4 get bundled cover drawables; any other id, or a null book,
                    // sends no cover resource extras.
                    when (book?.id) {
                        1 -> {
                            intent.putExtra("coverResourceId", R.drawable.bg_book_1)
                            intent.putExtra("smallCoverResourceId", R.drawable.ic_book_small_1)
                        }
                        2 -> {
                            intent.putExtra("coverResourceId", R.drawable.bg_book_2)
                            intent.putExtra("smallCoverResourceId", R.drawable.ic_book_small_2)
                        }
                        3 -> {
                            intent.putExtra("coverResourceId", R.drawable.bg_book_3)
                            intent.putExtra("smallCoverResourceId", R.drawable.ic_book_small_3)
                        }
                        4 -> {
                            intent.putExtra("coverResourceId", R.drawable.bg_book_4)
                            intent.putExtra("smallCoverResourceId", R.drawable.ic_book_small_4)
                        }
                    }
                    startActivity(intent)
                    activity?.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing)
                }
            }
        })
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A load starts when the last visible index equals the last adapter index, for
                // example item 19 of 20, and only if more pages may exist and no request is out.
                if (recyclerView.adapter != null && getLastVisiblePosition() == recyclerView.adapter?.itemCount!! - 1 && hasMore && !loading) {
                    loading = true
                    presenter?.loadCourses(page)
                }
            }
        })
    }

    override fun onVisible() {
        super.onVisible()
        // updateFontSize does not call notifyDataSetChanged here, so this redraw on becoming
        // visible also shows a changed text size.
        adapter?.notifyDataSetChanged()
    }

    fun updateFontSize(fontSize: Int) {
        this.fontSize = fontSize
        //更新适配器中size的值
        adapter?.setTextSizeLevel(fontSize)
    }

    override fun createPresenter(): CourseListPresenter {
        return CourseListPresenter(this, this.bookId)
    }

    override fun onLoadFailed() {
        loading = false
        // Only a failure on the first page shows the error state; later failures just allow
        // another scroll-triggered try.
        if (page == 1)
            emptyView?.setState(4)
    }

    /**
     * Appends the page and stamps the book name on every course, including those already held,
     * then advances page; a null result changes only loading and the EmptyView state.
     */
    override fun onCoursesLoaded(data: List<CourseBean>?) {
        loading = false
        emptyView?.setState(2)
        if (data != null) {
            courses.addAll(data)
            for (i in 0 until courses.size) {
                courses[i].book_name = book?.name
            }
            adapter?.setItems(courses)
            // For example, a first response for page 1 sets page to 2.
            page += 1
            // An empty page still advances page, but it also ends paging and shows the no-more
            // state in the adapter.
            if (data.size <= 0) {
                hasMore = false
                adapter?.setLoadMoreState(LoadMoreState.NO_MORE.code(), true)
            }
            // The last-studied index is stored per book under "lastStudyCourseIndex" plus the book
            // id, with a default of 0.
            if (scrolledToLastStudy.not()) {
                val lastStudyCourseIndex: Int by IntPreference(
                    "lastStudyCourseIndex" + book?.id,
                    0
                )
                // If the index is already loaded, the list scrolls to five rows past it; index 12
                // with 20 loaded scrolls to 17.
                if (lastStudyCourseIndex >= 0 && lastStudyCourseIndex < courses.size) {
                    recyclerView?.smoothScrollToPosition(lastStudyCourseIndex + 5)
                    scrolledToLastStudy = true
                } else if (lastStudyCourseIndex >= courses.size && hasMore) {
                    loading = true
                    presenter?.loadCourses(page)
                } else {
                    // A negative index, or one past the end with no more pages, gives up so that
                    // no further attempt is made.
                    scrolledToLastStudy = true
                }
            }
        }
    }

    /**
     * Staggered grids report one last position per span, and the largest is used. Any other layout
     * manager falls back to the last item index, so any scroll counts as reaching the end.
     */
    fun getLastVisiblePosition(): Int {
        var position: Int
        if (recyclerView?.layoutManager is LinearLayoutManager) {
            position = (recyclerView?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        } else if (recyclerView?.layoutManager is GridLayoutManager) {
            position = (recyclerView?.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        } else if (recyclerView?.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = recyclerView!!.layoutManager as StaggeredGridLayoutManager?
            val lastPositions = IntArray(layoutManager?.spanCount!!)
            layoutManager.findLastVisibleItemPositions(lastPositions)
            position = findMaxValue(lastPositions)
        } else {
            position = recyclerView?.layoutManager?.itemCount!! - 1
        }
        return position
    }

    private fun findMaxValue(lastVisiblePositions: IntArray): Int {
        // Starting from Integer.MIN_VALUE means any reported position, including -1 for an empty
        // span, replaces it.
        var maxValue = Integer.MIN_VALUE
        for (value in lastVisiblePositions) {
            maxValue = Math.max(maxValue, value)
        }
        return maxValue
    }
}
