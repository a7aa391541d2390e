/*
 * Handles taps on a sort tab of SearchCategoryActivity by updating the sort part of the activity's
 * shared search request and reloading results. A tab with several sort nodes opens a SortPopup,
 * handled by SortPopListener, unless the current type is neither 0 nor 6 and a default node can be
 * restored at once. A single-node tab applies its type, or flips direction when that type is
 * already active. The clicked view's tag item drives the sort logic, while the constructor's
 * sortTabItem drives the arrow icon and tracking, so both are expected to describe the same tab.
 */
package com.quanoto.modules.search;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.ListUtils;
import app.search.sort.SortPopup;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import com.quanoto.modules.search.model.SearchSortTabItem;
import com.quanoto.modules.search.model.SortTabItemNode;

import track.SearchFilterTrack;

public class SortTabClickListener implements View.OnClickListener {

    public final SearchCategoryActivity activity;
    public final TextView sortTextView;
    public final SearchSortTabItem sortTabItem;
    /**
     * When true, tapping the already active single-node tab flips isDesc between 0 and 1.
     */
    public final boolean toggleDesc;
    /**
     * When true, a tap on a single-node tab disables the activity's column image.
     */
    public final boolean disableColumn;
    /**
     * Hidden once sort type 11 is active.
     */
    public final ImageView shopTipView;

    public SortTabClickListener(SearchCategoryActivity activity, TextView sortTextView,
                                SearchSortTabItem sortTabItem, boolean toggleDesc, boolean disableColumn,
                                ImageView shopTipView) {
        this.activity = activity;
        this.sortTextView = sortTextView;
        this.sortTabItem = sortTabItem;
        this.toggleDesc = toggleDesc;
        this.disableColumn = disableColumn;
        this.shopTipView = shopTipView;
    }

