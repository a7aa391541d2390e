/*
 * Adapts a user's one-item content feed, showing a head row, a count row and feed cards in a list
 * that may use a staggered grid. getItemViewType remaps the base creation type to the feed card
 * layout id, and onCreateViewHolder and onViewAttachedToWindow both branch on that remapped value.
 * Feed cards report their actions back to this adapter as listener, and only buildAction produces
 * anything, a tracking skip action read from the card's tag. In a staggered grid every row except
 * feed cards spans the full width.
 */
package com.quanoto.modules.seeding.onething.user;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.onething.user.holder.SeedingOneThingFeedCountViewHolder;
import com.quanoto.modules.seeding.onething.user.holder.SeedingOneThingFeedViewHolder;
import com.quanoto.modules.seeding.onething.user.holder.SeedingOneThingHeadViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingOneThingFeedView;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 种草-one物用户feed流适配器
 */
public class SeedingOneThingUserFeedAdapter extends BaseRvAdapter implements SeedingTwoFeedCreationView.ActionListener {
    /**
     * Passed only to head holders, at the moment each one is created.
     */
    public final View.OnClickListener headClickListener;

    static {
        ReportUtil.addClassCallTime(-497160449);
        ReportUtil.addClassCallTime(1022302132);
    }

    public SeedingOneThingUserFeedAdapter(Context context, List<? extends BaseItem> list, View.OnClickListener headClickListener) {
        super(context, list);
        this.headClickListener = headClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == SeedingTwoFeedCreationViewHolder.VIEW_TYPE) {
            // The remapped value is what onCreateViewHolder and onViewAttachedToWindow use to
            // recognise feed cards, so it must differ from the count and head view types.
            return SeedingOneThingFeedViewHolder.layoutId;
        }
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == SeedingOneThingFeedViewHolder.layoutId) {
            // Here the view type is itself the layout resource, so it is inflated as is, and the
            // layout's root must be a SeedingOneThingFeedView or the cast fails.
            SeedingOneThingFeedView view = (SeedingOneThingFeedView) inflater.inflate(viewType, parent, false);
            // Card actions come back to this adapter, through buildAction and the onItem callbacks
            // below.
            view.setOnActionListener(this);
            viewHolder = new SeedingOneThingFeedViewHolder(view, true);
        } else if (viewType == SeedingOneThingFeedCountViewHolder.VIEW_TYPE) {
            // Count and head types are stored as negated layout ids, so negating again gives the
            // resource to inflate.
            View view = inflater.inflate(-SeedingOneThingFeedCountViewHolder.VIEW_TYPE, parent, false);
            viewHolder = new SeedingOneThingFeedCountViewHolder(view);
        } else if (viewType == SeedingOneThingHeadViewHolder.VIEW_TYPE) {
            View view = inflater.inflate(-SeedingOneThingHeadViewHolder.VIEW_TYPE, parent, false);
            // The second argument is true only when the head is the sole item at the moment the
            // holder is created; it is read once here, not on later binds.
            SeedingOneThingHeadViewHolder headViewHolder = new SeedingOneThingHeadViewHolder(view, getItemCount() == 1);
            headViewHolder.setClickListener(this.headClickListener);
            viewHolder = headViewHolder;
        } else {
            viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public BaseAction buildAction(View view, View childView) {
        // The card must carry its SeedingFeedModel under tag R.id.ay9; without it, or without an
        // entity, no tracking action is built and null is returned.
        Object tag = view.getTag(R.id.ay9);
        if (!(tag instanceof SeedingFeedModel)) {
            return null;
        }
        SeedingFeedModel feedModel = (SeedingFeedModel) tag;
        if (feedModel.getEntity() == null) {
            return null;
        }
        // The click is recorded as a skip action whose current and previous page are both the
        // one-item video page, with the entity id and its dotPos as position, so dotPos 4 is sent
        // as "4".
        return new SkipAction().startBuild().
                buildID(feedModel.getEntity().getId()).
                buildActionType("内容列表点击").
                buildCurrentPage("oneVideoPage").
                buildZone("one物内容").
                buildPreviousPage("oneVideoPage").
                buildPosition(String.valueOf(feedModel.getEntity().dotPos)).
                commit();
    }

    /**
     * This and the other card callbacks are empty, so those card actions have no effect in this
     * list.
     */
    @Override
    public void onItemAction(View view, View childView) {

    }

    @Override
    public void onItemCancel(View view) {

    }

    @Override
    public void onItemReply(View view, View childView) {

    }

    @Override
    public void onItemShare(View view, View childView) {

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Full span is set again each time a holder attaches, because holders are recycled
            // across positions: feed cards take one column, and head and count rows fill the row.
            int viewType = getItemViewType(holder.getAdapterPosition());
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(viewType != SeedingOneThingFeedViewHolder.layoutId);
        }
    }
}
