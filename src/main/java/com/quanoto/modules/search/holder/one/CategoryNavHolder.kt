/*
 * Shows a horizontal strip of category navigation items inside a list row. The RecyclerView is
 * found and configured once in init. Each bindVM builds a fresh ShortCutNavAdapter over the
 * model's navList and forwards item clicks as the clicked bean on the default EventBus.
 * RightSpaceDecoration puts a gap after every item except the last.
 */
package com.quanoto.modules.search.holder.one

import android.graphics.Rect
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.shortcut.ShortCutNavAdapter
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.list.CategoryNavList
import de.greenrobot.event.EventBus

/**
 * 分类导航Holder
 */
@ItemBinding(model = CategoryNavList::class)
class CategoryNavHolder(view: View?) : CommViewHolder<CategoryNavList>(view) {
    /**
     * Null when the row view has no child with that id. bindVM then returns without binding
     * anything.
     */
    private var mNavRv: BaseSafetyRecyclerView?

    init {
        mNavRv = view?.findViewById(R.id.d_5)
        // With nested scrolling off, the strip's scrolls are not dispatched as nested scrolls to
        // the enclosing list.
        mNavRv?.isNestedScrollingEnabled = false
        mNavRv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bindVM(list: CategoryNavList?, position: Int, host: CommAdapterHost) {
        // A null or empty navList, or a missing RecyclerView, returns early and leaves any
        // previously set adapter in place.
        if (list?.navList == null || mNavRv == null || list.navList.isEmpty()) {
            return
        }
        val navAdapter = ShortCutNavAdapter(context, list.navList)
        mNavRv?.adapter = navAdapter
        // The count check stops a second RightSpaceDecoration being added when the holder is
        // rebound, which would double every gap.
        if (mNavRv?.itemDecorationCount == 0) {
            mNavRv?.addItemDecoration(RightSpaceDecoration(DensityUtils.dpToPx(6f)))
        }
        navAdapter.listener = ShortCutNavAdapter.ItemClickListener { bean ->
            EventBus.getDefault().post(bean)
        }
    }

    /**
     * Sets the top padding of the nav strip's item view (the adapter passes 10dp, or 0 right
     * under a smart filter row); the other paddings stay.
     */
    fun setNavPaddingTop(top: Int) {
        itemView.setPadding(itemView.paddingLeft, top, itemView.paddingRight, itemView.paddingBottom)
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.gr
        }
    }

    class RightSpaceDecoration(@JvmField val spacing: Int) : RecyclerView.ItemDecoration() {

        /**
         * Example with 4 items: positions 0 to 2 get spacing on the right and position 3 gets 0,
         * so the strip ends flush. A null adapter throws here because of the !!.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val count = parent.adapter!!.itemCount
            if (position == count - 1) {
                outRect.right = 0
            } else {
                outRect.right = spacing
            }
        }
    }

    companion object
}
