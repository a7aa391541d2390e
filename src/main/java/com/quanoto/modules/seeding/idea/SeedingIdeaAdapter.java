/*
 * A RecyclerView adapter for an article page that mixes content blocks, inserted goods, comments
 * and feed cards in one list. onCreateViewHolder hands each view type to onCreateViewHolder2,
 * which maps it to a holder; most types are the negative of the layout resource they inflate, a
 * few are the layout id itself, and a few build their view in code. setItems and getItemViewType
 * both record where the type-3 title item sits, and onBindViewHolder tags each item view with its
 * position counted from that title. onViewAttachedToWindow makes items span every column of a
 * staggered grid, except five feed-card types that stay one column wide.
 */
package com.quanoto.modules.seeding.idea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.seeding.comment.manager.SeedingCommentLikeManager;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentToggleViewHolder;
import com.quanoto.modules.seeding.faq.viewholder.ContentQuestionHeaderViewHolder;
import com.quanoto.modules.seeding.idea.discussion.banner.ContentBannerViewHolder;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.viewholder.CommentViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContactFeedViewHolderB;
import com.quanoto.modules.seeding.idea.viewholder.ContentBuildFloorHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentDescViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentHtmlTextViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentImageViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertArticleViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertBigGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertCouponHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertOccupyViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertOneGoodsRankViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertOneGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertTwoGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertUserViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentMatchGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentPublishTimeViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentTagViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentTitleViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentUserViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentVideoViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.IdeaTitleViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.RelatedGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.SeeAllCommentViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.SeedingOneFeedTopicViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.TopImageViewHolder;
import com.quanoto.modules.seeding.idea.widget.ContactFeedViewB;
import com.quanoto.modules.seeding.idea.widget.EightRelativeGoodsView;
import com.quanoto.modules.seeding.idea.widget.FlexViewPagerLayout;
import com.quanoto.modules.seeding.idea.widget.SeedingOneGoodsView;
import com.quanoto.modules.seeding.tab.viewholder.ActivityViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedContentStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedShoppingStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingThreeFeedRankStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationTop2x2ViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.TopicViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.UserViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationTop2x2View;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationView;
import com.quanoto.modules.track.BaseAction;

import java.util.List;

/**
 * Relies on context, inflater and getItems() inherited from BaseRvAdapter; the list those return
 * is the one the position fields below index into.
 */
public class SeedingIdeaAdapter extends BaseRvAdapter {

    public int pageSize;
    /**
     * Used directly as the item view of every TopImageViewHolder, so it must be set before a view
     * of that type is created, and each holder of that type shares this same view instance.
     */
    public FlexViewPagerLayout flexPagerLayout;
    public int lastVisibleIndex;
    /**
     * Passed to every comment toggle and comment content holder when it is created, so it must be
     * assigned before those view types first appear; holders created earlier keep whatever value
     * it had then.
     */
    public SeedingCommentLikeManager commentManager;
    /**
     * Adapter position of the title item of type 3, found again whenever the items are set and
     * also recorded by getItemViewType; it is 0 while there is no such item, and getRealPosition
     * counts from it.
     */
    public int titleItemPosition;

    public SeedingIdeaAdapter(Context context, List<? extends BaseItem> data) {
        super(context, data);
    }

