/*
 * Keeps a floating copy of the nearest section header pinned above a RecyclerView and pushes it up
 * as the next header scrolls in. setup finds the header view type from the first component whose
 * fields carry the section-header key. On its first call it also registers an adapter observer, a
 * container offset listener and a refresh listener, which call updateHeader or toggle the
 * container. updateHeader finds the first visible item, walks back to the nearest header and
 * rebinds the single lazily created holder when that position changes. It then translates the
 * holder by the gap to the next header. currentStickyPosition and cachedFirstVisiblePosition carry
 * results between calls.
 */
package com.quanoto.modules.dynamicContainer.sticky

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.ultron.vfw.instance.UltronInstance
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder
import com.quanoto.base.util.ext.view.setVisible
import com.quanoto.base.util.ext.view.setGone
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.quanoto.modules.dynamicContainer.PaddingListener
import app.dynamiccontainer.ComponentFilter
import kotlin.math.max
import kotlin.math.min
import com.bradelor.refresh.listener.RefreshStateListener
import com.bradelor.refresh.api.RefreshLayout
import app.util2.ListUtils

/**
 * 分组标题栏悬停
 */
class SectionHeaderManager(
    private val recyclerView: RecyclerView,
    private val sectionHeaderContainer: ViewGroup,
    private val klContainer: KLDynamicContainerPlus,
) {
    companion object

    /**
     * Guards against stacking observers and listeners when setup runs again.
     */
    private var listenersRegistered = false // 是否已经注册了listener
    /**
     * Receives each header-moving callback before this class reacts to it.
     */
    var externalRefreshListener: RefreshStateListener? = null

    fun setHeaderVisible(newVisibility: Boolean) {
        // Repeated calls with the same value change nothing.
        if (newVisibility == isHeaderVisible) return
        isHeaderVisible = newVisibility
        val container = sectionHeaderContainer
        if (newVisibility) {
            container.setGone()
        }
        if (!newVisibility) {
            container.setVisible()
        }
    }

    private var isHeaderVisible = false

    fun setup(ultronInstance: UltronInstance) {
        setupSectionHeaderType(ultronInstance)
        // The header type is still re-read on every setup call, even after listeners exist.
        if (listenersRegistered) return
        recyclerView.adapter?.registerAdapterDataObserver(StickyAdapterDataObserver())
        klContainer.addOffsetOrScrollListener(object: PaddingListener {
            override fun onPaddingChanged(parentRawY: Int, startX: Int, endX: Int, bottom: Int) {
                // Scroll and padding changes keep the current binding and pass the container's raw
                // Y as the offset.
                updateHeader(forceRebind = false, parentRawY)
            }
        })
        // Other code that needs these refresh callbacks gets them through externalRefreshListener,
        // which is forwarded first.
        klContainer.refreshLayout.setOnMultiPurposeListener(object : RefreshStateListener {
            override fun onHeaderMoving(refreshLayout: RefreshLayout, isDragging: Boolean, percent: Float, currentDragPercent: Int, maxDragHeight: Int, refreshMode: Int) {
                externalRefreshListener?.onHeaderMoving(refreshLayout, isDragging, percent, currentDragPercent, maxDragHeight, refreshMode)
                // A released drag at zero percent is treated as the refresh having finished.
                if (isDragging.not() && currentDragPercent == 0) {
                    setHeaderVisible(false) // 刷新结束，不显示
                } else {
                    setHeaderVisible(true)
                }
            }
        })
        listenersRegistered = true
    }

    /**
     * Needs a non-null adapter on first use; the view is added in a task posted to the front of
     * the handler queue, not synchronously.
     */
    private val stickyHeaderViewHolder: RecyclerViewHolder by lazy {
        val adapter = recyclerView.adapter!!
        RecyclerViewHolder(
            adapter.createViewHolder(sectionHeaderContainer, sectionHeaderType).itemView
        ).also {
            // 在消息队列最前端把悬停标题视图加入容器
            Handler().postAtFrontOfQueue {
                sectionHeaderContainer.addView(it.itemView)
            }
        }
    }

    /**
     * Stays -1 until a header component is found, and isStickyViewType compares against whatever
     * value it holds.
     */
    private var sectionHeaderType: Int = -1

    fun setupSectionHeaderType(instance: UltronInstance) {
        val filter = ComponentFilter(instance)
        val target = filter.filterComponents { c ->
            val fields = c?.fields ?: return@filterComponents false
            fields.containsKey("DYNAMIC_CONTAINER_SECTION_HEADER_TYPE")
        }
        // With no matching component, the previous header type is kept.
        if (target == null || ListUtils.isEmptyCollection(target)) return// 尚未配置分组标题栏

        // Only the first matching component defines the header type.
        sectionHeaderType = filter.getItemViewType(target[0])
    }

    /**
     * 记录缓存currentStickyPosition，减少不必要的adapter.bindViewHolder
     */
    private var currentStickyPosition = -1

    /**
     * Returns the adapter position of the first child whose bottom plus parentRawY reaches the
     * list's top edge (0 when the top is not positive). With parentRawY 0 and top 0, a child with
     * bottom 40 qualifies and one with bottom -5 does not.
     */
    private fun findCurrentStickyPosition(parentRawY: Int): Int {
        val top = recyclerView.top
        val firstVisibleItemTop = if (top > 0) recyclerView.top else 0
        val layoutManager = recyclerView.layoutManager ?: return -1

        // Fast path when the previously found item still straddles the top edge.
        if (cachedFirstVisiblePosition != -1) {
            val v: View? = layoutManager.findViewByPosition(cachedFirstVisiblePosition)
            if (v != null && v.bottom + parentRawY >= firstVisibleItemTop && v.top + parentRawY < firstVisibleItemTop) {
                return layoutManager.getPosition(v)
            }
        }
        // Children are scanned in layout order; a missing child ends the search with -1.
        for (i in 0..layoutManager.childCount) {
            layoutManager.getChildAt(i)?.let {
                if (it.bottom + parentRawY >= firstVisibleItemTop) {
                    cachedFirstVisiblePosition = layoutManager.getPosition(it)
                    return cachedFirstVisiblePosition
                }
            } ?: return -1
        }
        return -1
    }

    /**
     * 缓存上次找到的首个可见item位置
     */
    private var cachedFirstVisiblePosition: Int = -1

    /**
     * Caps the position used for the push-up check; a negative limit clamps to 0.
     */
    var stickyLimit = Int.MAX_VALUE

    /**
     * The defaults rebind the holder and use the container's first RecyclerView offset.
     */
    fun updateHeader(forceRebind: Boolean = true, parentRawY: Int = klContainer.firstRvOffset) {
        // adapter或layoutManager为空时不显示
        val adapter = recyclerView.adapter ?: return

        val layoutManager = recyclerView.layoutManager
        // 只支持LinearLayoutManager（GridLayoutManager已继承）
        val verticalLayoutManager = (layoutManager as? LinearLayoutManager) ?: return

        // Can be -1; findPreviousStickyPosition then finds nothing and yields NO_POSITION.
        val lastTopHeaderPosition = findCurrentStickyPosition(parentRawY)
        // 获取父header位置
        val headerPosition = findPreviousStickyPosition(lastTopHeaderPosition, adapter)

        // 只有存在parentHeader，且headerPosition改变了，position才需要重新决策及rebind
        val isPositionChanged = currentStickyPosition != headerPosition
        // Visibility is touched only when the header position changes.
        if (isPositionChanged) {
            currentStickyPosition = headerPosition

            // 这里可能是-1
            if (headerPosition != RecyclerView.NO_POSITION) {
                // 当存在有效parentPosition的情况下，要显示
                stickyHeaderViewHolder.itemView.visibility = View.VISIBLE
            } else {
                stickyHeaderViewHolder.itemView.visibility = View.GONE
            }
        }

        if (headerPosition == RecyclerView.NO_POSITION) {
            return
        }

        if (isPositionChanged || forceRebind) {
            // Rebinds on a position change, or when forced as the data observers do.
            adapter.bindViewHolder(stickyHeaderViewHolder, headerPosition)
        }

        // 下一个header
        val nextHeaderPosition = min(findNextStickyPosition(lastTopHeaderPosition, adapter), max(0, stickyLimit))

        // 找到headerPosition后，找到nextHeaderPosition，用于判断是否需要上推
        val nextHeaderView = verticalLayoutManager.findViewByPosition(nextHeaderPosition)
        // If the next header is not laid out, its top is taken as the list height when it lies
        // later in the list, otherwise as 0.
        val nextHeaderViewTop = nextHeaderView?.top?.plus(parentRawY) ?: if (nextHeaderPosition >= lastTopHeaderPosition) {
            // 如果在屏幕下方，那么需要下移
            recyclerView.height
        } else {
            0
        }
        // With the next header top at 30 and holder height 50, deltaY is -20 and the header shifts
        // up 20px; a top of 80 gives 30, so the shift resets to 0.
        val deltaY = (nextHeaderViewTop - stickyHeaderViewHolder.itemView.height)
        if (deltaY > 0) {
            stickyHeaderViewHolder.itemView.translationY = 0f
        } else {
            // 因为deltaY必是负数，所以这里translation最大就是0
            stickyHeaderViewHolder.itemView.translationY = deltaY.toFloat()
        }
    }

    /**
     * Any adapter change runs a full update that also rebinds the holder.
     */
    inner class StickyAdapterDataObserver : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            super.onChanged()
            updateHeader()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            updateHeader()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            updateHeader()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            updateHeader()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            updateHeader()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            updateHeader()
        }
    }

    // find the nearest parent sticky view holder
    private fun findPreviousStickyPosition(from: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): Int {
        // Starting past the last item yields NO_POSITION.
        if (from > adapter.itemCount - 1) {
            return RecyclerView.NO_POSITION
        }
        // Includes from itself, so a header at the top edge counts as its own parent.
        for (index in from downTo 0) {
            if (isStickyViewType(adapter, index)) {
                return index
            }
        }
        return RecyclerView.NO_POSITION
    }

    // find the nearest child sticky view holder
    private fun findNextStickyPosition(from: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>): Int {
        if (from > adapter.itemCount - 1) {
            return RecyclerView.NO_POSITION
        }
        // Starts after from, so the current header is not its own next header.
        for (index in (from + 1) until adapter.itemCount) {
            if (isStickyViewType(adapter, index)) {
                return index
            }
        }
        // With no later header, the last item is used, so the push-up is measured against it.
        return adapter.itemCount - 1
    }

    private fun isStickyViewType(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): Boolean {
        // Headers are identified by view type alone.
        return adapter.getItemViewType(position) == sectionHeaderType
    }
}
