/*
 * Builds a community tab's rows from the BaseItem entries held by the base adapter.
 * getItemViewType picks each row's type, and createItemViewHolder turns that type into an inflated
 * layout and its holder. A type is also a layout resource: a negative type inflates its negated
 * value, and the answer card's type is built in code instead. On the focus tab,
 * setDoubleData(true) makes a feed entry that repeats the previous position's object into the
 * card's bottom bar. setTrackInfo has to run before the tracked holders are created, because each
 * holder is given the dot builder only once, when it is made.
 */
package com.quanoto.modules.seeding.tab;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.SeedingOneFeedTopicViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.ActivityViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.BarrageViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SearchKeysViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingFocusBottomViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingFocusTopViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedAnswerViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingOneFeedAnswerView;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedContentStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedMoreUserViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedShoppingStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedTitleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedUserViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBackImgViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBannerViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomFourColumnViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomOneToNViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingThreeFeedRankStyleViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationTop2x2ViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.TopicViewHolder;
import com.quanoto.modules.seeding.tab.viewholder.UserViewHolder;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.ArrayList;

/**
 * A community tab's list: the recommend tab's header rows (background, banners, one-to-N groups,
 * picture buttons), then the feed; each row by its type (the layout of its holder: negative types
 * are the negated layout). The rows that track get the tab's dot builder.
 */
public class SeedingCategoryAdapter extends BaseRvAdapter {
    /** Where the feed starts (after the header rows). */
    public int mDataStartIndex;
    /**
     * When true, getItemViewType splits SeedingFeedModel entries into top and bottom rows; when
     * false, every type comes from the base adapter.
     */
    private boolean mDoubleData;
    /**
     * Null until setTrackInfo runs; holders created before then keep null, because the value is
     * copied into each holder only when it is made.
     */
    private BaseDotBuilder mDotBuilder;
    private String mTitle;
    /**
     * Returned as passed to setTrackInfo; it is not counted from the rows, so it stays 0 if
     * setTrackInfo never runs.
     */
    private int mHeaderCount;

    public SeedingCategoryAdapter(Context context) {
        // Starts with an empty ArrayList, so the adapter has no rows until items are added.
        super(context, new ArrayList<BaseItem>());
    }

    /** The focus tab's feed: each feed as two rows (top and bottom). */
    public void setDoubleData(boolean doubleData) {
        // Read on every getItemViewType call, so the change applies only to rows whose type is
        // asked for after it.
        mDoubleData = doubleData;
    }

    /**
     * The dot builder and header count take effect through createItemViewHolder and
     * getHeaderItemCount; call this before the list starts making holders.
     */
    public void setTrackInfo(BaseDotBuilder dotBuilder, String title, int headerCount) {
        mDotBuilder = dotBuilder;
        mTitle = title;
        mHeaderCount = headerCount;
    }

    /** The list's own header rows (above the adapter's rows). */
    public int getHeaderItemCount() {
        return mHeaderCount;
    }

    public void clearItems() {
        clear();
    }

