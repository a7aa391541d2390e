/*
 * Builds the view holders for a search result list that mixes feed cards, header, famous-item,
 * brand and user experience rows, and turns feed card interactions into tracking data. The two
 * feed card views report likes and comment or item clicks back to this adapter, which acts as
 * their action listener. A like becomes a click action sent through TrackHelper, while a comment
 * or item click fills the static jump attribute map of BaseDotBuilder. The seedingTabMode flag,
 * set through enableSeedingTabMode, changes the card mask colour, how an adapter position maps to
 * an item index, and which position attributes are recorded.
 */
package com.quanoto.modules.seeding.search.result.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.onething.user.holder.SeedingOneThingFeedViewHolder;
import com.quanoto.modules.seeding.search.result.viewholder.BrandInsViewHolder;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingSearchFamousViewHolder;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingSearchHeaderViewHolder;
import com.quanoto.modules.seeding.search.result.viewholder.SeedingUserExperienceHolder;
import com.quanoto.modules.seeding.search.result.widget.BrandInsHorizontalWidget;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingOneThingFeedView;
import com.quanoto.modules.seeding.tab.widget.SeedingTwoFeedCreationView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.TrackHelper;

import java.util.List;

public class SearchArticleAdapter extends BaseRvAdapter implements SeedingTwoFeedCreationView.OnFeedActionListener {

    /**
     * Supplies the common attributes copied into the jump map on a comment click; while it is
     * null, onCommentClick records nothing.
     */
    public BaseDotBuilder dotBuilder;
    /**
     * False by default, which is list mode: adapter positions are shifted down by one before use.
     * The flag is read when a feed card view is created and again on every like or comment click.
     */
    public boolean seedingTabMode = false;

    static {
        ReportUtil.addClassCallTime(1284744417);
        ReportUtil.addClassCallTime(1022302132);
    }

    public SearchArticleAdapter(Context context, List<? extends BaseItem> items) {
        super(context, items);
    }

    @Override
    public BaseAction resolveAction(View v, View targetView) {

        // Only a view tagged with a SeedingFeedModel whose entity is present yields an action; any
        // other view gets null.
        Object object = v.getTag(R.id.ay9);
        if (!(object instanceof SeedingFeedModel)) {
            return null;
        }
        SeedingFeedModel model = (SeedingFeedModel) object;
        if (model.getEntity() == null) {
            return null;
        }
        // The skip action carries the entity id and its dot id, with the entity's dotPos as the
        // position.
        BaseAction action = new SkipAction().startBuild().buildID(
                model.getEntity().getId()).buildActionType("one物内容点击").buildZone("one物内容").buildID(
                model.getEntity().dotId).buildPosition(String.valueOf(model.getEntity().dotPos))
                .commit();
        return action;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two feed card types use their view type as the layout resource itself, while the
        // other row types hold a negated layout id, so they inflate -viewType.
        if (viewType == SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID) {
            SeedingTwoFeedCreationView view = (SeedingTwoFeedCreationView) inflater.inflate(viewType, parent, false);
            // In tab mode the card's mask is filled with the tab colour resource; cards created
            // before the flag was set keep their colour.
            if (seedingTabMode) {
                view.getMaskHelper().fillColor = context.getResources().getColor(R.color.wc);
            }
            SeedingTwoFeedCreationViewHolder viewHolder = new SeedingTwoFeedCreationViewHolder((view));
            // Registering this adapter routes the card's like, comment and item clicks into the
            // methods below.
            view.setOnActionListener(this);
            return viewHolder;
        } else if (viewType == SeedingOneThingFeedViewHolder.layoutId) {
            SeedingOneThingFeedView view = (SeedingOneThingFeedView) inflater.inflate(viewType, parent, false);
            view.setOnActionListener(this);
            return new SeedingOneThingFeedViewHolder(view, false);
        } else if (viewType == SeedingSearchFamousViewHolder.famousItemType) {
            return new SeedingSearchFamousViewHolder(inflater.inflate(-viewType, parent, false));
        } else if (viewType == SeedingSearchHeaderViewHolder.headerItemType) {
            return new SeedingSearchHeaderViewHolder(inflater.inflate(-viewType, parent, false));
        } else if (viewType == -1902191606) {
            // The brand row is built in code from a BrandInsHorizontalWidget rather than inflated.
            return new BrandInsViewHolder(new BrandInsHorizontalWidget(context));
        } else if (viewType == SeedingUserExperienceHolder.itemType) {
            return new SeedingUserExperienceHolder(inflater.inflate(-viewType, parent, false));
        }

        // Any unmatched view type falls back to a user experience holder, inflating -viewType as
        // its layout id.
        return new SeedingUserExperienceHolder(inflater.inflate(-viewType, parent, false));
    }

