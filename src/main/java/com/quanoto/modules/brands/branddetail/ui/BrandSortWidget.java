/*
 * Builds a header with a row of sort tabs built from SearchSortTabItem lists and a row of
 * FilterView chips, and reports user actions through BrandSortListener. setData stores the tab
 * list, the current sort type and the direction, then rebuilds the tabs. showProperty rebuilds the
 * chip row from an optional activity image chip, toggle chips and plain clickable chips.
 * SortTabClickListener and SortPopCallback read and write the package-visible fields mSortType,
 * mIsDesc, mIsShowNewGoodsInCatalory, mSortPopWindow and mListener directly, so those fields are
 * state shared across the three classes. showSortView slides the whole widget in and out by
 * animating its top margin.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.SearchSortTabItem;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.search.model.SortTabItemNode;
import com.quanoto.modules.search.widget.filter.FilterView;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import java.util.List;
import java.util.Map;

import app.search.sort.SortPopup;

import search.SearchConfigHelper;

public class BrandSortWidget extends RelativeLayout {
    private TextView mFilter;
    LinearLayout mBrandSortContainer;
    private LinearLayout mFilterContainer;
    private View mFilterLine;
    View filterContainer;
    /**
     * Currently selected sort type. -1 means none, so the highlight pass in inflateView skips it
     * and no tab is coloured.
     */
    int mSortType = -1;
    /**
     * When true, an unselected multi-option tab whose first node has sort type 0 is labelled with
     * brand_sort_widget_text_2. SortTabClickListener also prefers type 6 as its direct-switch
     * target.
     */
    boolean mIsShowNewGoodsInCatalory = false;
    private List<SearchSortTabItem> mSearchSortTypeList;
    /**
     * Direction of the current sort as passed to setData. 0 picks brand_sort_widget_img_3 for a
     * direction tab and any other value picks brand_sort_widget_img_1. Reset to -1 whenever the
     * sort type changes.
     */
    int mIsDesc = -1;
    /**
     * Created lazily by SortTabClickListener and reused for every multi-option tab.
     * SortPopCallback dismisses it.
     */
    SortPopup mSortPopWindow;
    /**
     * Kept so showSortView can ignore calls while a slide is still running.
     */
    private ValueAnimator mValueAnimator;
    private LayoutInflater mInflater;
    Context mContext;
    /**
     * Map from filter name to shortcut node, supplied by showProperty. Toggle chips read and write
     * each node's selected flag through it, so changes land in the same node objects the caller
     * passed in.
     */
    private Map<String, ShortCutFilterNode> mSingleShortCutFilterCache;
    private boolean mIsActivity;
    private boolean mIsSelf;
    private boolean mIsBlackCard;
    /**
     * Dimming overlay set by setConditionPopBg. SortPopCallback fades it in and out with the popup
     * and skips it when null.
     */
    View mConditionPopBg;
    /**
     * Set by setData. The filter button, the chips and SortTabClickListener check it for null
     * before calling.
     */
    BrandSortListener mListener;

    public BrandSortWidget(Context context) {
        super(context);
        init(context);
    }

    public BrandSortWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandSortWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and sizes its two areas. The sort tab container gets a
     * minimum width of four fifths of the screen and the filter button container exactly one
     * fifth, e.g. 864 px and 216 px on a 1080 px screen.
     */
    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.brand_sort_widget, this);
        mFilter = (TextView) v.findViewById(R.id.filter_2);
        mBrandSortContainer = (LinearLayout) v.findViewById(R.id.brand_sort_container);
        mBrandSortContainer.setMinimumWidth(DensityUtils.getScreenWidth() * 4 / 5);
        mFilterContainer = (LinearLayout) v.findViewById(R.id.filter_container_2);
        mFilterLine = v.findViewById(R.id.filter_line);
        mFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFilterClick();
                }
            }
        });
        filterContainer = v.findViewById(R.id.filter_container);
        ViewGroup.LayoutParams layoutParams = filterContainer.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth() / 5;
        filterContainer.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds one tab view per SearchSortTabItem, giving each a label, an arrow icon and a
     * SortTabClickListener, then highlights the tab that owns mSortType. When the list is null or
     * empty it returns early and leaves the old tabs in place.
     */
    private void inflateView() {
        if (mSearchSortTypeList == null || mSearchSortTypeList.size() <= 0) {
            return;
        }
        // Clearing first lets repeated setData calls rebuild the tabs without stacking duplicates.
        mBrandSortContainer.removeAllViews();
        for (final SearchSortTabItem item : mSearchSortTypeList) {
            View view = View.inflate(mContext, R.layout.brand_sort_widget_2, null);
            final TextView tv = (TextView) view.findViewById(R.id.tv_4);
            tv.setText(item.getName());
            // The item is stored as the tag because the click listener and the highlight pass
            // below read it back from the view.
            tv.setTag(item);
            boolean isChecked = false;
            if (!ListUtils.isEmptyCollection(item.getSortTabItemNodes())) {
                for (SortTabItemNode sortTabItemNode : item.getSortTabItemNodes()) {
                    // A tab whose nodes include the current sort type shows that node's label,
                    // except types 6 and 0, which use fixed strings. For example, mSortType 6
                    // labels the tab with brand_sort_widget_text_2.
                    if (sortTabItemNode.getSortType() == mSortType) {
                        isChecked = true;
                        if (mSortType == 6) {
                            tv.setText(getContext().getString(R.string.brand_sort_widget_text_2));
                        } else if (mSortType == 0) {
                            tv.setText(getContext().getString(R.string.brand_sort_widget_text_1));
                        } else {
                            tv.setText(sortTabItemNode.getName());
                        }
                        break;
                    }
                }
                // An unselected tab normally shows its own name. It shows brand_sort_widget_text_2
                // instead when its first node is type 0 and mIsShowNewGoodsInCatalory is set;
                // get(0) is reached only for a non-empty node list.
                if (!isChecked) {
                    if (item.getSortTabItemNodes().get(0).getSortType() == 0 && mIsShowNewGoodsInCatalory) {
                        tv.setText(getResources().getString(R.string.brand_sort_widget_text_2));
                    } else {
                        tv.setText(item.getName());
                    }
                }
            } else {
                tv.setText(item.getName());
            }
            boolean isSortTypeUpdate = false;
            // Only tabs with more than one node open a popup, so only they get a dropdown arrow.
            // The arrow is sort_popup_window_img_1 when the current sort belongs to the tab and
            // brand_sort_widget_img_4 otherwise.
            if (!ListUtils.isEmptyCollection(item.getSortTabItemNodes()) && item.getSortTabItemNodes().size() > 1) {
                for (int i = 0; i < item.getSortTabItemNodes().size(); i++) {
                    if (item.getSortTabItemNodes().get(i).getSortType() == mSortType) {
                        isSortTypeUpdate = true;
                        break;
                    }
                }
                if (isSortTypeUpdate) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_1, 0);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.brand_sort_widget_img_4, 0);
                }
            }
            // A tab whose first node is sort type 4 can flip direction on repeated clicks. It gets
            // the direction icon, replacing any dropdown arrow set above, and this flag is handed
            // to its click listener.
            boolean isDesc = !ListUtils.isEmptyCollection(((SearchSortTabItem) tv.getTag()).getSortTabItemNodes()) && ((SearchSortTabItem) tv.getTag()).getSortTabItemNodes().get(0).getSortType() == 4;
            if (isDesc) {
                tv.setCompoundDrawablePadding(10);
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.brand_sort_widget_img_2, 0);
            }
            tv.setOnClickListener(new SortTabClickListener(this, tv, item, isDesc));

            // With fewer than five tabs, each gets weight 1 so they share the row equally. With
            // five or more tabs, no weight is set.
            if (mSearchSortTypeList.size() < 5) {
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            mBrandSortContainer.addView(view);
        }
        // Second pass: find the first tab containing mSortType and colour it with R.color.nf,
        // skipped when mSortType is negative. Any exception here, such as a failed cast, is logged
        // and the tabs stay as built.
        try {
            if (mBrandSortContainer.getChildCount() > 0) {
                boolean isSortTypeUpdate = false;
                TextView tv = (TextView) mBrandSortContainer.getChildAt(0).findViewById(R.id.tv_4);
                if (mSortType >= 0) {
                    for (int i = 0; i < mBrandSortContainer.getChildCount(); i++) {
                        tv = (TextView) mBrandSortContainer.getChildAt(i).findViewById(R.id.tv_4);
                        SearchSortTabItem searchSortTabItem = (SearchSortTabItem) tv.getTag();
                        if (!ListUtils.isEmptyCollection(searchSortTabItem.getSortTabItemNodes())) {
                            //在这里进行循环操作，找到相同的每一组排序方式
                            for (SortTabItemNode sortTabItemNode : searchSortTabItem.getSortTabItemNodes()) {
                                if (sortTabItemNode.getSortType() == mSortType) {
                                    isSortTypeUpdate = true;
                                    break;
                                }
                            }
                            if (isSortTypeUpdate) {
                                break;
                            }
                        }
                    }
                }
                if (isSortTypeUpdate) {
                    tv.setTextColor(getResources().getColor(R.color.nf));
                    // For a direction tab the arrow reflects mIsDesc. 0 gives
                    // brand_sort_widget_img_3, and anything else, including -1, gives
                    // brand_sort_widget_img_1.
                    boolean isDesc = !ListUtils.isEmptyCollection(((SearchSortTabItem) tv.getTag()).getSortTabItemNodes()) && ((SearchSortTabItem) tv.getTag()).getSortTabItemNodes().get(0).getSortType() == 4;
                    if (isDesc) {
                        //上升和下降的箭头
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, mIsDesc == 0 ? R.drawable.brand_sort_widget_img_3 : R.drawable.brand_sort_widget_img_1, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Calls setInitialView(true) on chips whose type equals filterType and false on all others. A
     * child that is not a FilterView throws on the cast and is skipped by the catch.
     */
    public void resetConditionsView(int filterType) {
        int childCount = mFilterContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterContainer.getChildAt(i);
                filterView.setInitialView(filterType == filterView.getFilterType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the text only on the first chip of the given type; the loop stops there.
     */
    public void setFilterText(int filterType, String text) {
        int childCount = mFilterContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterContainer.getChildAt(i);
                if (filterView.getFilterType() == filterType) {
                    filterView.setText(text);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes null text to every chip in the filter row.
     */
    public void clearText() {
        int childCount = mFilterContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterContainer.getChildAt(i);
                filterView.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry point for the sort row. Tabs ignore clicks while mListener is null, so the listener
     * has to be passed here. The parameter mSortType shadows the field, hence the this. prefix.
     */
    public void setData(List<SearchSortTabItem> itemList, int mSortType, int isDesc, BrandSortListener listener) {
        mListener = listener;
        this.mSearchSortTypeList = itemList;
        this.mSortType = mSortType;
        this.mIsDesc = isDesc;
        inflateView();
    }

    /**
     * Switches the filter button between the highlighted look (R.color.nf with img_6) and the
     * plain look (R.color.r7 with img_5).
     */
    public void hasFilterCondition(boolean hasFilter) {
        Drawable drawable;
        if (hasFilter) {
            //如果mFilter有过滤条件就字体颜色为主题亮色，图标也为主题色
            mFilter.setTextColor(getResources().getColor(R.color.nf));
            drawable=getResources().getDrawable(R.drawable.brand_sort_widget_img_6);
        }else{
            mFilter.setTextColor(getResources().getColor(R.color.r7));
            drawable=getResources().getDrawable(R.drawable.brand_sort_widget_img_5);
        }
        //"筛选"
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's own bounds, which is why they are set
        // from its minimum size just above.
        mFilter.setCompoundDrawables(null, null, drawable, null);
    }

    public void setIsShowNewGoodsInCatalory(boolean mIsShowNewGoodsInCatalory) {
        this.mIsShowNewGoodsInCatalory = mIsShowNewGoodsInCatalory;
    }

    public boolean isIsShowNewGoodsInCatalory() {
        return this.mIsShowNewGoodsInCatalory;
    }

    /**
     * Rebuilds the filter row. The activity chip appears only when SearchConfigHelper returns a
     * non-empty logo URL other than the text "null" and isShow is true; when present, it is added
     * first. Each filter then becomes a toggle chip when FilterInfo.isSelfFilter holds for its
     * type, or a plain clickable chip otherwise. With neither kind present, the divider is hidden
     * and the row is left empty.
     */
    public void showProperty(List<Filter> filterList, Map<String, ShortCutFilterNode> shortCutFilterCache, boolean isActivity, boolean isSelf, boolean isShow, boolean isBlack) {
        // Stored before building because addActivity and addSelf read these fields for the chips'
        // initial state.
        this.mIsActivity = isActivity;
        this.mIsSelf = isSelf;
        this.mIsBlackCard = isBlack;
        mSingleShortCutFilterCache = shortCutFilterCache;

        boolean needShowFilter = filterList != null && filterList.size() > 0;
        String url = SearchConfigHelper.getAppPromotionsOutLogo();
        boolean needShowActivity = StringHelper.isNotEmpty(url) && !url.equals("null") && isShow;
        mFilterContainer.removeAllViews();

        if (!needShowFilter && !needShowActivity) {
            mFilterLine.setVisibility(View.GONE);
        } else {
            mFilterLine.setVisibility(View.VISIBLE);
            int filterCount;
            if (filterList != null) {
                filterCount = filterList.size();
            } else {
                filterCount = 0;
            }

            final int height = DensityUtils.scaleInt(31);
            final int topSpace = DensityUtils.scaleInt(14);
            FilterView activityFilter = null;

            if (needShowActivity) {
                filterCount++;
                activityFilter = new FilterView(mContext);
            }
            //屏幕最多按4列计算宽度
            final int count = 4;
            // Widths are computed for at most four columns; any chips beyond four keep the
            // four-column width.
            if (filterCount > count) {
                filterCount = count;
            }
            //宽度是（屏幕宽度减去列数加一个间隔，每个间隔10dp）/ 列数
            final int width = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(10) * (filterCount + 1)) / filterCount;

            //活动专区
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
            ll.leftMargin = DensityUtils.scaleInt(10);
            ll.topMargin = topSpace / 2;
            // addActivity does nothing when activityFilter is null, that is, when no activity chip
            // is needed.
            addActivity(activityFilter, ll, url);

            // When only the activity chip is shown, there is nothing more to add.
            if (!needShowFilter) {
                return;
            }

            for (final Filter filter : filterList) {
                // Each chip gets its own LayoutParams instance with the same size and margins.
                ll = new LinearLayout.LayoutParams(width, height);
                ll.leftMargin = DensityUtils.scaleInt(10);
                ll.topMargin = topSpace / 2;

                //加入Self
                if (FilterInfo.isSelfFilter(filter.getFilterType())) {
                    // Toggle filters are built by addSelf and skip the plain-chip setup below.
                    addSelf(ll, filter);
                    continue;
                }

                FilterView itemFilter = new FilterView(mContext);
                itemFilter.setData(filter, new FilterView.FilterListener() {
                    @Override
                    public void onImageToggled(boolean isChecked) {
                        return;
                    }

                    @Override
                    public void onSelfToggled(boolean isChecked, Filter item) {
                        return;
                    }

                    @Override
                    public void onFilterClick() {
                        // Plain chips only report clicks, passing the Filter captured for this
                        // iteration.
                        if (mListener != null) {
                            mListener.onFilterItemClick(filter);
                        }
                    }
                });
                itemFilter.setLayoutParams(ll);
                // Starts unselected; resetConditionsView later marks the chosen type.
                itemFilter.setInitialView(false);
                mFilterContainer.addView(itemFilter);
            }
        }
    }

    /**
     * Adds the image chip with mIsActivity as its initial state. Only its image toggle is
     * forwarded, as onActivityChanged.
     */
    private void addActivity(final FilterView filterView, LinearLayout.LayoutParams ll, final String url) {
        if (filterView != null) {
            filterView.setLayoutParams(ll);
            mFilterContainer.addView(filterView);
            filterView.setData(url, mIsActivity, new FilterView.FilterListener() {

                @Override
                public void onImageToggled(boolean isChecked) {
                    if (mListener != null) {
                        mListener.onActivityChanged(isChecked);
                    }
                }

                @Override
                public void onSelfToggled(boolean isChecked, Filter item) {
                    return;
                }

                @Override
                public void onFilterClick() {
                    return;
                }
            });
        }
    }

    /**
     * Returns the cached node's selected flag. It returns false when the map is null, lacks the
     * key or maps the key to null.
     */
    private boolean isSelected(String key) {
        if (mSingleShortCutFilterCache != null && mSingleShortCutFilterCache.containsKey(key) && mSingleShortCutFilterCache.get(key) != null) {
            return mSingleShortCutFilterCache.get(key).isSelected();
        } else {
            return false;
        }
    }

    /**
     * Writes a toggle state back into the cached node, so a later rebuild reading isSelected shows
     * the same state. Unknown names are ignored.
     */
    private void setFilterNodeState(Filter filter, boolean isSelected) {
        if (mSingleShortCutFilterCache != null && mSingleShortCutFilterCache.containsKey(filter.getName())) {
            ShortCutFilterNode node = mSingleShortCutFilterCache.get(filter.getName());
            if (node != null) {
                node.setSelected(isSelected);
            }
        }
    }

    /**
     * The initial state depends on the filter type: 4 reads mIsSelf, 7 reads mIsBlackCard, and any
     * other type reads the shortcut cache by filter name.
     */
    private void addSelf(LinearLayout.LayoutParams ll, Filter filter) {
        final FilterView filterView = new FilterView(mContext);
        filterView.setData(filter.getFilterType() == 4
                        ? mIsSelf
                        : (filter.getFilterType() == 7) ? mIsBlackCard : isSelected(filter.getName()),
                filter, new FilterView.FilterListener() {
                    @Override
                    public void onImageToggled(boolean isChecked) {
                        return;
                    }

                    @Override
                    public void onSelfToggled(boolean isChecked, Filter item) {
                        // A toggle updates the cache, then the chip's look, then the listener.
                        // When the listener or item is null, nothing happens, not even the visual
                        // change.
                        if (mListener != null && item != null) {
                            setFilterNodeState(item, isChecked);
                            filterView.onSelfChanged(isChecked);
                            mListener.onSelfFilterChanged(isChecked, item);
                        }
                    }

                    @Override
                    public void onFilterClick() {
                        return;
                    }
                });
        filterView.setLayoutParams(ll);
        mFilterContainer.addView(filterView);
    }

    public void setConditionPopBg(View mConditionPopBg) {
        this.mConditionPopBg = mConditionPopBg;
    }

    /**
     * Returns scaleInt(10), plus scaleInt(45) when the filter divider is visible, so the height
     * grows only when a filter row is shown.
     */
    public int getFilterHeight() {
        int h = DensityUtils.scaleInt(10);
        if (mFilterLine != null && mFilterLine.getVisibility() == VISIBLE) {
            h += DensityUtils.scaleInt(45);
        }
        return h;
    }

    /**
     * Receives every user action from the widget, its tab listeners and the sort popup callback.
     */
    public interface BrandSortListener {
        void onSortChanged(SearchSortTabItem item, int mSortType);

        void onActivityChanged(boolean isChecked);

        void onSelfFilterChanged(boolean isChecked, Filter filter);

        void onFilterClick();

        void onFilterItemClick(Filter filter);
    }

    //有“活动专区”筛选条件时，这个必定需要放置在首位
    public void setIsActivity(boolean isImg) {
        // Stores the flag and then updates the first chip whose getIsImage() is true. Children
        // that are not FilterView are skipped via the catch.
        this.mIsActivity = isImg;
        int childCount = mFilterContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterContainer.getChildAt(i);
                if (filterView.getIsImage()) {
                    // 检测到
                    filterView.onSelectedChanged(mIsActivity);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 11 is ignored entirely. Types 4 and 7 also update the flag that addSelf reads on the
     * next rebuild, while any other type only updates the chips. Every toggle chip of the matching
     * type is updated, not just the first.
     */
    public void setIsSelf(boolean isSelf, int type) {
        if (type == 11) {
            return;
        }
        if (type == 4) {
            mIsSelf = isSelf;
        } else if (type == 7) {
            mIsBlackCard = isSelf;
        }
        int childCount = mFilterContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                FilterView filterView = (FilterView) mFilterContainer.getChildAt(i);
                // 检测到 toggle
                if (filterView.getIsSelf() && filterView.getType() == type) {
                    filterView.onSelfChanged(isSelf);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Slides the widget between top margin 0 (shown) and minus scaleInt(41) (hidden) over 300 ms.
     * The call is ignored while a slide runs, when the margin is already at the target, or when
     * the layout params carry no margins.
     */
    public void showSortView(boolean isShow) {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            return;
        }
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params = ((MarginLayoutParams) getLayoutParams());
            if ((isShow && params.topMargin == 0) || (!isShow && params.topMargin == -DensityUtils.scaleInt(41))) {
                return;
            }
            if (isShow) {
                mValueAnimator = ValueAnimator.ofInt(-DensityUtils.scaleInt(41), 0);
            } else {
                mValueAnimator = ValueAnimator.ofInt(0, -DensityUtils.scaleInt(41));
            }
            mValueAnimator.setDuration(300);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Writes the margin into the same params object and assigns it back, so the
                    // view requests a new layout each frame.
                    params.topMargin = (Integer) animation.getAnimatedValue();
                    setLayoutParams(params);
                }
            });
            mValueAnimator.start();
        }
    }
}
