/*
 * Shows a vertical list of goods from a GoodsData item inside one RecyclerView row. The init block
 * sets up a LinearLayoutManager, a spacing decoration and an RAdapter whose rows all come from
 * GoodsTypeFactory as IdeaGoodsViewHolder. bind then refills the shared goodsList, sizes the row
 * to fit its contents and scrolls to the last entry. Any other data hides the row.
 */
package seeding.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import com.quanoto.modules.seeding.faq.widget.ConsumeTouchRecyclerView
import com.quanoto.modules.seeding.video.model.GoodsData
import app.util.DensityUtils
import meta.BaseViewHolder
import com.quanoto.modules.brick.radapter.RAdapter
import meta.TypeProvider

class GoodsListViewHolder(item: View) : BaseViewHolder<Any>(item) {
    /**
     * Height in pixels reserved per goods row; the row heights set in bind are multiples of it.
     */
    val spacing = DensityUtils.dpToPx(75f)
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Passed to the adapter at construction; bind clears and refills this same list and then
     * notifies the adapter.
     */
    private val goodsList: MutableList<Any> = ArrayList<Any>()
    private val typeFactory = GoodsTypeFactory()
    private val adapter: RAdapter<Any> = RAdapter<Any>(goodsList, typeFactory)

    init {
        var recyclerView = item
        // Setup happens only when the item view is itself a RecyclerView; otherwise layoutManager
        // stays null and bind skips the scroll.
        if (recyclerView is RecyclerView) {
            layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.layoutManager = layoutManager
            recyclerView.findViewById<ConsumeTouchRecyclerView>(R.id.bns).adapter = adapter
            recyclerView.addItemDecoration(BottomSpaceDecoration())
        }
    }

    override fun bind() {
        val obj = data
        if (obj is GoodsData) {
            val list = obj.articleDetailGoodsVoList
            goodsList.clear();
            goodsList.addAll(list)
            adapter.notifyDataSetChanged()
            itemView.visibility = View.VISIBLE
            (itemView as RecyclerView).isVerticalScrollBarEnabled = true
            val context = context
            // Picks the height: fill the parent when the host search screen has no order data, cap
            // at four rows plus padding when there are more than four goods, and otherwise fit
            // exactly with the scrollbar off; for example three goods give 3 × 75dp + 7.5dp.
            if (context is SearchGoodsActivity && !context.mHasOrderData) {
                (itemView as RecyclerView).layoutParams =
                    RecyclerView.LayoutParams(-1, -1)
            } else if (list.size > 4) {
                (itemView as RecyclerView).layoutParams =
                    RecyclerView.LayoutParams(
                        -1,
                        spacing * 4 + DensityUtils.dpToPx(37.5f) + DensityUtils.dpToPx(15f)
                    )
            } else {
                (itemView as RecyclerView).isVerticalScrollBarEnabled = false
                (itemView as RecyclerView).layoutParams =
                    RecyclerView.LayoutParams(
                        -1,
                        spacing * list.size + DensityUtils.dpToPx(7.5f)
                    )
            }
            // Scrolls so the last goods entry is shown after the refill.
            if (layoutManager != null) {
                layoutManager!!.scrollToPosition(goodsList.size - 1)
            }
        } else {
            itemView.visibility = View.GONE
        }
    }

    /**
     * Returns the same view type and holder class for every position, so each goods row renders as
     * an IdeaGoodsViewHolder.
     */
    class GoodsTypeFactory : TypeProvider<Any> {
        override fun getViewType(position: Int): Int {
            return R.layout.awj
        }

        override fun getInterceptorClass(position: Int): Class<out BaseViewHolder<Any>> {
            return IdeaGoodsViewHolder::class.java
        }
    }

    /**
     * Adds a 7.5dp gap below each child except the one at the last adapter position, which gets no
     * bottom gap.
     */
    class BottomSpaceDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildLayoutPosition(view)
            val size =
                if (parent.adapter != null) parent.adapter!!.itemCount else null
            if (pos == size!! - 1) {
                outRect.bottom = 0
            } else {
                outRect.bottom = DensityUtils.dpToPx(7.5f)
            }
        }
    }
}
