/*
 * Sets up a multi-type search result list for a staggered grid, deciding for each item when its
 * view attaches whether it takes half the screen width or the whole row. Holders from the listed
 * two-per-line classes get half the screen width, and every other holder is marked full span.
 * Category navigation and goods rows also compare their view type with the item just before them
 * to set top padding or hide a divider. Nothing is changed unless the item uses
 * StaggeredGridLayoutManager layout params, so other layout managers get only the superclass
 * handling.
 */
package com.quanoto.modules.search.holder

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.util.DensityUtils
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.search.holder.one.CategoryNavHolder
import com.quanoto.modules.search.holder.one.GoodsHolder
import com.quanoto.modules.search.holder.one.GoodsNewHolder
import com.quanoto.modules.search.holder.two.ActivityImageTwoHolder
import com.quanoto.modules.search.holder.two.BuyTwoHolder
import com.quanoto.modules.search.holder.two.GoodsTwoHolder
import com.quanoto.modules.search.holder.two.KeyWordTwoHolder
import com.quanoto.modules.search.holder.two.LiveTwoHolder
import com.quanoto.modules.search.holder.two.SkuCollectTwoHolder
import com.quanoto.modules.search.model.list.SmartFilterModel
import com.quanoto.modules.search.reconstruction.oldholder.OldActivityImageTwoHolder
import com.quanoto.modules.search.reconstruction.oldholder.OldBuyTwoHolder
import com.quanoto.modules.search.reconstruction.oldholder.OldGoodsTwoHolder
import com.quanoto.modules.search.reconstruction.oldholder.OldKeyWordTwoHolder
import com.quanoto.modules.search.reconstruction.oldholder.OldSkuCollectTwoHolder
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonCardTwoEachLineHolder
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonItemTwoEachLineHolder
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxGoodsCardTwoEachLineHolder
import com.taobao.codetrack.sdk.util.ReportUtil

open class SearchMultiAdapter(
    private var config: HolderTypeRegistry?
) : MultiTypeAdapter(null, config) {

    /**
     * Computed once, when the adapter is built: on a 1080 px wide screen this is 540 px, the width
     * given to each two-per-line item.
     */
    private val width = DensityUtils.getScreenWidth() / 2

    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {
        val baseHolder = holder as BaseViewHolder<*>
        super.onViewAttachedToWindow(baseHolder)
        // A CommViewHolder comes inside a HolderTypeRegistry.CommHolderSlot: the checks below look at the holder shown.
        val shown = HolderTypeRegistry.unwrap(holder)
        val layoutParams = baseHolder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // Any position of 0 or below goes to the else branch and gets 10 dp of padding. That
            // includes -1, which adapterPosition returns when the holder has no position.
            if (shown is CategoryNavHolder) {
                val adapterPosition = holder.adapterPosition
                if (adapterPosition > 0) {
                    val lastItemViewType = getItemViewType(adapterPosition - 1)
                    val config = this.config
                    // Padding is dropped only when the row just above holds a SmartFilterModel. If
                    // there is no registry, the view type cannot be looked up, so the padding
                    // stays at 10 dp.
                    if (config == null || (lastItemViewType != config.getViewType(
                            SmartFilterModel::class.java,
                            -1
                        ))
                    ) {
                        shown.setNavPaddingTop(DensityUtils.dpToPx(10))
                    } else {
                        shown.setNavPaddingTop(0)
                    }
                } else {
                    shown.setNavPaddingTop(DensityUtils.dpToPx(10))
                }
            }
            // Some of these checks test the holder as passed in, and the Dx card holders test the
            // unwrapped one. A new half-width type has to be added here, or it falls into the
            // full-span branch.
            if (baseHolder is GoodsTwoHolder
                || baseHolder is ActivityImageTwoHolder
                || baseHolder is SkuCollectTwoHolder
                || baseHolder is BuyTwoHolder
                || baseHolder is KeyWordTwoHolder
                || baseHolder is LiveTwoHolder
                || shown is SearchDxCommonCardTwoEachLineHolder
                || shown is SearchDxGoodsCardTwoEachLineHolder
                || shown is SearchDxCommonItemTwoEachLineHolder
                || baseHolder is OldActivityImageTwoHolder
                || baseHolder is OldGoodsTwoHolder
                || baseHolder is OldBuyTwoHolder
                || baseHolder is OldKeyWordTwoHolder
                || baseHolder is OldSkuCollectTwoHolder
            ) {
                layoutParams.width = width
            } else {
                layoutParams.isFullSpan = true
                if (baseHolder is GoodsHolder || baseHolder is GoodsNewHolder) {
                    val adapterPosition = baseHolder.adapterPosition
                    // && binds tighter than ||, so the divider is hidden for the first item, or
                    // when the item above has a different view type. For example, position 3 after
                    // a different type hides it, position 0 always hides it, and -1 never does.
                    if (adapterPosition > 0 && baseHolder.itemViewType != getItemViewType(adapterPosition - 1) || (adapterPosition == 0)) {
                        if (baseHolder is GoodsHolder) {
                            baseHolder.hideDivider()
                        } else if (baseHolder is GoodsNewHolder) {
                            baseHolder.hideDivider()
                        }
                    }
                }
            }
        }
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stored here and kept after attach; nothing in this class clears it.
        this.recyclerView = recyclerView
    }

    companion object {
        /**
         * Runs once, when the companion is initialised, and passes a fixed id to
         * ReportUtil.addClassCallTime.
         */
        init {
            ReportUtil.addClassCallTime(-159292143)
        }
    }

}
