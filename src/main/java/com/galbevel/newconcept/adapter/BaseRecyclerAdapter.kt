/*
 * Adapts a list of items for a RecyclerView, optionally adding a header row at position 0 and a
 * load-more footer row at the end, as picked by the mode passed to the constructor. getItemCount
 * and getItemViewType add those extra rows around the data, and toDataPosition strips the header
 * offset before subclasses bind a data row through bindItem. Rows from createItemViewHolder get
 * shared click and long-click listeners that find their holder through the view tag and pass the
 * adapter position on. Header and footer rows span the full width in grid and staggered-grid
 * layouts, and the footer shows the state last given to setLoadMoreState.
 */
package com.galbevel.newconcept.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import widget.LoadMoreView

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * 集成头部和尾部的Adapter打包
 */
abstract class BaseRecyclerAdapter<T>(private var mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 获取真实的postion
     */
    private fun toDataPosition(position: Int) =
        when (mode) {
            // In the header modes adapter position 0 is the header, so adapter position 1 maps to
            // data index 0; footer-only and plain modes use the position as is.
            HEADER, MODE_HEADER_FOOTER -> position - 1
            else -> position
        }

    /**
     * Both shared listeners are built once in initListeners, called from init, and attached to
     * every normal row, so they exist before any holder is created.
     */
    private lateinit var itemClickListener: ItemClickListener// item点击监听
    private lateinit var itemLongClickListener: ItemLongClickListener// item长按监听
    private var viewTypeHandler: ViewTypeHandler? = null// header的处理
    private var items: MutableList<T> = mutableListOf() // item的集合
    /**
     * Set through setOnItemClickListener; while null, taps on rows do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    /**
     * Starts as loading, so a footer bound before any setLoadMoreState call shows the loading
     * state.
     */
    private var loadMoreState: Int = LoadMoreView.stateLoading() // 加载更多的状态

    init {
        initListeners()
    }

    abstract class ItemClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The tag is the holder itself, set in onCreateViewHolder; the position passed on is
            // the adapter position, which in header modes is one more than the data index.
            val holder = v.tag as RecyclerView.ViewHolder
            onItemClick(holder.adapterPosition, holder.itemId)
        }

        /**
         * item的点击监听
         */
        abstract fun onItemClick(position: Int, id: Long)
    }

    abstract class ItemLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val holder = v.tag as RecyclerView.ViewHolder
            return onItemLongClick(holder.adapterPosition, holder.itemId)
        }

        /**
         * item的长按监听
         */
        abstract fun onItemLongClick(position: Int, id: Long): Boolean
    }

    /**
     * RecyclerView的点击监听
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, id: Long)
    }

    /**
     * RecyclerView的长按监听
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int, id: Long)
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        itemClickListener = object : ItemClickListener() {
            override fun onItemClick(position: Int, id: Long) {
                onItemClickListener?.onItemClick(position, id)
            }
        }

        itemLongClickListener = object : ItemLongClickListener() {
            override fun onItemLongClick(position: Int, id: Long): Boolean {
                // Returns true only when a long-click listener is set, which consumes the event;
                // otherwise false lets the view handle it normally.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener!!.onItemLongClick(position, id)
                    return true
                }
                return false
            }
        }
    }


    /**
     * header的处理handler
     */
    interface ViewTypeHandler {
        /**
         * 创建header
         */
        fun createHeader(parent: ViewGroup): ViewHolder

        /**
         * header的绑定
         */
        fun bindHeader(holder: ViewHolder, position: Int)
    }

    /**
     * 回调接口方法
     */
    protected abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    protected abstract fun bindItem(holder: ViewHolder, position: Int)

    /**
     * Example: 3 items in MODE_HEADER_FOOTER give 5 rows, with the header at 0 and the footer at
     * 4.
     */
    override fun getItemCount(): Int {
        val size = when (mode) {
            HEADER -> {
                items.size + 1
            }
            FOOTER -> {
                items.size + 1
            }
            MODE_HEADER_FOOTER -> {
                items.size + 2
            }
            else -> {
                items.size
            }
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // With 0 items in MODE_HEADER_FOOTER the count is 2, so position 0 is the header and
        // position 1 the footer.
        if (position == 0 && (mode == HEADER || mode == MODE_HEADER_FOOTER))
            return VIEW_TYPE_HEADER
        // The footer is found by comparing with itemCount, so it stays the last row as items are
        // added.
        if (position + 1 == itemCount && (mode == FOOTER || mode == MODE_HEADER_FOOTER)) {
            return VIEW_TYPE_FOOTER
        }
        return VIEW_TYPE_NORMAL
    }

    /**
     * 添加item
     */
    fun addItems(items: List<T>?) {
        // A null list adds nothing and sends no change notification.
        if (items != null) {
            this.items.addAll(items)
            // The added rows start after the old items (and after the header, when there is one)
            notifyItemRangeInserted(this.items.size - items.size + (if (mode == HEADER || mode == MODE_HEADER_FOOTER) 1 else 0), items.size)
        }
    }

    /**
     * 清空item
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Span width of a normal row in a GridLayoutManager; it is always 1 here, so each data row
     * fills one column.
     */
    fun getGridSpanSize(gridManager: GridLayoutManager, position: Int): Int {
        return 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        val lm = recyclerView.layoutManager
        // Only a GridLayoutManager gets the span lookup; staggered grids are handled per view in
        // onViewAttachedToWindow.
        if (lm is GridLayoutManager) {
            val gridManager = lm
            gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when {
                        // Header and footer take all spanCount columns so they sit on their own
                        // row; other rows ask getGridSpanSize.
                        getItemViewType(position) == headerViewType() ||
                                getItemViewType(position) == footerViewType() -> {
                            gridManager.spanCount
                        }
                        else -> {
                            getGridSpanSize(gridManager, position)
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                // Headers are bound only by the handler; with no handler nothing is bound.
                viewTypeHandler?.bindHeader(holder, position)
            }
            VIEW_TYPE_FOOTER -> {
                val footerHolder = holder as FooterViewHolder
                // Width is set to match the parent on every bind, but only when the view already
                // has layout params.
                footerHolder.loadMoreView.layoutParams?.width = matchParent
                // States other than these three leave the footer view's state unchanged.
                when (loadMoreState) {
                    LoadMoreView.stateNoMore() -> footerHolder.loadMoreView.state = LoadMoreView.stateNoMore()
                    LoadMoreView.stateFailed() -> footerHolder.loadMoreView.state = LoadMoreView.stateFailed()
                    LoadMoreView.stateLoading() -> footerHolder.loadMoreView.state = LoadMoreView.stateLoading()
                    else -> {
                    }
                }
            }
            else -> {
                // Subclasses receive the data index, not the adapter position.
                bindItem(holder, toDataPosition(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //创建
        val result: ViewHolder?
        when {
            viewType == VIEW_TYPE_HEADER -> {
                // Header rows need a ViewTypeHandler; without one, creating a header throws
                // IllegalArgumentException.
                viewTypeHandler
                    ?: throw IllegalArgumentException("you have to impl the interface when using this viewType")
                result = viewTypeHandler!!.createHeader(parent)
            }
            viewType == VIEW_TYPE_FOOTER -> {
                // Footer rows are a new LoadMoreView each time, full width with wrapped height,
                // and get no click listeners.
                result = FooterViewHolder(LoadMoreView(parent.context).apply {
                    layoutParams = AbsListView.LayoutParams(matchParent, wrapContent)
                })
            }
            else -> {
                result = createItemViewHolder(parent, viewType)
                if (result != null) {
                    // The holder is stored as the view tag so the shared listeners can read its
                    // position at click time.
                    result.itemView.tag = result
                    result.itemView.setOnLongClickListener(itemLongClickListener)
                    result.itemView.setOnClickListener(itemClickListener)
                }
            }
        }
        return result!!
    }

    /**
     * 处理header或footer的item,fullspan问题
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        // if fullspan item
        val lp = holder.itemView.layoutParams
        // Only staggered-grid children are changed; in other layouts this does nothing.
        if (lp != null && lp is StaggeredGridLayoutManager.LayoutParams) {
            when {
                mode == HEADER -> {
                    lp.isFullSpan = holder.layoutPosition == 0
                }
                mode == FOOTER -> {
                    // In FOOTER mode the footer sits at position items.size, e.g. 4 with 4 items.
                    lp.isFullSpan = holder.layoutPosition == items.size
                }
                mode == MODE_HEADER_FOOTER -> {
                    // With 3 items the header is at 0 and the footer at 4; other rows keep their
                    // current full-span setting.
                    if (holder.layoutPosition == 0 || holder.layoutPosition == items.size + 1) {
                        lp.isFullSpan = true
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Replacing runs clear then add, so the list is first notified as a whole and then as an
     * inserted range.
     */
    fun setItems(items: List<T>) {
        clearItems()
        addItems(items)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    protected fun getItems() = items

    fun setLoadMoreState(loadMoreState: Int, needRefresh: Boolean) {
        // Modes without a footer ignore the call and keep the stored state.
        if (mode == MODE_NONE || mode == HEADER) {
            return
        }
        this.loadMoreState = loadMoreState
        if (needRefresh) {
            // The footer is the last row, so refreshing itemCount - 1 rebinds it with the new
            // state.
            refreshItem(itemCount - 1)
        }
    }

    fun refreshItem(index: Int) {
        // Indexes at or beyond itemCount are ignored instead of being sent to notifyItemChanged.
        if (itemCount > index)
            notifyItemChanged(index)
    }

    inner class HeaderViewHolder protected constructor(view: View) : RecyclerView.ViewHolder(view)

    class FooterViewHolder(val loadMoreView: LoadMoreView) : RecyclerView.ViewHolder(loadMoreView) {

    }

    companion object {
        /**
         * Modes are passed to the constructor; footerMode is the only mode exposed outside the
         * class.
         */
        private const val MODE_NONE = 0// 不显示头部，不显示尾部
        private const val HEADER = 1  // 显示头部
        private const val FOOTER = 2 // 显示尾部
        private const val MODE_HEADER_FOOTER = 3 // 同时更头部和尾部

        /**
         * Negative values keep these apart from VIEW_TYPE_NORMAL, which is 0.
         */
        private const val VIEW_TYPE_HEADER = -1
        private const val VIEW_TYPE_FOOTER = -2

        private const val VIEW_TYPE_NORMAL = 0

        fun footerMode(): Int = FOOTER

        fun headerViewType(): Int = VIEW_TYPE_HEADER

        fun footerViewType(): Int = VIEW_TYPE_FOOTER
    }
}
