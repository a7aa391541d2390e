/*
 * Maps each row's view type to a view holder for a mixed list of content blocks, inserted goods,
 * feed cards and comments, and wires tracking listeners into the rows that report clicks or
 * exposures. Most view types are negated layout resource ids, so the layout is inflated from
 * -viewType. A few card types use the id unchanged, and three types use a view that is not
 * inflated here. headerCount holds the position of the first title item of type 3, and
 * toContentPosition turns adapter positions into positions counted after it; onBindViewHolder
 * stores that value on each row and the creation-card listeners pass it to FeedDotHelper.
 * Listeners read dotBuilder, exposureTag, commentHelper and topImageLayout when a holder is
 * created or an event fires, so these must be set before the matching rows appear.
 */
package com.quanoto.modules.seeding.idea;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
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
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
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
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.seeding.comment.helper.CommentHelper;
import app.core.modules.seeding.content.tag.helper.TagListHelper;
import app.core.modules.seeding.dot.FeedDotHelper;
import app.core.modules.statistics.DotPropertyCallback;
import app.core.modules.track.TrackHelper;

import java.util.List;
import java.util.Map;

/**
 * Relies on BaseRvAdapter for the item list, the context and the inflater, and adds holder
 * creation, position bookkeeping and span handling on top of it.
 */
public class IdeaDetailAdapter extends BaseRvAdapter {
    public int contentViewType;
    public int unusedCount;
    /**
     * Tracking builder read by the listeners created in onCreateViewHolder; its commAttributeMap
     * and propAttributeMap are merged into click and exposure properties. It is set through
     * setDotBuilder.
     */
    public BaseDotBuilder dotBuilder;
    /**
     * Tag passed to exposureDotWithProperty when related goods are exposed.
     */
    public String exposureTag;
    /**
     * Single layout reused as the item view of every top-image holder, so it must be assigned
     * before a row of that type is created.
     */
    public FlexViewPagerLayout topImageLayout;
    /**
     * Handed to the comment toggle and comment content holders at creation, so a later
     * reassignment reaches only holders created afterwards.
     */
    public CommentHelper commentHelper;
    /**
     * Adapter position of the title item whose title type is 3. toContentPosition counts content
     * items from the position after it. It is recomputed whenever the items are set, and is 0 when
     * there is no such item, so positions are then counted from 1.
     */
    public int headerCount;

    static {
        // Runs once when the class is loaded, passing a fixed identifier to ReportUtil.
        ReportUtil.addClassCallTime(-1498785724);
    }

