/*
 * Handles sort-widget events for a BrandAllGoodsFragment by reading and writing that fragment's
 * fields directly: sort changes, the filter drawer, the conditions popup and shortcut filters.
 * Sort and filter changes close an open conditions popup and pass the new values to the fragment's
 * resetCondition or onFilterChange. onFilterItemClick builds the popup on first use, scrolls the
 * host activity to the top if needed, and then shows the popup. It shows either immediately or
 * from a ScrollTopFinishListener once scrolling ends, and a shared one-element flag decides
 * whether that listener still has work to do. A ConditionPopDismissListener resets the widget's
 * condition highlight whenever the popup closes.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.SearchSortTabItem;

import app.util.DensityUtils;
import app.util.StatusBarHelper;

import app.util2.ListUtils;

import app.search.sort.FilterPopup;

/**
 * 排序控件回调
 */
public class SortWidgetCallback implements BrandSortWidget.BrandSortListener {
    public final BrandAllGoodsFragment owner;

    public SortWidgetCallback(BrandAllGoodsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSortChanged(SearchSortTabItem sortTab, int sortType) {
        // The handler queue is cleared, the activity scrolled to the top and any open popup closed
        // even when the sort tab below turns out to be empty.
        owner.mHandler.removeCallbacksAndMessages(null);
        if (owner.activityIsAlive()) {
            ((BrandDetailActivity) owner.getActivity()).smoothScrollToTop();
        }
        if (owner.mConditionsPopWindow != null && owner.mConditionsPopWindow.isShowing()) {
            owner.mConditionsPopWindow.dismiss();
        }
        // Set before the empty-tab check, so it records sortType even when the sort itself is not
        // applied.
        owner.mChangeContent = "sortType";
        // A null tab, or one with no nodes, leaves mSortType and mIsDesc unchanged and skips
        // resetCondition.
        if (null == sortTab || ListUtils.isEmptyCollection(sortTab.getSortTabItemNodes())) {
            return;
        }
        owner.mSortType = sortType;
        // The direction comes from the first node only; any later nodes are ignored.
        owner.mIsDesc = sortTab.getSortTabItemNodes().get(0).getDesc();
        owner.resetCondition();
    }

    @Override
    public void onFilterClick() {
        // The lock is released before the open check, so the drawer ends up unlocked even when it
        // is already open and the method returns.
        owner.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        if (owner.mDrawerLayout.isDrawerOpen(Gravity.END)) {
            return;
        }
        if (owner.mConditionsPopWindow != null && owner.mConditionsPopWindow.isShowing()) {
            owner.mConditionsPopWindow.dismiss();
        }
        owner.mHandler.removeCallbacksAndMessages(null);
        // The filter window gets the current total, listener, activity icon flag and address on
        // every open, so it reflects state that changed since the last open.
        owner.mFilterWindow.setGoodsNum(owner.mTotalCount);
        owner.mFilterWindow.setListener(owner);
        owner.mFilterWindow.setImageActivity(owner.mShowActivityIcon);
        owner.mFilterWindow.setAddress(owner.mDefaultAddressId, owner.mAddress);
        owner.mDrawerLayout.openDrawer(Gravity.END);
    }

    /**
     * 筛选按钮回调
     *
     * @param filter 筛选
     */
    @Override
    public void onFilterItemClick(final Filter filter) {
        if (!owner.isAlive()) {
            return;
        }
        // Held in an array so that ScrollTopFinishListener can share it and clear the same flag
        // after this method has returned.
        final boolean[] isShowConditionPopLater = {true};
        // The drawer is closed before the null check, so it closes even when filter is null.
        if (owner.mDrawerLayout.isDrawerOpen(Gravity.END)) {
            owner.mDrawerLayout.closeDrawer(Gravity.END);
        }
        if (filter == null) {
            return;
        }
        if (!owner.activityIsAlive()) {
            return;
        }
        if (owner.mConditionsPopWindow == null) {
            owner.mConditionsPopWindow = new FilterPopup(owner.getActivity());
            owner.mConditionsPopWindow.bindViews(owner.mConditionPopBg, owner.mDrawerLayout);
            owner.mConditionsPopWindow.setListener(owner);
        } else {
            // Tapping the filter whose tab is already showing closes the popup and stops, so the
            // filter acts as a toggle.
            if (owner.mConditionsPopWindow.isShowing() && filter.getFilterType() == owner.mConditionsPopWindow.getTabId()) {
                owner.mConditionsPopWindow.dismiss();
                return;
            }
        }
        int filterType = filter.getFilterType();
        String filterId = filter.getName();
        // The popup's current position is saved under its current tab id before showFilters
        // replaces its content.
        owner.updateConditionPosition(owner.mConditionsPopWindow.getTabId(), owner.mConditionsPopWindow.getPosition());
        // Tracking parameters are set before showFilters, so the new content is tagged with the
        // current page and filter name.
        owner.mConditionsPopWindow.setTrackParams(owner.getStatisticPageType(), owner.getStatisticPageID(), filterId, owner.mSrId);
        owner.mConditionsPopWindow.showFilters(filterType, filter.getFieldList(), owner.getSelectedField(filterType), filter.isMultiChoose());
        // If the activity is not at the top, the popup waits for the scroll to finish. Otherwise,
        // including when getActivity() is null, the popup shows now and the flag is cleared, so a
        // listener set by an earlier call does nothing.
        if (owner.getActivity() != null && !((BrandDetailActivity) owner.getActivity()).isTop()) {
            ((BrandDetailActivity) owner.getActivity()).smoothScrollToTop();
            BrandNestedScrollLayout nestedScrollLayout = ((BrandDetailActivity) owner.getActivity()).mNestedScrollLayout;
            if (null != nestedScrollLayout) {
                nestedScrollLayout.setOnFinishScrollTopListener(new ScrollTopFinishListener(this, isShowConditionPopLater));
            }
        } else {
            showConditionPopup();
            isShowConditionPopLater[0] = false;
        }
        if (null != owner.mSortWidget) {
            owner.mSortWidget.resetConditionsView(filterType);
        }
        // A position saved earlier under this filter type is applied after showFilters has
        // replaced the content.
        if (owner.mQuickPositionMap.containsKey(filterType)) {
            owner.mConditionsPopWindow.setPosition(owner.mQuickPositionMap.get(filterType));
        }
        // Attached again on every call, replacing any earlier dismiss listener.
        owner.mConditionsPopWindow.setOnDismissListener(new ConditionPopDismissListener(this));

    }

    @Override
    public void onSelfFilterChanged(boolean isSelected, Filter filter) {
        if (owner.mConditionsPopWindow != null && owner.mConditionsPopWindow.isShowing()) {
            owner.mConditionsPopWindow.dismiss();
        }
        if (filter == null) {
            return;
        }
        // Type 4 passes isSelected as the third onFilterChange argument, in mSelf's place, and
        // type 7 passes it as the seventh, in mBlackCard's place; neither changes those fragment
        // fields here.
        if (filter.getFilterType() == 4) {
            owner.onFilterChange(owner.mFilterInfoList, owner.mIsActivity, isSelected, owner.mStock, owner.mTaxFree, owner.mFactory, owner.mBlackCard, owner.mIsGeneral);
        } else if (filter.getFilterType() == 7) {
            owner.onFilterChange(owner.mFilterInfoList, owner.mIsActivity, owner.mSelf, owner.mStock, owner.mTaxFree, owner.mFactory, isSelected, owner.mIsGeneral);
        } else {
            // Types 8, 9, 10 and 14 update the matching fragment field only when the filter name
            // is in mSingleShortCutFilterCache; other types and uncached names pass the current
            // values through unchanged.
            if (owner.mSingleShortCutFilterCache != null && owner.mSingleShortCutFilterCache.containsKey(filter.getName())) {
                if (filter.getFilterType() == 8) {
                    owner.mStock = isSelected;
                } else if (filter.getFilterType() == 9) {
                    owner.mTaxFree = isSelected;
                } else if (filter.getFilterType() == 10) {
                    owner.mFactory = isSelected;
                } else if (filter.getFilterType() == 14) {
                    owner.mIsGeneral = isSelected;
                }
            }
            owner.onFilterChange(owner.mFilterInfoList, owner.mIsActivity, owner.mSelf, owner.mStock, owner.mTaxFree, owner.mFactory, owner.mBlackCard, owner.mIsGeneral);
        }
    }

    @Override
    public void onActivityChanged(boolean isActivity) {
        if (owner.mConditionsPopWindow != null && owner.mConditionsPopWindow.isShowing()) {
            owner.mConditionsPopWindow.dismiss();
        }
        // Only the activity flag comes from the event; every other argument is the fragment's
        // current field value.
        owner.onFilterChange(owner.mFilterInfoList, isActivity, owner.mSelf, owner.mStock, owner.mTaxFree, owner.mFactory, owner.mBlackCard, owner.mIsGeneral);
    }

    /**
     * Does nothing if the fragment is gone or the popup is already showing, so the direct path and
     * the scroll listener cannot open it twice.
     */
    public final void showConditionPopup() {
        if (!owner.isAlive()) {
            return;
        }
        if (!owner.mConditionsPopWindow.isShowing()) {
            owner.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // Height is screen height minus the status bar, the sort widget and a scaled 50; with
            // 2000, 80, 120 and 150 that gives 2000 - 80 - 120 - 150 = 1650. The background's top
            // margin below uses the same sum, so the dimmed area starts where the popup does.
            owner.mConditionsPopWindow.setHeight(DensityUtils.getScreenHeight() - StatusBarHelper.getTotalHeight() - owner.mSortWidget.getMeasuredHeight() - DensityUtils.scaleInt(50));
            owner.mConditionsPopWindow.showAsDropDown(owner.mSortWidget);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) owner.mConditionPopBg.getLayoutParams();
            marginLayoutParams.setMargins(0, StatusBarHelper.getTotalHeight() + owner.mSortWidget.getMeasuredHeight() + DensityUtils.scaleInt(50), 0, 0);
            owner.mConditionPopBg.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(owner.mConditionPopBg, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    /**
     * Static entry point used by ScrollTopFinishListener; it delegates to showConditionPopup, with
     * the same alive and showing checks.
     */
    public static void showConditionPopupFor(SortWidgetCallback callback) {
        callback.showConditionPopup();
    }
}
