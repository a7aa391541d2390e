/*
 * Multi-type search adapter that lays out each holder in a staggered grid when its view is
 * attached. Holders in a fixed set of two-per-row classes get half the screen width; every other
 * holder spans all columns. A category nav holder gets no top padding directly below the smart
 * filter item, and 10dp otherwise. A full-span goods holder hides its divider when it starts a run
 * of its view type.
 */
package com.quanoto.modules.search.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.search.holder.one.CategoryNavHolder;
import com.quanoto.modules.search.holder.one.GoodsHolder;
import com.quanoto.modules.search.holder.one.GoodsNewHolder;
import com.quanoto.modules.search.holder.two.ActivityImageTwoHolder;
import com.quanoto.modules.search.holder.two.BuyTwoHolder;
import com.quanoto.modules.search.holder.two.GoodsTwoHolder;
import com.quanoto.modules.search.holder.two.KeyWordTwoHolder;
import com.quanoto.modules.search.holder.two.LiveTwoHolder;
import com.quanoto.modules.search.holder.two.SkuCollectTwoHolder;
import com.quanoto.modules.search.model.list.SmartFilterModel;
import com.quanoto.modules.search.reconstruction.oldholder.OldActivityImageTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldBuyTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldGoodsTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldKeyWordTwoHolder;
import com.quanoto.modules.search.reconstruction.oldholder.OldSkuCollectTwoHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonCardTwoEachLineHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonItemTwoEachLineHolder;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxGoodsCardTwoEachLineHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.core.ui.adapter.holder.TypeRegistry;
import app.ui.corner.ListItem;
import lib.app.foundation.util.DensityUtil;

import java.util.List;

public class SearchMultiAdapter extends MultiTypeAdapter {
    /**
     * Computed once per adapter with integer division; a 1081px-wide screen gives 540.
     */
    public final int itemWidth = (DensityUtil.getScreenWidth() / 2);
    /**
     * Kept so the view type of SmartFilterModel can be looked up when attaching a category nav
     * holder.
     */
    public TypeRegistry typeRegistry;

    static {
        ReportUtil.addClassCallTime(-159292143);
    }

    public SearchMultiAdapter(TypeRegistry registry) {
        // Starts with no item list; only the registry is given.
        this(null, registry);
    }

    public SearchMultiAdapter(List<ListItem> items, TypeRegistry registry) {
        super(items, registry);
        this.typeRegistry = registry;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Any new two-per-row holder class must be added here, otherwise it is laid out full span.
     */
    public final boolean isHalfWidthHolder(BaseViewHolder<?> holder) {
        return (holder instanceof GoodsTwoHolder) || (holder instanceof ActivityImageTwoHolder)
                || (holder instanceof SkuCollectTwoHolder) || (holder instanceof BuyTwoHolder)
                || (holder instanceof KeyWordTwoHolder) || (holder instanceof LiveTwoHolder)
                || (holder instanceof SearchDxCommonCardTwoEachLineHolder)
                || (holder instanceof SearchDxGoodsCardTwoEachLineHolder)
                || (holder instanceof SearchDxCommonItemTwoEachLineHolder)
                || (holder instanceof OldActivityImageTwoHolder)
                || (holder instanceof OldGoodsTwoHolder)
                || (holder instanceof OldBuyTwoHolder)
                || (holder instanceof OldKeyWordTwoHolder)
                || (holder instanceof OldSkuCollectTwoHolder)
                ;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder<?> holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params are adjusted; under any other layout manager this
        // method only calls the superclass.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (holder instanceof CategoryNavHolder) {
                // no top padding directly below the smart filter item, 10dp otherwise
                CategoryNavHolder categoryNavHolder = (CategoryNavHolder) holder;
                // Position 0 and the unbound position -1 both take the 10dp branch.
                if (categoryNavHolder.getAdapterPosition() > 0) {
                    int preItemType = getItemViewType(categoryNavHolder.getAdapterPosition() - 1);
                    // A null registry skips the smart-filter check and falls back to 10dp.
                    if (typeRegistry != null && preItemType == typeRegistry.getItemType(SmartFilterModel.class, -1)) {
                        categoryNavHolder.setNavPaddingTop(0);
                    } else {
                        categoryNavHolder.setNavPaddingTop(DensityUtil.dpToPx(10));
                    }
                } else {
                    categoryNavHolder.setNavPaddingTop(DensityUtil.dpToPx(10));
                }

            }
            if (isHalfWidthHolder(holder)) {
                // Half-width holders keep a single span and get an explicit width.
                layoutParams.width = itemWidth;
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                if (holder instanceof GoodsHolder || holder instanceof GoodsNewHolder) {
                    // With a banner at position 2 and GoodsHolder at 3 and 4, position 3 differs
                    // from the type before it and hides its divider, while 4 keeps it. Position 0
                    // always hides it, and an unbound position -1 leaves the divider unchanged.
                    if ((holder.getAdapterPosition() > 0 && holder.getItemViewType() != getItemViewType(holder.getAdapterPosition() - 1))
                            || holder.getAdapterPosition() == 0) {
                        if (holder instanceof GoodsHolder) {
                            ((GoodsHolder) holder).hideDivider();
                        } else if (holder instanceof GoodsNewHolder) {
                            ((GoodsNewHolder) holder).hideDivider();
                        }
                    }
                }
            }
        }
    }
}