    public IdeaDetailAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
        // Computes headerCount straight away so content positions are right even before setItems
        // is called.
        updateHeaderCount();
    }

    /**
     * Scans from the start and keeps the index of the first title item of type 3, stopping there.
     * Example: items [content, content, title(3), goods] give 2, so the goods at adapter position
     * 3 gets content position 3 - 2 - 1 = 0. A null list, no match, or a match at index 0 all
     * leave 0.
     */
    private void updateHeaderCount() {
        int count = 0;
        List<? extends BaseItem> items = getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BaseItem item = items.get(i);
                if (item instanceof IdeaTitleItem && ((IdeaTitleItem) item).getTitleType() == 3) {
                    count = i;
                    break;
                }
            }
        }
        headerCount = count;
    }

    private void applyTagList(List list) {
        // Forwards a tag holder's list to TagListHelper together with the adapter's context.
        TagListHelper.applyTags(context, list);
    }

    /**
     * Stores the builder and exposure tag used by the tracking listeners; the related-goods
     * listeners skip reporting while the builder is null.
     */
    public void setDotBuilder(BaseDotBuilder dotBuilder, String exposureTag) {
        this.dotBuilder = dotBuilder;
        this.exposureTag = exposureTag;
    }

    /**
     * Returns the base type unchanged. As a side effect, a title row of type 3 queried here
     * overwrites headerCount with its position, so calls made for span checks also refresh it. The
     * cast assumes every item with the title view type is an IdeaTitleItem.
     */
    @Override
    public int getItemViewType(int position) {
        if (super.getItemViewType(position) == IdeaTitleViewHolder.VIEW_TYPE) {
            if (((IdeaTitleItem) getItems().get(position)).getTitleType() == 3) {
                headerCount = position;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void setItems(List<? extends BaseItem> items, boolean refresh) {
        // The base adapter must take the new list first, because updateHeaderCount reads it
        // through getItems().
        super.setItems(items, refresh);
        updateHeaderCount();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The content position is tagged on the row before the base binding runs, so the tag is
        // already current during binding. Rows at or before the header get negative values; with
        // headerCount 2, adapter position 1 is tagged -2.
        holder.itemView.setTag(R.integer.item_position_key, Integer.valueOf(toContentPosition(position)));
        super.onBindViewHolder(holder, position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 头图
        if (viewType == TopImageViewHolder.VIEW_TYPE) {
            // Reuses topImageLayout as the holder's view instead of inflating one. When the
            // context is a BaseSeedingArticleActivity, that activity also becomes the layout's
            // image-scan and barrage-click listener.
            TopImageViewHolder topImageViewHolder = new TopImageViewHolder(topImageLayout);
            if (context instanceof BaseSeedingArticleActivity) {
                topImageLayout.setOnImageScanListener((BaseSeedingArticleActivity) context);
                topImageLayout.setOnBarrageClickListener((BaseSeedingArticleActivity) context);
            }
            return topImageViewHolder;
        }
        //用户编辑信息
        if (viewType == ContentUserViewHolder.VIEW_TYPE) {
            // The view type is a negated layout resource, so inflating -viewType loads that
            // layout; attachToRoot is false because the RecyclerView adds the view itself.
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentUserViewHolder(layout);
        }
        //楼层
        if (viewType == ContentBuildFloorHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentBuildFloorHolder(layout);
        }
        // 标题
        if (viewType == ContentTitleViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentTitleViewHolder(layout);
        }
        // 描述
        if (viewType == ContentDescViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentDescViewHolder(layout);
        }
        //html
        if (viewType == ContentHtmlTextViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentHtmlTextViewHolder(layout);
        }
        // 图片
        if (viewType == ContentImageViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            ContentImageViewHolder imageViewHolder = new ContentImageViewHolder(layout);
            // The image holder gets the activity reference only when hosted by a
            // BaseSeedingArticleActivity; otherwise articleActivity is not assigned here.
            if (context instanceof BaseSeedingArticleActivity) {
                imageViewHolder.articleActivity = (BaseSeedingArticleActivity) context;
            }
            return imageViewHolder;
        }
        //video
        if (viewType == ContentVideoViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentVideoViewHolder(layout);
        }
        //匹配商品
        if (viewType == ContentMatchGoodsViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentMatchGoodsViewHolder(layout);
        }
        //一片式商品
        if (viewType == ContentInsertOneGoodsViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentInsertOneGoodsViewHolder(layout);
        }
        //一片式排行商品
        if (viewType == ContentInsertOneGoodsRankViewHolder.VIEW_TYPE) {
            // The inflated view is kept final so the listener can look up the row's adapter
            // position at event time, because the position shifts as the list changes.
            final View goodsView = inflater.inflate(-viewType, parent, false);
            ContentInsertOneGoodsRankViewHolder rankViewHolder = new ContentInsertOneGoodsRankViewHolder(goodsView);
            // The rank layout must contain a SeedingOneGoodsView with id one_goods_view, and the
            // listener is attached to that view rather than to the row.
            SeedingOneGoodsView oneGoodsView = (SeedingOneGoodsView) goodsView.findViewById(R.id.one_goods_view);
            oneGoodsView.setOnGoodsDetailDot(new SeedingOneGoodsView.OnGoodsDetailDotListener() {
                @Override
                public Map<String, String> getExtraDotAttributes() {
                    // Supplies no extra attributes for goods detail tracking.
                    return null;
                }

                @Override
                public void onGoodsClick(View view) {
                    // The position is resolved from the parent RecyclerView at click time. A
                    // detached row or a pending adapter update yields a negative position, and
                    // then nothing is recorded.
                    if (goodsView.getParent() != null) {
                        RecyclerView recyclerView = (RecyclerView) goodsView.getParent();
                        int position = recyclerView.getChildAdapterPosition(goodsView);
                        // Only NovelCell items that carry a goods cell are reported.
                        if (position >= 0 && getItems().get(position) instanceof NovelCell) {
                            NovelCell cell = (NovelCell) getItems().get(position);
                            //元素点击
                            if (cell.getGoodsCell() != null) {
                                // Writes into the static jumpAttributeMap shared across builders.
                                // Common attributes are added last, so they replace zone,
                                // actionType or position if they use the same keys.
                                BaseDotBuilder.jumpAttributeMap.put("zone", "正文商品区");
                                BaseDotBuilder.jumpAttributeMap.put("actionType", "点击");
                                BaseDotBuilder.jumpAttributeMap.put("position", "" + cell.getGoodsCell().getGoodsPosition());
                                BaseDotBuilder.jumpAttributeMap.putAll(dotBuilder.commAttributeMap);
                            }
                        }

                    }
                }

                @Override
                public void onGoodsExposure() {
                    if (goodsView.getParent() != null) {
                        RecyclerView recyclerView = (RecyclerView) goodsView.getParent();
                        int position = recyclerView.getChildAdapterPosition(goodsView);
                        if (position >= 0 && getItems().get(position) instanceof NovelCell) {
                            final NovelCell cell = (NovelCell) getItems().get(position);
                            //元素曝光
                            if (cell.getGoodsCell() != null) {
                                // The exposure is sent at once through TrackHelper, with the goods
                                // position and the common attributes as extra keys, rather than
                                // through dotBuilder.
                                TrackHelper.track(context, new ExposureAction().startBuild()
                                    .buildActionType("曝光")
                                    .buildZone("正文商品区")
                                    .buildPosition("" + cell.getGoodsCell().getGoodsPosition())
                                    .buildExtKeys(dotBuilder.commAttributeMap)
                                    .commit());
                            }
                        }

                    }
                }
            });

            return rankViewHolder;
        }
        //两个商品
        if (viewType == ContentInsertTwoGoodsViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentInsertTwoGoodsViewHolder(layout);
        }
        // 大商品
        if (viewType == ContentInsertBigGoodsViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentInsertBigGoodsViewHolder(layout);
        }
        // 插入文章
        if (viewType == ContentInsertArticleViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentInsertArticleViewHolder(layout);
        }
        // 插入用户
        if (viewType == ContentInsertUserViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentInsertUserViewHolder(layout);
        }
        if (viewType == ContentInsertOccupyViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentInsertOccupyViewHolder(layout);
        }
        //发布时间
        if (viewType == ContentPublishTimeViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentPublishTimeViewHolder(layout);
        }

        // 标签
        if (viewType == ContentTagViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            ContentTagViewHolder contentTagViewHolder = new ContentTagViewHolder(layout);
            // Each tag list the holder reports is applied through applyTagList with this adapter's
            // context.
            contentTagViewHolder.tagListener = list -> applyTagList(list);
            return contentTagViewHolder;
        }
        // 用户
        if (viewType == UserViewHolder.VIEW_TYPE) {
            // These card types pass viewType to inflate without negating it, so their VIEW_TYPE
            // constants must be the layout ids themselves.
            View layout = inflater.inflate(viewType, parent, false);
            return new UserViewHolder(layout);
        }
        // 话题
        if (viewType == TopicViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(viewType, parent, false);
            return new TopicViewHolder(layout);
        }
        //活动卡片
        if (viewType == ActivityViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(viewType, parent, false);
            return new ActivityViewHolder(layout);
        }
        //贴文卡
        if (viewType == SeedingTwoFeedCreationViewHolder.VIEW_TYPE) {
            // The layout's root must be a SeedingTwoFeedCreationView, because the inflated view is
            // cast to it to attach the action listener.
            final SeedingTwoFeedCreationView creationView = (SeedingTwoFeedCreationView) inflater.inflate(viewType, parent, false);
            SeedingTwoFeedCreationViewHolder creationViewHolder = new SeedingTwoFeedCreationViewHolder(creationView);
            creationView.setOnActionListener(new SeedingTwoFeedCreationView.OnActionListener() {
                // Image and goods clicks and getButtonAction add no tracking here.
                @Override
                public void onImageClick(View view, View image) {
                }

                @Override
                public void onButtonClick(View view, View btn) {
                    // Resolves the position of the view passed to the callback, returns early on a
                    // negative position, and casts the item at that position to SeedingFeedModel.
                    if (view.getParent() != null) {
                        RecyclerView recyclerView = (RecyclerView) view.getParent();
                        int position = recyclerView.getChildAdapterPosition(view);
                        if (position < 0) {
                            return;
                        }
                        SeedingFeedModel itemData = (SeedingFeedModel) getItems().get(position);
                        // Reports the content position, not the adapter position; with headerCount
                        // 4, adapter position 7 is sent as 7 - 4 - 1 = 2.
                        FeedDotHelper.buttonClickDot(dotBuilder, "更多内容", toContentPosition(position), itemData, itemData.getMark(), itemData.getScmInfo(), FeedDotHelper.formatCode(itemData.getCode()));
                    }
                }

                @Override
                public BaseAction getButtonAction(View view, View btn) {
                    return null;
                }

                @Override
                public void onGoodsClick(View view, View goodsView) {
                }

                @Override
                public void onItemClick(View item) {
                    // Uses the captured card view, not the callback argument, to find the adapter
                    // position.
                    if (creationView.getParent() != null) {
                        RecyclerView recyclerView = (RecyclerView) creationView.getParent();
                        int position = recyclerView.getChildAdapterPosition(creationView);
                        if (position < 0) {
                            return;
                        }
                        SeedingFeedModel itemData = (SeedingFeedModel) getItems().get(position);
                        FeedDotHelper.itemClickDot(dotBuilder, "更多内容", toContentPosition(position), itemData, itemData.getMark(), itemData.getScmInfo(), FeedDotHelper.formatCode(itemData.getCode()));
                    }
                }
            });
            return creationViewHolder;
        }
        //贴文卡2X2
        if (viewType == SeedingTwoFeedCreationTop2x2ViewHolder.VIEW_TYPE) {
            // The 2x2 card gets no action listener, so its clicks are not tracked from this
            // adapter.
            final SeedingTwoFeedCreationTop2x2View creationView = (SeedingTwoFeedCreationTop2x2View) inflater.inflate(viewType, parent, false);
            return new SeedingTwoFeedCreationTop2x2ViewHolder(creationView);
        }
        //One Feed内容卡
        if (viewType == SeedingOneFeedContentStyleViewHolder.VIEW_TYPE) {
            // The One Feed and three-feed cards use negated layout ids, like the content blocks.
            return new SeedingOneFeedContentStyleViewHolder(inflater.inflate(-viewType, parent, false));
        }
        //One Feed导购卡
        if (viewType == SeedingOneFeedShoppingStyleViewHolder.VIEW_TYPE) {
            return new SeedingOneFeedShoppingStyleViewHolder(inflater.inflate(-viewType, parent, false));
        }
        //three feed 排行卡
        if (viewType == SeedingThreeFeedRankStyleViewHolder.VIEW_TYPE) {
            return new SeedingThreeFeedRankStyleViewHolder(inflater.inflate(-viewType, parent, false));
        }
        //相关推荐
        if (viewType == -20) {
            // View type -20 builds its view in code, so no layout is inflated.
            RelatedGoodsViewHolder relatedGoodsViewHolder = new RelatedGoodsViewHolder(new EightRelativeGoodsView(context));
            ((RelatedGoodsViewHolder) relatedGoodsViewHolder).goodsDotListener = new EightRelativeGoodsView.OnGoodsDotListener() {
                @Override
                public void onGoodsClick(int position, ListSingleGoods listSingleGoods) {
                    // Clicks are ignored until setDotBuilder supplies a builder. The listener's
                    // position is zero-based and is written one-based, so the first goods becomes
                    // "1".
                    if (dotBuilder == null) return;
                    BaseDotBuilder.jumpAttributeMap.put("zone", "相关商品");
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position + 1));
                    BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(listSingleGoods.getId()));
                    BaseDotBuilder.jumpAttributeMap.put("nextType", "productPage");
                    BaseDotBuilder.jumpAttributeMap.put("trackid", listSingleGoods.getMark());
                    // Prop attributes and then common attributes are merged after the fixed
                    // fields, so on a shared key the common value wins over both.
                    BaseDotBuilder.jumpAttributeMap.putAll(dotBuilder.propAttributeMap);
                    BaseDotBuilder.jumpAttributeMap.putAll(dotBuilder.commAttributeMap);
                }

                @Override
                public void onGoodsExposure(final int position, final ListSingleGoods listSingleGoods) {
                    if (dotBuilder == null) return;
                    // Reports through exposureDotWithProperty with exposureTag. The base callback
                    // fills its properties first, and the goods fields are added after.
                    dotBuilder.exposureDotWithProperty(exposureTag, new DotPropertyCallback() {
                        @Override
                        public void fillProperties(Map<String, String> clickProperty) {
                            super.fillProperties(clickProperty);
                            clickProperty.put("zone", "相关商品");
                            clickProperty.put("position", String.valueOf(position + 1));
                            clickProperty.put("nextId", String.valueOf(listSingleGoods.getId()));
                            clickProperty.put("nextType", "productPage");
                            clickProperty.put("trackid", listSingleGoods.getMark());
                            // Only the first goods, at position 0, carries exTag "1".
                            if (position == 0) {
                                clickProperty.put("exTag", "1");
                            }
                        }
                    });
                }
            };
            return relatedGoodsViewHolder;
        }

        if (viewType == CommentViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new CommentViewHolder(layout);
        }
        // Both comment holders receive commentHelper as it is when the holder is created.
        if (viewType == SeedingCommentToggleViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new SeedingCommentToggleViewHolder(layout, commentHelper);
        }
        // Two view types share one content holder class, and both inflate -viewType, so each maps
        // to its own layout.
        if (viewType == SeedingCommentContentViewHolder.VIEW_TYPE || viewType == SeedingCommentContentViewHolder.VIEW_TYPE_ALTERNATE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new SeedingCommentContentViewHolder(layout, commentHelper);
        }
        if (viewType == SeeAllCommentViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new SeeAllCommentViewHolder(layout);
        }
        if (viewType == -54654654) {
            // View type -54654654 uses a ContactFeedViewB built in code; its dot listener reports
            // follow-related actions through dotBuilder.
            ContactFeedViewHolderB contactFeedViewHolderB = new ContactFeedViewHolderB(new ContactFeedViewB(context));
            contactFeedViewHolderB.dotListener = new ContactFeedViewHolderB.DotListener() {

                // Each callback casts the context to BaseActivity to get the page type, so this
                // type needs a BaseActivity host and a dotBuilder set before any event fires.
                @Override
                public void onUnfollowClick() {
                    // 取消关注操作点击
                    dotBuilder.clickDot(((BaseActivity) context).getStatisticPageType(), new DotPropertyCallback() {
                        @Override
                        public void fillProperties(Map<String, String> clickProperty) {
                            clickProperty.put("actionType", "点击");
                            clickProperty.put("status", "个人模块");
                            clickProperty.put("zone", "取消关注操作列表");
                            clickProperty.put("Structure", "取消关注");
                            // propAttributeMap is merged after the fixed fields, so it overrides
                            // them on matching keys.
                            clickProperty.putAll(dotBuilder.propAttributeMap);
                        }
                    });
                }

                @Override
                public void onFollowClick() {
                    // 关注点击
                    dotBuilder.clickDot(((BaseActivity) context).getStatisticPageType(), new DotPropertyCallback() {
                        @Override
                        public void fillProperties(Map<String, String> clickProperty) {
                            clickProperty.put("actionType", "点击");
                            clickProperty.put("zone", "个人模块");
                            clickProperty.put("Structure", "关注");
                            clickProperty.putAll(dotBuilder.propAttributeMap);
                        }
                    });
                }

                // The list appearing is sent as a response dot rather than as a click.
                @Override
                public void onUnfollowListShown() {
                    // 曝光
                    dotBuilder.responseDot(((BaseActivity) context).getStatisticPageType(), new DotPropertyCallback() {
                        @Override
                        public void fillProperties(Map<String, String> clickProperty) {
                            clickProperty.put("actionType", "出现");
                            clickProperty.put("status", "个人模块");
                            clickProperty.put("zone", "取消关注操作列表");
                            clickProperty.putAll(dotBuilder.propAttributeMap);
                        }
                    });
                }

                @Override
                public void onGiveUpClick() {
                    // 放弃点击
                    dotBuilder.clickDot(((BaseActivity) context).getStatisticPageType(), new DotPropertyCallback() {
                        @Override
                        public void fillProperties(Map<String, String> clickProperty) {
                            clickProperty.put("actionType", "点击");
                            clickProperty.put("status", "个人模块");
                            clickProperty.put("zone", "取消关注操作列表");
                            clickProperty.put("Structure", "放弃");
                            clickProperty.putAll(dotBuilder.propAttributeMap);
                        }
                    });
                }
            };
            return contactFeedViewHolderB;
        }
        // 插入优惠券
        if (viewType == ContentInsertCouponHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentInsertCouponHolder(layout);
        }
        if (viewType == SeedingOneFeedTopicViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new SeedingOneFeedTopicViewHolder(layout);
        }
        if (viewType == ContentBannerViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentBannerViewHolder(layout);
        }
        if (viewType == ContentQuestionHeaderViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new ContentQuestionHeaderViewHolder(layout);
        }
        if (viewType == IdeaTitleViewHolder.VIEW_TYPE) {
            View layout = inflater.inflate(-viewType, parent, false);
            return new IdeaTitleViewHolder(layout);
        }
        // Any unmatched view type falls back to inflating -viewType into an IdeaTitleViewHolder,
        // the same as the title type.
        View layout = inflater.inflate(-viewType, parent, false);
        return new IdeaTitleViewHolder(layout);
    }

    /**
     * Counts positions from the row after the header. With headerCount 3, adapter position 4 maps
     * to 0 and the header itself at position 3 maps to -1.
     */
    public int toContentPosition(int adapterPosition) {
        return adapterPosition - headerCount - 1;
    }

    // 除双列卡片外，其余条目在瀑布流中占满整行
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Span only applies under StaggeredGridLayoutManager; with other layout managers the
        // params are left untouched.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int position = holder.getAdapterPosition();
            // The type is looked up again from the current adapter position, which also refreshes
            // headerCount when that row is a type-3 title.
            int type = getItemViewType(position);
            if (type != SeedingTwoFeedCreationViewHolder.VIEW_TYPE
                    && type != SeedingTwoFeedCreationTop2x2ViewHolder.VIEW_TYPE
                    && type != ActivityViewHolder.VIEW_TYPE
                    && type != UserViewHolder.VIEW_TYPE
                    && type != TopicViewHolder.VIEW_TYPE) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                // setFullSpan makes the row cover all columns of the grid, while the five listed
                // card types keep a single column and can sit side by side.
                p.setFullSpan(true);
            }
        }
    }

}