    /**
     * On the focus tab a feed card comes twice in a row (the parser doubles it): the first shows
     * as the card's top (author, text, pictures or video), the second as its bottom bar.
     */
    @Override
    public int getItemViewType(int position) {
        BaseItem item = getItem(position);
        if (mDoubleData && item instanceof SeedingFeedModel) {
            // Example, rows [A, A, B, B]: position 0 has no row before it, so it is a top;
            // position 1 is the same object as position 0, so it is a bottom; positions 2 and 3
            // give top, then bottom. The check is identity (==), so two equal but separate objects
            // both show as tops. The position > 0 test keeps getItem(-1) from being called.
            boolean bottom = position > 0 && getItem(position - 1) == item;
            return bottom ? SeedingFocusBottomViewHolder.TAG : SeedingFocusTopViewHolder.TAG;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SeedingOneFeedAnswerViewHolder.ITEM_TYPE) {
            // The answer card's type is not a layout of its own: the card is its view.
            SeedingOneFeedAnswerView answerView = new SeedingOneFeedAnswerView(parent.getContext());
            // The view is built in code, not inflated against the parent, so it gets no layout
            // params from it; it is set to full width and wrapped height here.
            answerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SeedingOneFeedAnswerViewHolder(answerView);
        }
        // A negative type inflates its absolute value, e.g. type -2131 inflates layout 2131. The
        // branches below compare the signed type, so a negative type matches only a constant that
        // is negative too. attachToRoot is false because the RecyclerView attaches the view
        // itself.
        View view = inflater.inflate(viewType < 0 ? -viewType : viewType, parent, false);
        if (viewType == SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID) {
            return new SeedingTwoFeedCreationViewHolder(view);
        } else if (viewType == SeedingTwoFeedCreationTop2x2ViewHolder.LAYOUT_RES_ID2) {
            return new SeedingTwoFeedCreationTop2x2ViewHolder(view);
        } else if (viewType == SeedingOneFeedContentStyleViewHolder.layoutResId) {
            return new SeedingOneFeedContentStyleViewHolder(view);
        } else if (viewType == SeedingOneFeedShoppingStyleViewHolder.layoutResId) {
            return new SeedingOneFeedShoppingStyleViewHolder(view);
        } else if (viewType == SeedingOneFeedTitleViewHolder.layoutResId) {
            return new SeedingOneFeedTitleViewHolder(view);
        } else if (viewType == SeedingThreeFeedRankStyleViewHolder.layoutResId) {
            return new SeedingThreeFeedRankStyleViewHolder(view);
        } else if (viewType == SeedingOneFeedTopicViewHolder.viewType) {
            return new SeedingOneFeedTopicViewHolder(view);
        } else if (viewType == SeedingOneFeedUserViewHolder.TAG) {
            return new SeedingOneFeedUserViewHolder(view);
        } else if (viewType == SeedingOneFeedMoreUserViewHolder.TAG) {
            return new SeedingOneFeedMoreUserViewHolder(view);
        } else if (viewType == ActivityViewHolder.ITEM_TYPE) {
            return new ActivityViewHolder(view);
        } else if (viewType == BarrageViewHolder.ITEM_TYPE) {
            return new BarrageViewHolder(view);
        } else if (viewType == SearchKeysViewHolder.ITEM_TYPE) {
            return new SearchKeysViewHolder(view);
        } else if (viewType == TopicViewHolder.LAYOUT_RES_ID) {
            return new TopicViewHolder(view);
        } else if (viewType == UserViewHolder.LAYOUT_RES_ID) {
            return new UserViewHolder(view);
        } else if (viewType == SeedingRecomOneToNViewHolder.TAG) {
            return new SeedingRecomOneToNViewHolder(view);
        } else if (viewType == SeedingRecomBackImgViewHolder.TAG) {
            SeedingRecomBackImgViewHolder holder = new SeedingRecomBackImgViewHolder(view);
            // Each tracked header holder receives the adapter's current dot builder through its
            // public field.
            holder.mBaseDotBuilder = mDotBuilder;
            return holder;
        } else if (viewType == SeedingRecomBannerViewHolder.TAG) {
            SeedingRecomBannerViewHolder holder = new SeedingRecomBannerViewHolder(view);
            holder.mBaseDotBuilder = mDotBuilder;
            return holder;
        } else if (viewType == SeedingRecomFourColumnViewHolder.TAG) {
            SeedingRecomFourColumnViewHolder holder = new SeedingRecomFourColumnViewHolder(view);
            holder.mBaseDotBuilder = mDotBuilder;
            return holder;
        } else if (viewType == SeedingFocusTopViewHolder.TAG) {
            // The focus top and bottom types come only from getItemViewType's split when
            // mDoubleData is set.
            SeedingFocusTopViewHolder holder = new SeedingFocusTopViewHolder(view);
            holder.mBaseDotBuilder = mDotBuilder;
            return holder;
        } else if (viewType == SeedingFocusBottomViewHolder.TAG) {
            SeedingFocusBottomViewHolder holder = new SeedingFocusBottomViewHolder(view);
            holder.mBaseDotBuilder = mDotBuilder;
            return holder;
        }
        // Any type that no branch matches falls back to the two-column creation holder on the view
        // already inflated.
        return new SeedingTwoFeedCreationViewHolder(view);
    }
}
