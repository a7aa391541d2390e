/*
 * Builds the logistic detail list as one RecyclerView adapter. Data rows come from two parallel
 * lists: a map of values per row, and a tag per row that must be a LogisticListItemType. After
 * them comes a recommend section whose size and view holders come from
 * LogisticDetailRecommendBusiness. getItemViewType turns a position into a type index,
 * onCreateViewHolder turns that index back into an item view or a recommend holder, and
 * onBindViewHolder either gives the row map to the item view or hands the position to the
 * recommend business. The data row count is read from the tag list in both setData and hideItem,
 * so the two lists have to change together.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.LogisticDetailGoodsTemplateView;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.LogisticDetailServiceTemplateView;
import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailBannerItem;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailEmptyViewItem;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailExceptionTipsItemView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailExpandItemView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailNotificationItemView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRightsAndInterestsView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailSourceItemView;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailTransitFeedsItemView;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailRecNavAndReportItemView;
import com.taobao.cainiao.logistic.ui.view.viewholder.LogisticDetailBaseViewHolder;
import com.taobao.cainiao.logistic.ui.view.viewholder.RecommendViewHolder;
import com.taobao.cainiao.service.business.LogisticDetailRecommendBusiness;

import java.util.List;
import java.util.Map;

public class LogisticDetailRecycleAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<Map<String, Object>> mListData;
    private List<Object> mListTag;
    /**
     * Number of rows backed by mListTag; every position from this value up belongs to the
     * recommend section.
     */
    private int mDataCountWithoutRecommend = 0;

    private LogisticDetailRecommendBusiness mRecommendBusiness;
    /**
     * Recommend row count, refreshed from the business on each getItemCount and
     * recommendIsSingleView call; it stays 0 when no business was given.
     */
    private int mRecommendViewSize = 0;

    private LogisticDetailJsManager mJSManager;

    private RecyclerView mRecyclerView;

    /**
     * The lists go through setData, so the data row count is ready before the RecyclerView first
     * asks for getItemCount.
     */
    public LogisticDetailRecycleAdapter(Context context, List<Map<String, Object>> listData, List<Object> listTag, RecyclerView recyclerView, LogisticDetailRecommendBusiness recommendBusiness) {
        mContext = context;
        setData(listData, listTag);
        mRecyclerView = recyclerView;
        mRecommendBusiness = recommendBusiness;
    }

    /**
     * True when the business reports exactly one recommend view; that view is then shown without a
     * separate header.
     */
    private boolean recommendIsSingleView() {
        if (null != mRecommendBusiness)
            mRecommendViewSize = mRecommendBusiness.getRecommendViewCount();
        return mRecommendViewSize == 1;
    }

    public int getDataCountWithoutRecommend() {
        return mDataCountWithoutRecommend;
    }

    @Override
    public int getItemCount() {
        if (null != mRecommendBusiness)
            mRecommendViewSize = mRecommendBusiness.getRecommendViewCount();
        // For example, 5 tagged rows and 3 recommend views give 8 items.
        return mDataCountWithoutRecommend + mRecommendViewSize;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot rather than the row once hideItem
        // shifts later rows up.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        LogisticListItemType type = LogisticListItemType.UNKNOWN;
        // With 5 data rows and 3 recommend views, positions 0 to 4 use their tags, 5 is
        // RECOMMENDCOMPONENT_HEADER, and 6 and 7 are RECOMMENDCOMPONENT_CONTENT; with a single
        // recommend view, position 5 is RECOMMENDCOMPONENT.
        if (null != mListTag) {
            // Positions after the data items belong to the recommend section
            if (position < mDataCountWithoutRecommend)
                return LogisticListItemType.class.cast(mListTag.get(position)).getIndex();
            else if (recommendIsSingleView()) {
                if (position == getItemCount() - 1) {
                    return LogisticListItemType.RECOMMENDCOMPONENT.getIndex();
                }
            } else if (position == mDataCountWithoutRecommend) {
                return LogisticListItemType.RECOMMENDCOMPONENT_HEADER.getIndex();
            } else if (position < getItemCount()) {
                return LogisticListItemType.RECOMMENDCOMPONENT_CONTENT.getIndex();
            }
            // A position at or beyond getItemCount falls back to UNKNOWN.
            return type.getIndex();
        }
        // Reached only when no tag list was set, so every position is UNKNOWN.
        return type.getIndex();
    }

    /**
     * Removes one data row from both lists and recounts from the tags, so the recommend section
     * moves up by one; positions in the recommend section fail the size check and are ignored.
     */
    public void hideItem(int pos) {
        if (pos < mListData.size()) {
            mListData.remove(pos);
            mListTag.remove(pos);
            mDataCountWithoutRecommend = mListTag.size();
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogisticDetailBaseViewHolder) {
            LogisticDetailBaseViewHolder viewHolder = (LogisticDetailBaseViewHolder) holder;
            // Data rows span every column of the staggered grid; recommend holders are not changed
            // here.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView
                    .getLayoutParams();
            if (null != params) {
                params.setFullSpan(true);
            }
            // The item view gets the map at the same position, so it relies on that position being
            // below mListData.size().
            viewHolder.viewItem.setData(mListData.get(position));
        } else if (holder instanceof RecommendViewHolder) {
            if (null != mRecommendBusiness) {
                // The adapter position is passed unchanged, so the business receives positions at
                // or above the data row count.
                mRecommendBusiness.onBindViewHolder(position, holder);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An index with no matching constant becomes UNKNOWN and ends in the empty item below.
        LogisticListItemType type = LogisticListItemType.create(viewType);
        switch (type) {
            case REC_NAV_AND_USER_REPORT_VIEW:
                LogisticDetailRecNavAndReportItemView REC_NAV_AND_USER_REPORT_VIEW = new LogisticDetailRecNavAndReportItemView(mContext);
                return new LogisticDetailBaseViewHolder(REC_NAV_AND_USER_REPORT_VIEW, mRecyclerView, this);

            case NOTICE_CARD_TEMPLATE:
                // Template views get the current mJSManager, which is null if setJSManager has not
                // been called yet.
                LogisticDetailExceptionTipsItemView EXCEPTION_TIPS_COMPONENT = new LogisticDetailExceptionTipsItemView(mContext, mJSManager);
                return new LogisticDetailBaseViewHolder(EXCEPTION_TIPS_COMPONENT, mRecyclerView, this);

            case RIGHTS_AND_INTERESTS:
                LogisticDetailRightsAndInterestsView logisticDetailRightsAndInterestsView = new LogisticDetailRightsAndInterestsView(mContext);
                return new LogisticDetailBaseViewHolder(logisticDetailRightsAndInterestsView, mRecyclerView, this);

            case SERVICE_CARD_TEMPLATE:
                LogisticDetailServiceTemplateView SERVICE_CARD_TEMPLATE = new LogisticDetailServiceTemplateView(mContext, mJSManager);
                return new LogisticDetailBaseViewHolder(SERVICE_CARD_TEMPLATE, mRecyclerView, this);

            case GOODS_CARD_TEMPLATE:
                LogisticDetailGoodsTemplateView GOODS_CARD_TEMPLATE = new LogisticDetailGoodsTemplateView(mContext, mJSManager);
                return new LogisticDetailBaseViewHolder(GOODS_CARD_TEMPLATE, mRecyclerView, this);

            case LOGISTIC_SOURCE_COMPONENT:
                LogisticDetailSourceItemView LOGISTIC_SOURCE_COMPONENT = new LogisticDetailSourceItemView(mContext);
                return new LogisticDetailBaseViewHolder(LOGISTIC_SOURCE_COMPONENT, mRecyclerView, this);

            case NOTIFICATION_COMPONENT:
                // The context is cast to Activity here and for EXPAND_COMPONENT, so these two
                // types need an Activity context or creation throws ClassCastException.
                LogisticDetailNotificationItemView NOTIFICATION_COMPONENT = new LogisticDetailNotificationItemView((Activity) mContext, mContext, mJSManager);
                return new LogisticDetailBaseViewHolder(NOTIFICATION_COMPONENT, mRecyclerView, this);

            case EXPAND_COMPONENT:
                LogisticDetailExpandItemView EXPAND_COMPONENT = new LogisticDetailExpandItemView((Activity) mContext, mContext, mJSManager);
                return new LogisticDetailBaseViewHolder(EXPAND_COMPONENT, mRecyclerView, this);

            case SELLER_GROUNP_COMPONENT:
                // Without a business, the seller group row ends in the empty item, because the
                // check after the switch also needs the business.
                if (null != mRecommendBusiness) {
                    AbsLogisticListViewItem SELLER_GROUNP_COMPONENT = mRecommendBusiness.getSellerGroupItemView(mContext);
                    return new LogisticDetailBaseViewHolder(SELLER_GROUNP_COMPONENT, mRecyclerView, this);
                }
                break;

            case BANNER_COMPONENT:
                LogisticDetailBannerItem BANNER_COMPONENT = new LogisticDetailBannerItem(mContext);
                return new LogisticDetailBaseViewHolder(BANNER_COMPONENT, mRecyclerView, this);

            case FEEDS_COMPONENT:
                LogisticDetailTransitFeedsItemView FEEDS_COMPONENT = new LogisticDetailTransitFeedsItemView(mContext);
                return new LogisticDetailBaseViewHolder(FEEDS_COMPONENT, mRecyclerView, this);

            case RECOMMENDCOMPONENT_HEADER:
                if (null != mRecommendBusiness) {
                    return mRecommendBusiness.getRecommendViewHolder(false, mRecyclerView);
                }
                break;
            case RECOMMENDCOMPONENT_CONTENT:
                if (null != mRecommendBusiness) {
                    return mRecommendBusiness.getRecommendViewHolder(true, mRecyclerView);
                }
                break;

            default:
                break;
        }
        // RECOMMENDCOMPONENT and any other known type without its own case, such as
        // GOODS_CARD_COMPONENT, get a recommend content holder when a business exists.
        if (viewType != LogisticListItemType.UNKNOWN.getIndex() && null != mRecommendBusiness) {
            return mRecommendBusiness.getRecommendViewHolder(true, mRecyclerView);
        }
        // Fallback for UNKNOWN, or when no business can supply a holder; it is still a
        // LogisticDetailBaseViewHolder, so onBindViewHolder binds it like a data row.
        LogisticDetailEmptyViewItem DEFAULT = new LogisticDetailEmptyViewItem(mContext);
        return new LogisticDetailBaseViewHolder(DEFAULT, mRecyclerView, this);
    }


    /**
     * Stores the lists without notifying. The row count comes from the tag list, and a null tag
     * list leaves the previous count in place.
     */
    public void setData(List<Map<String, Object>> listData, List<Object> listTag) {
        mListData = listData;
        mListTag = listTag;
        if (null != mListTag) {
            mDataCountWithoutRecommend = mListTag.size();
        }
    }

    public void updateData(List<Map<String, Object>> listData, List<Object> listTag) {
        this.setData(listData, listTag);
        notifyDataSetChanged();
    }

    public int getRecommendHeaderPos() {
        // This equals the first recommend position as long as the data list and the tag list have
        // the same size.
        return mListData.size();
    }

    /**
     * Maps each row kind to the int used as a RecyclerView view type; the recommend types use
     * 100000 and up, which keeps them apart from the row types.
     */
    public enum LogisticListItemType {
        UNKNOWN(-2),
        REC_NAV_AND_USER_REPORT_VIEW(0),
        RECOMMENDCOMPONENT(100000),
        RECOMMENDCOMPONENT_HEADER(100001),
        RECOMMENDCOMPONENT_CONTENT(100002),
        GOODS_CARD_COMPONENT(20),
        EXCEPTION_TIPS_COMPONENT(30),
        BANNER_COMPONENT(50),
        FEEDS_COMPONENT(60),
        RIGHTS_AND_INTERESTS(62),
        SELLER_GROUNP_COMPONENT(70),
        SERVICE_CARD_TEMPLATE(1001),
        GOODS_CARD_TEMPLATE(1002),
        LOGISTIC_SOURCE_COMPONENT(1003),
        NOTICE_CARD_TEMPLATE(1004),
        NOTIFICATION_COMPONENT(1005),
        EXPAND_COMPONENT(1006);

        private int index;

        LogisticListItemType(int index) {
            this.index = index;
        }

        /**
         * Linear search over all constants; any index that matches none, including -2, returns
         * UNKNOWN.
         */
        public static LogisticListItemType create(int index) {
            for (LogisticListItemType type : LogisticListItemType.values()) {
                if (type.getIndex() == index) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Only view holders created after this call receive the new manager; item views that already
     * exist keep the one they were built with.
     */
    public void setJSManager(LogisticDetailJsManager jsManager) {
        mJSManager = jsManager;
    }

}
