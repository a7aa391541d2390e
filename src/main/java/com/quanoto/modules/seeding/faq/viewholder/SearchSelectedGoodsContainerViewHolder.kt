/*
 * Hosts a nested RecyclerView that lists the goods already picked, fed from a GoodsData item.
 * bindData copies the item's articleDetailGoodsVoList into selectedGoods and refreshes the inner
 * RAdapter. It then sizes the list by how many goods there are and whether the SearchGoodsActivity
 * host has order data, and scrolls to the last entry. Every row is a
 * SearchSelectedGoodsViewHolder, and an item decoration spaces the rows 7.5dp apart.
 */
package com.quanoto.modules.seeding.faq.viewholder

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.quanoto.R
import com.quanoto.modules.brick.radapter.RAdapter
import com.quanoto.modules.brick.radapter.RViewHolder
import com.quanoto.modules.seeding.faq.SearchGoodsActivity
import com.quanoto.modules.seeding.faq.widget.ConsumeTouchRecyclerView
import com.quanoto.modules.seeding.video.model.GoodsData
import app.foundation.modules.brick.adapter.TypeFactory
import app.foundation.base.util.DensityUtil

class SearchSelectedGoodsContainerViewHolder(val recyclerView: View) : RViewHolder<Any>(recyclerView) {

    /**
     * This fixed 75dp row height is used to size the list in bindData.
     */
    val itemHeight = DensityUtil.dpToPx(75f)
    /**
     * adapter2 holds this same list, and it is changed in place so the adapter sees the new
     * contents.
     */
    val selectedGoods = mutableListOf<Any>()
    val typeFactory = SelectedGoodsTypeFactory()
    val adapter2 = RAdapter(selectedGoods, typeFactory)
    /**
     * Stays null when the root is not a RecyclerView, and then the final scroll in bindData does
     * nothing.
     */
    var layoutManager: LinearLayoutManager? = null

    init {
        // bindData casts the root to RecyclerView, so this holder expects that kind of root.
        if (recyclerView is RecyclerView) {
            layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.layoutManager = layoutManager
            // findViewById also matches the view it is called on, so djz may be the root itself.
            recyclerView.findViewById<ConsumeTouchRecyclerView>(R.id.djz).adapter = adapter2
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val childLayoutPosition = parent.getChildLayoutPosition(view)
                    val itemCount = parent.adapter!!.itemCount
                    // Every row except the last gets a 7.5dp bottom gap, so n rows add (n - 1) ×
                    // 7.5dp.
                    if (childLayoutPosition == itemCount - 1) {
                        outRect.bottom = 0
                    } else {
                        outRect.bottom = DensityUtil.dpToPx(7.5f)
                    }
                }
            })
        }
    }

    override fun bindData() {
        val data = item
        if (data is GoodsData) {
            val list = data.articleDetailGoodsVoList
            selectedGoods.clear()
            selectedGoods.addAll(list)
            adapter2.notifyDataSetChanged()

            val view = recyclerView as RecyclerView
            view.verticalScrollBarEnabled = true
            // There are three sizing cases. Without order data in SearchGoodsActivity the list
            // fills its parent. With more than four goods the height is capped at four rows plus
            // 37.5dp and 15dp, so the rest scrolls. Otherwise the height fits every row exactly.
            if (context is SearchGoodsActivity && !(context as SearchGoodsActivity).mHasOrderData) {
                //如果没有订单入口，则铺满屏幕
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else if (list.size > 4) {
                //最多4个
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * 4 + DensityUtil.dpToPx(37.5f) + DensityUtil.dpToPx(15f))
            } else {
                //不滑动
                view.verticalScrollBarEnabled = false
                // Fits every row exactly. For example, 3 items give 3 × 75 + 2 × 7.5 = 240dp, so
                // nothing scrolls.
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, list.size * itemHeight + (list.size - 1).coerceAtLeast(0) * DensityUtil.dpToPx(7.5f))
            }
            // Brings the last entry of the list into view.
            layoutManager?.scrollToPosition(selectedGoods.size - 1)
        } else {
            // Any item that is not GoodsData hides the list.
            recyclerView.visibility = View.GONE
        }

    }

    /**
     * Maps every position to layout ao2 and SearchSelectedGoodsViewHolder, so the inner list has
     * only one row type.
     */
    class SelectedGoodsTypeFactory : TypeFactory<Any> {
        override fun layoutId(position: Int): Int {
            return R.layout.ao2
        }

        override fun holderClass(position: Int): Class<out RViewHolder<Any>> {
            return SearchSelectedGoodsViewHolder::class.java
        }

    }

}