    /**
     * 点击一物点赞统计
     */
    public void trackLikeClick(int pos, boolean praiseClick) {
        // Positions are reported one-based, so a zero-based pos of 2 is tracked as "3";
        // praiseClick picks the like or cancel-like label.
        BaseAction action = new ClickAction().startBuild()
                .buildActionType(praiseClick?"赞":"取消赞")
                .buildZone("列表")
                .buildPosition(String.valueOf(pos + 1))
                .commit();
        TrackHelper.trackAction(context, action);
    }

    @Override
    public void onFavorSelected(View animView, View likeView) {
        // A view with no parent gives no RecyclerView to ask for a position, so nothing is
        // tracked.
        if (animView.getParent() != null) {
            int pos = ((RecyclerView) animView.getParent()).getChildAdapterPosition(animView);
            // Outside tab mode, adapter position 0 becomes -1 and is ignored, and adapter position
            // 3 becomes index 2, tracked as "3"; in tab mode position 3 is tracked as "4".
            if (!seedingTabMode) {
                pos -=1;
            }
            if (pos < 0) {
                return;
            }
            // The like view's selected state at this moment decides whether a like or a cancel is
            // recorded.
            trackLikeClick(pos, likeView.isSelected());
        }
    }

    public void onLikeContainerClick(View likeViewContainer, View likeView) {

    }

    public void onCommentAreaClick(View commentView) {

    }

    public void onCommentClick(View v, View commentView) {
        if (v.getParent() != null) {
            // The same shift as in onFavorSelected turns the adapter position into an index into
            // getItems(), and the item there is cast to SeedingFeedModel.
            int pos = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            if (!seedingTabMode) {
                pos -= 1;
            }
            if (pos < 0) {
                return;
            }
            SeedingFeedModel model = (SeedingFeedModel) getItems().get(pos);
            if (dotBuilder == null) {
                return;
            }
            // jumpAttributeMap is static, so these entries are shared by every user of
            // BaseDotBuilder, and nothing here clears it, so keys from an earlier click stay
            // unless overwritten. Tab mode records the entity's own pagePosition; list mode
            // records a one-based index, so index 4 gives "5".
            if (seedingTabMode) {
                BaseDotBuilder.jumpAttributeMap.put("location", "种草tab");
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(model.getEntity().pagePosition));
            } else {
                BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
                BaseDotBuilder.jumpAttributeMap.put("position",
                        String.valueOf(pos + 1));
            }

            BaseDotBuilder.jumpAttributeMap.put("nextId",
                    model.getEntity().getId());
            BaseDotBuilder.jumpAttributeMap
                    .put("nextType", "communityShopNewPage");

            // Copied last, so any common attribute with the same key replaces the values put
            // above.
            BaseDotBuilder.jumpAttributeMap.putAll(dotBuilder.commAttributeMap);

        }
    }

    @Override
    public void onFavorExposed(View targetView) {
    }

    @Override
    public void onUserClick(View view, View userLayout) {
    }

    /**
     * The card has just opened its discussion page; the jump attributes for that page are the
     * ones a comment click fills in.
     */
    @Override
    public void onItemClick(View view, View targetView) {
        onCommentClick(view, targetView);
    }

    /**
     * Only feed card views created after this call get the tab mask colour, but the position
     * handling changes from the next click on.
     */
    public void enableSeedingTabMode() {
        seedingTabMode = true;
    }
}