    @Override
    public void setItems(List<? extends BaseItem> newDataList, boolean notifyNow) {
        // The parent call runs first so getItems() already returns the new list when it is scanned
        // below.
        super.setItems(newDataList, notifyNow);
        // Reset so an index from an older list does not survive when the new list has no type-3
        // title.
        titleItemPosition = 0;
        List<BaseItem> items = getItems();
        // The break keeps the first type-3 title; with titles at 2 and 9 the field becomes 2.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof IdeaTitleItem && ((IdeaTitleItem) items.get(i)).getTitleType() == 3) {
                titleItemPosition = i;
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The cast below assumes every item whose view type matches IdeaTitleViewHolder is an
        // IdeaTitleItem.
        if (super.getItemViewType(position) == IdeaTitleViewHolder.viewType) {
            IdeaTitleItem ideaTitleItem = (IdeaTitleItem) getItems().get(position);
            if (ideaTitleItem.getTitleType() == 3) {
                // Side effect of a type lookup: the field ends up at whichever type-3 title was
                // queried last, which can differ from the one setItems found if the list holds
                // several.
                this.titleItemPosition = position;
            }

        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The tag is stored before the parent binds, so a holder reading it from itemView during
        // binding sees the current value.
        holder.itemView.setTag(R.integer.c, getRealPosition(position));
        super.onBindViewHolder(holder, position);
    }

    public int getRealPosition(int position) {
        // The item right after the title gets 0; with the title at 4, position 7 gives 7 - 4 - 1 =
        // 2, and items above the title get negative numbers. With no title the field is 0, so
        // position 0 gives -1 and position 1 gives 0.
        return position - this.titleItemPosition -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All creation goes through onCreateViewHolder2, so both entry points build the same
        // holders.
        return onCreateViewHolder2(parent, viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder viewHolder;
        // Branches are tested in order and the first match wins, so if two holder constants had
        // the same value only the earlier branch could ever run.
        if (viewType == TopImageViewHolder.viewType) {
            viewHolder = new TopImageViewHolder(flexPagerLayout);
            // The listeners are only attached when the adapter's context is the article activity;
            // in any other context the shared pager view gets none from here.
            if (context instanceof BaseSeedingArticleActivity) {
                flexPagerLayout.setOnImageScanListener((BaseSeedingArticleActivity) context);
                flexPagerLayout.setOnBarrageClickListener((BaseSeedingArticleActivity) context);
            }
        } else if (viewType == ContentUserViewHolder.itemType) {
            // inflate(-viewType) means each such view type must be the negative of a valid layout
            // resource id.
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentUserViewHolder(view);
        } else if (viewType == ContentBuildFloorHolder.BUILD_FLOOR_ITEM_TYPE) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentBuildFloorHolder(view);
        } else if (viewType == ContentTitleViewHolder.itemType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentTitleViewHolder(view);
        } else if (viewType == ContentDescViewHolder.DESC_ITEM_TYPE) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentDescViewHolder(view);
        } else if (viewType == ContentHtmlTextViewHolder.HTML_TEXT_ITEM_TYPE) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentHtmlTextViewHolder(view);
        } else if (viewType == ContentImageViewHolder.IMAGE_ITEM_TYPE) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentImageViewHolder(view);
            if (context instanceof BaseSeedingArticleActivity) {
                ((ContentImageViewHolder) viewHolder).imageScanListener = (BaseSeedingArticleActivity) context;
            }
        } else if (viewType == ContentVideoViewHolder.viewType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentVideoViewHolder(view);
        } else if (viewType == ContentMatchGoodsViewHolder.itemType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentMatchGoodsViewHolder(view);
        } else if (viewType == ContentInsertOneGoodsViewHolder.layoutId) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertOneGoodsViewHolder(view);
        } else if (viewType == ContentInsertOneGoodsRankViewHolder.layoutId2) {
            // Kept in a local variable so the click listener below can find this item view again
            // later.
            View rankView = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertOneGoodsRankViewHolder(rankView);
            ((SeedingOneGoodsView) rankView.findViewById(R.id.seeding_idea_adapter_view_1)).setOnGoodsDetailDot(new SeedingOneGoodsView.OnGoodsDetailDotListener() {
                @Override
                public void onGoodsExposed() {

                }

                @Override
                public void onGoodsClick(View itemView) {
                    // A view not attached to a parent has no adapter position to resolve, so the
                    // click is ignored.
                    if (rankView.getParent() == null) {
                        return;
                    }
                    // The position is looked up when the click happens, not when the holder is
                    // created, because recycling moves the holder between positions.
                    int adapterPosition = ((RecyclerView) rankView.getParent()).getChildAdapterPosition(rankView);
                    // getChildAdapterPosition returns a negative value when the view has no
                    // current adapter position, and that value must not be used as a list index.
                    if (adapterPosition >= 0) {
                        BaseItem baseItem = getItems().get(adapterPosition);
                        if (baseItem instanceof NovelCell) {
                            NovelCell novelCell = (NovelCell) getItems().get(adapterPosition);
                        }
                    }
                }
            });
        } else if (viewType == ContentInsertTwoGoodsViewHolder.layoutId) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertTwoGoodsViewHolder(view);
        } else if (viewType == ContentInsertBigGoodsViewHolder.layoutId) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertBigGoodsViewHolder(view);
        } else if (viewType == ContentInsertArticleViewHolder.layoutId) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertArticleViewHolder(view);
        } else if (viewType == ContentInsertUserViewHolder.layoutId) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertUserViewHolder(view);
        } else if (viewType == ContentInsertOccupyViewHolder.layoutId) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertOccupyViewHolder(view);
        } else if (viewType == ContentPublishTimeViewHolder.itemType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentPublishTimeViewHolder(view);
        } else if (viewType == ContentTagViewHolder.itemType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentTagViewHolder(view);
            ((ContentTagViewHolder) viewHolder).tagsListener = tags -> onTagsChanged(tags);
        } else if (viewType == UserViewHolder.LAYOUT_RES_ID) {
            // This branch and the next three inflate viewType without negation, so their type
            // constants are the layout ids themselves; they are also four of the five types left
            // at single column width in onViewAttachedToWindow.
            view = inflater.inflate(viewType, parent, false);
            viewHolder = new UserViewHolder(view);
        } else if (viewType == TopicViewHolder.LAYOUT_RES_ID) {
            view = inflater.inflate(viewType, parent, false);
            viewHolder = new TopicViewHolder(view);
        } else if (viewType == ActivityViewHolder.ITEM_TYPE) {
            view = inflater.inflate(viewType, parent, false);
            viewHolder = new ActivityViewHolder(view);
        } else if (viewType == SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID) {
            // The inflated root is cast to SeedingTwoFeedCreationView, so that layout's root
            // element must be that view class.
            SeedingTwoFeedCreationView creationView = (SeedingTwoFeedCreationView) inflater.inflate(viewType, parent, false);
            viewHolder = new SeedingTwoFeedCreationViewHolder(creationView);
            creationView.setOnActionListener(new SeedingTwoFeedCreationView.OnFeedActionListener() {
                @Override
                public void onFavorExposed(View v) {
                }

                @Override
                public void onItemClick(View v, View parent) {
                }

                @Override
                public void onUserClick(View v, View parent) {
                }

                @Override
                public void onFavorSelected(View v, View parent) {
                }

                @Override
                public BaseAction resolveAction(View v, View parent) {
                    return null;
                }
            });
        } else if (viewType == SeedingTwoFeedCreationTop2x2ViewHolder.LAYOUT_RES_ID2) {
            // The same rule holds here: the inflated root must be a
            // SeedingTwoFeedCreationTop2x2View, or the cast fails.
            SeedingTwoFeedCreationTop2x2View view1 = (SeedingTwoFeedCreationTop2x2View) inflater.inflate(viewType, parent, false);
            viewHolder = new SeedingTwoFeedCreationTop2x2ViewHolder(view1);
        } else if (viewType == SeedingOneFeedContentStyleViewHolder.layoutResId) {
            viewHolder = new SeedingOneFeedContentStyleViewHolder(inflater.inflate(-viewType, parent, false));
        } else if (viewType == SeedingOneFeedShoppingStyleViewHolder.layoutResId) {
            viewHolder = new SeedingOneFeedShoppingStyleViewHolder(inflater.inflate(-viewType, parent, false));
        } else if (viewType == SeedingThreeFeedRankStyleViewHolder.layoutResId) {
            viewHolder = new SeedingThreeFeedRankStyleViewHolder(inflater.inflate(-viewType, parent, false));
        } else if (viewType == -20) {
            // No layout is inflated for this type; the holder wraps an EightRelativeGoodsView
            // created in code with the adapter's context.
            viewHolder = new RelatedGoodsViewHolder(new EightRelativeGoodsView(context));
            ((RelatedGoodsViewHolder) viewHolder).dotListener = new EightRelativeGoodsView.OnGoodsClickListener() {
                @Override
                public void onGoodsClick(int position, ListSingleGoods goods) {

                }

                @Override
                public void onGoodsExposure(int position, ListSingleGoods goods) {

                }
            };
        } else if (viewType == CommentViewHolder.COMMENT_ITEM_TYPE) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new CommentViewHolder(view);
        } else if (viewType == SeedingCommentToggleViewHolder.toggleViewType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new SeedingCommentToggleViewHolder(view, commentManager);
        } else if (viewType == SeedingCommentContentViewHolder.subReplyViewType || viewType == SeedingCommentContentViewHolder.contentViewType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new SeedingCommentContentViewHolder(view, commentManager);
        } else if (viewType == SeeAllCommentViewHolder.viewType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new SeeAllCommentViewHolder(view);
        } else if (viewType == -54654654) {
            // Like the -20 branch, this view is built in code, so this type number is never passed
            // to the inflater.
            viewHolder = new ContactFeedViewHolderB(new ContactFeedViewB(context));
            ((ContactFeedViewHolderB) viewHolder).jumpListener = new ContactFeedViewHolderB.ViewJumpListener() {
                @Override
                public void onFirstDotClick() {

                }

                @Override
                public void onSecondDotClick() {

                }

                @Override
                public void onThirdDotClick() {

                }

                @Override
                public void onFourthDotClick() {

                }
            };
        } else if (viewType == ContentInsertCouponHolder.layoutId) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentInsertCouponHolder(view);
        } else if (viewType == SeedingOneFeedTopicViewHolder.viewType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new SeedingOneFeedTopicViewHolder(view);
        } else if (viewType == ContentBannerViewHolder.TYPE_CONTENT_BANNER) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentBannerViewHolder(view);
        } else if (viewType == ContentQuestionHeaderViewHolder.LAYOUT_ID) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new ContentQuestionHeaderViewHolder(view);
        } else if (viewType == IdeaTitleViewHolder.viewType) {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new IdeaTitleViewHolder(view);
        } else {
            view = inflater.inflate(-viewType, parent, false);
            viewHolder = new IdeaTitleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered grid layout params have a full-span flag, so any other layout manager
        // leaves the item as it is.
        if (layoutParams == null || !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) return;

        // Each getItemViewType call below goes through this adapter's override, so attaching a
        // type-3 title view also updates titleItemPosition.
        int position = holder.getAdapterPosition();
        // Items of every type except these five span all columns; the five feed-card types take
        // one column each, which lays them out side by side as a grid.
        if (getItemViewType(position) != SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID
                && getItemViewType(position) != SeedingTwoFeedCreationTop2x2ViewHolder.LAYOUT_RES_ID2
                && getItemViewType(position) != ActivityViewHolder.ITEM_TYPE
                && getItemViewType(position) != UserViewHolder.LAYOUT_RES_ID
                && getItemViewType(position) != TopicViewHolder.LAYOUT_RES_ID) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    /**
     * Every ContentTagViewHolder's tagsListener points here; since the method is static it cannot
     * reach this adapter's items or fields.
     */
    public static void onTagsChanged(List toTags) {

    }
}