    @Override
    public void onClick(View v) {
        // Set before the network check, so the filter flag stays set even when an offline tap is
        // rejected.
        activity.searchListRequestInfo.getSearch().setFilter(true);
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToastCompat(activity, activity.getString(R.string.after_sale_activity_text_18));
            return;
        }
        activity.searchListRequestInfo.setUserOriSearch(false);
        // The view's tag must hold a SearchSortTabItem; any other type throws ClassCastException.
        SearchSortTabItem item = (SearchSortTabItem) v.getTag();
        if (activity.mDrawerLayout != null && activity.mDrawerLayout.isDrawerOpen(Gravity.END)) {
            activity.mDrawerLayout.closeDrawer(Gravity.END);
        }
        // Closes other open panels before the sort is changed.
        activity.closeConditionPopWindow();
        // With no nodes nothing is sorted, but the type-11 check, tracking and click dot below
        // still run.
        if (!ListUtils.isEmptyCollection(item.getSortTabItemNodes())) {
            if (!ListUtils.isEmptyCollection(item.getSortTabItemNodes()) && item.getSortTabItemNodes().size() > 1) {
                // A tap while the popup is showing does nothing more; returning here also skips
                // tracking.
                if (activity.mSortPopWindow != null && activity.mSortPopWindow.isShowing()) {
                    return;
                }
                // When the current type is neither 0 nor 6, the tap restores a default instead of
                // opening the popup: 6 if new-goods mode is on and the tab has a 6 node, otherwise
                // 0 if the tab has a 0 node.
                if (activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() != 0 && activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() != 6) {
                    boolean isContainTypeDefault = false;
                    for (SortTabItemNode node : item.getSortTabItemNodes()) {
                        if (node.getSortType() == 0) {
                            isContainTypeDefault = true;
                            break;
                        }
                    }
                    int toShowType = 0;
                    boolean isContainTypeNew = false;
                    if (activity.searchActivityPageInfo.ismIsShowNewGoodsInCategory()) {
                        for (SortTabItemNode node : item.getSortTabItemNodes()) {
                            if (6 == node.getSortType()) {
                                toShowType = 6;
                                isContainTypeNew = true;
                                break;
                            }
                        }
                    }
                    // e.g. current type 3 with nodes 0, 3 and 6 becomes 6 in new-goods mode and 0
                    // otherwise; with neither node present the popup opens instead.
                    if (isContainTypeDefault || isContainTypeNew) {
                        activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(toShowType);
                        if (toShowType == 0) {
                            sortTextView.setText(activity.getString(R.string.brand_sort_widget_text_1));
                        } else if (toShowType == 6) {
                            sortTextView.setText(activity.getString(R.string.brand_sort_widget_text_2));
                        }
                        activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setIsDesc(0);
                        activity.searchListRequestInfo.setPageNo(1);
                        activity.backTop();
                        activity.getData(true);
                        // Returning here skips the popup, the type-11 check, tracking and the
                        // click dot.
                        return;
                    }
                }
                // Created once on first use and reused for later taps.
                if (activity.mSortPopWindow == null) {
                    activity.mSortPopWindow = new SortPopup(activity);
                }
                // A fresh SortPopListener ties the popup's callbacks to this tab's label and item.
                activity.mSortPopWindow.setItems(activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType(), item.getSortTabItemNodes(), new SortPopListener(this));
                activity.mSortPopWindow.setIndicatorVisible(true);
                activity.mSortPopWindow.showAsDropDown(activity.mSortContainer);
                // Arrow while the popup is open: sort_popup_window_img_2 if the current type
                // belongs to this tab, else sort_tab_click_listener_img_1;
                // SortPopListener.onDismiss resets it later.
                if (!ListUtils.isEmptyCollection(sortTabItem.getSortTabItemNodes()) && sortTabItem.getSortTabItemNodes().size() > 1) {
                    boolean isFound = false;
                    for (int i = 0; i < sortTabItem.getSortTabItemNodes().size(); ++i) {
                        if (sortTabItem.getSortTabItemNodes().get(i).getSortType() == activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType()) {
                            isFound = true;
                            break;
                        }
                    }
                    if (isFound) {
                        sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_2, 0);
                    } else {
                        sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_tab_click_listener_img_1, 0);
                    }
                }
            } else {
                // Single-node tab: compares the active type with the node's type to choose between
                // toggling and switching.
                if (activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == item.getSortTabItemNodes().get(0).getSortType()) {
                    if (toggleDesc) {
                        // 同一排序类型再次点击时切换升降序
                        int isDesc = activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getIsDesc();
                        // Flips 0 to 1 and any other value to 0, then reloads from page 1.
                        activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setIsDesc(isDesc == 0 ? 1 : 0);
                        activity.searchListRequestInfo.setPageNo(1);
                        activity.backTop();
                        activity.getData(true);
                    }
                    if (disableColumn) {
                        activity.mColumnImage.setEnabled(false);
                    }
                } else {
                    // Switching to this tab's type always starts at isDesc 0 and page 1.
                    activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(item.getSortTabItemNodes().get(0).getSortType());
                    activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setIsDesc(0);
                    activity.searchListRequestInfo.setPageNo(1);
                    activity.backTop();
                    activity.getData(true);
                    if (disableColumn) {
                        activity.mColumnImage.setEnabled(false);
                    }
                }
            }
        }
        // Runs after the sort update, so it sees the type just applied; type 11 hides the shop tip
        // and stores false under needShowSearchShopTip.
        if (activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType() == 11) {
            shopTipView.setVisibility(View.GONE);
            PreferenceUtils.putBoolean("needShowSearchShopTip", false);
        }

        // Tracking uses the constructor's sortTabItem, while the click dot below uses the tag
        // item's name.
        SearchFilterTrack.trackPageClick(activity
                , sortTabItem.getUtSpm()
                , sortTabItem.getUtScm());

        activity.clickDotForSortWidget(item.getName());
    }

}
